/*
 * Builds the spoken text for one guidance prompt. Text is appended through addTTSPlayList into a
 * StringBuilder, and the caller takes it out with pollString. The guide methods that decide what
 * to say are abstract and left to subclasses. The class reads and writes fields on the TTSMgr it
 * is given: language, SAMPA start/end markers, start/end index and the after flag. The static
 * previous-SAMPA string is shared by every instance; it is reset by each constructor call and
 * updated by checkCurrentSAMPA.
 */
package gogo3.guidance.tts;

import com.config.Config;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.route.PathIndex;

public abstract class TTSPlayListMaker
{
	protected static final boolean DEBUG = false;
	
	/**
	 * Because this is static, creating any new maker overwrites the value that every other maker
	 * sees.
	 */
	public static String m_StrPreviousSampaCode = "";				// 이전 SAMPA 코드 체크용
	
	/**
	 * Number of leading entries of m_aryNumericList that getTotalDist reads. It must stay at 16 or
	 * below, since the array has 16 slots and a larger count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public int m_nNumericList;
	public int[] m_aryNumericList = new int[16];
	
	public final boolean ODD_NUMBER	= true;
	public final boolean EVEN_NUMBER	= false;
	public final int		KILO_UNIT = 1;
	public final int		MILE_UNIT = 0;
	
	protected TTSMgr mTTSMgr;
	protected StringBuilder mBuilder;
	
	// 현재/다음 도로명, 표지명 성별 저장 변수
	public boolean mIsCurrentStreetNameMale = false;
	public boolean mIsNextStreetNameMale = false;
	public boolean mIsSignNameMale = false;
	
	public final int 	BOTTOM_DISTANCE = 950;

	/** 설정되어 있으면 다음 checkCurrentSAMPA 호출이 한 번 false를 반환하고 해제된다. */
	public boolean m_isDestHouseNumber = false;
	
	/** 음성 Parsing 성공여부 */
	public boolean m_isExistCurrentStreetNoneSAMPA  = false;
	public boolean m_isExistNextStreetNoneSAMPA        = false;
	public boolean m_isExistExitNameNoneSAMPA        = false;
	public boolean m_isExistSignNoneSAMPA                = false;
	
	
	/**
	 * Constructor
	 * 
	 * @param TTSMgr
	 */
	protected TTSPlayListMaker(TTSMgr TTSMgr)
	{
		// The manager must be non-null, because the next statement already reads its language.
		mTTSMgr = TTSMgr;
		mBuilder = new StringBuilder();
		
		// List를 생성할때 SAMPA코드를 가져와서 설정한다.
		m_StrPreviousSampaCode = getCurrentLanguageToSAMPACode(mTTSMgr.m_iMgrLang);
	}
	
	// 음성 안내 중 현재 도로명 성별 변경을 위한 함수
	public void setCurrentStreetMale(boolean _maleOrFemale)
	{
		mIsCurrentStreetNameMale = _maleOrFemale;
	}
	
	// 음성 안내 중 다음 도로명 성별 변경을 위한 함수
	public void setNextStreetMale(boolean _maleOrFemale)
	{
		mIsNextStreetNameMale = _maleOrFemale;
	}
	
	// 음성 안내 중 표지명 성별 변경을 위한 함수
	public void setSignMale(boolean _maleOrFemale)
	{
		mIsSignNameMale = _maleOrFemale;
	}
		
	// 음성 안내 중 현재 도로명 성별을 가져오기 위한 함수
	public boolean getCurrentStreetMale()
	{
		return mIsCurrentStreetNameMale;
	}

	// 음성 안내 중 다음 도로명 성별을 가져오기 위한 함수
	public boolean getNextStreetMale()
	{
		return mIsNextStreetNameMale;
	}
	
	// 음성 안내 중 표지명 성별을 가져오기 위한 함수
	public boolean getSignMale()
	{
		return mIsSignNameMale;
	}
	
	protected String getStartSAMPA()
	{
		return mTTSMgr.m_strMgrSAMPAStart;
	}
	
	protected String getEndSAMPA()
	{
		return mTTSMgr.m_strMgrSAMPAEnd;
	}
	
	protected void setIsAfter(boolean isAfter)
	{
		mTTSMgr.m_isMgrAfter = isAfter;
	}
	
	protected void addTTSPlayList(String str)
	{
		// While simulation mode is on (a nonzero result), text is dropped unless the SIMULVOICE
		// setting is on. In that case the play list stays empty and getPlayListLength keeps
		// returning 0.
		Config config = mTTSMgr.context.GetConfig();
		if ((0 != EnNavCore2Activity.IsSimulationMode()) && !config.SIMULVOICE)
			return;
		
		mBuilder.append(str);
	}
	
	protected void setStartIndex(int StartIndex)
	{
		mTTSMgr.m_lStartIndex = StartIndex;
	}
	
	protected void setEndIndex(int EndIndex)
	{
		mTTSMgr.m_lEndIndex = EndIndex;
	}
	
	protected int getPlayListLength()
	{
		return mBuilder.length();
	}
	
	protected Config getConfig()
	{
		return mTTSMgr.context.GetConfig();
	}
	
	protected TTSTextMgr getTTSTextMgr()
	{
		return mTTSMgr.ttsTextMgr;
	}
	
	public String pollString()
	{
		// Returning the text and then clearing the builder means each prompt starts empty. A
		// second call with nothing appended in between returns "".
		String temp = mBuilder.toString();
		mBuilder.delete(0, mBuilder.length());
		return temp;
	}
	
	public int getLanguege()
	{
		return mTTSMgr.m_iMgrLang;
	}
	
	public float pow(float Value, float Power)
	{
		return (float) Math.pow(Value, Power);
	}
	
	public float getTotalDist()
	{
		float fTotDist = 0;
		// Entry i is scaled by 10^(i-1), so entry 0 is tenths, entry 1 is units and entry 2 is
		// tens. For example, with m_nNumericList = 3 and entries {5, 2, 1}: 5*0.1 + 2*1 + 1*10 =
		// 12.5. The sum is a float, so the tenths place is not exact.
		for (int i = 0; i < m_nNumericList; i++)
		{
			fTotDist = fTotDist + (m_aryNumericList[i] * pow(10, (i - 1)));
		}
		
		return fTotDist;
	}
	
	/**
	 * 
	 * @param str_SAMPA_Code
	 * @return
	 */
	public boolean checkCurrentSAMPA(String str_SAMPA_Code)
	{
		// The checks run in a fixed order. The app-6/language-0 case and an empty code return true
		// before m_isDestHouseNumber is looked at, so in those cases the flag stays set for a
		// later call. For any language other than 0, the result is false and the previous code is
		// cleared.
		int lang = mTTSMgr.m_iMgrLang;
		
		// 대상 앱 6, 언어 0이면 항상 true
		if (Resource.TARGET_APP == 6 && lang == 0)
		{
			return true;
		}
		
		if (str_SAMPA_Code == null || str_SAMPA_Code.length() == 0)
		{
			// NavtiveSAMPA None일때 처리하는 부분
			return true;
		}
		
		// 목적지 번지 플래그가 켜져 있으면 한 번만 false를 반환하고 해제한다.
		if(m_isDestHouseNumber)
		{
			m_isDestHouseNumber = false;
			return false;
		}
		
		// phoneme이 없으면 이전 SAMPA 코드를 앞에 붙인다.
		if (!str_SAMPA_Code.matches(".*phoneme.*"))
			str_SAMPA_Code = m_StrPreviousSampaCode + str_SAMPA_Code;
		
		// 언어가 0이 아니면 이전 SAMPA 코드를 비운다.
		if (lang != 0)
		{
			m_StrPreviousSampaCode = "";
		}
		else
		{
			// Example with language 0 after construction: code "abc" has no "phoneme", so it
			// becomes marker+"abc", matches the marker, and the method returns false. A code
			// containing "phoneme" but not the marker returns true. Either way the previous code
			// is set back to the marker.
			boolean temp = !str_SAMPA_Code.matches(".*x-NAVTEQ-sampa_en-US.*");
			m_StrPreviousSampaCode = "x-NAVTEQ-sampa_en-US";
			
			return temp;
		}
		
		return false;
	}
	
	/**
	 * extract NickName from description string including NickName 
	 * @param str string
	 * @return string without nick name
	 */
	public String checkNickName(String str)
	{
		// Only the first "[" ... "]" span is removed, brackets included. For example, "Home [A] 1"
		// becomes "Home  1", and any later bracketed span is kept. A string without "[" comes back
		// unchanged.
		if (str.length() > 0 && str.matches(".*\\[.*"))
		{
			StringBuffer TTS_TextBUF = new StringBuffer(str);
			TTS_TextBUF.replace(TTS_TextBUF.indexOf("["), TTS_TextBUF.indexOf("]") + 1, "");
			str = TTS_TextBUF.toString();
		}
		
		return str;
	}
	
	protected boolean checkIndexIfTransferred(int AryIndex)
	{
		// For the listed link states, the voice slot at AryIndex is flagged and the send flag is
		// raised, so AryIndex must lie within m_arrVoiceDataArray. Every path returns false.
		int iLinkStatus = EnNavCore2Activity.getNavLinkConnected();
		switch (iLinkStatus)
		{
			case 30:
			case 54:
			case 60:
			case 61:
			case 50:
			case 51:
			case 52:
				EnNavCore2Activity.m_bSendVoiceNow = true;
				EnNavCore2Activity.m_arrVoiceDataArray[AryIndex] = true;
				
				return false;
			default:
				return false;
		}
	}
	
	public String getCurrentLanguageToSAMPACode(int lang)
	{
		// The lang argument does not change the result; the same marker comes back for every
		// value.
		return "x-NAVTEQ-sampa_en-US";
	}
	
	// Guide Voice function
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	
	public abstract void makeDistPlayList(boolean isOddNumber, long distance);
	
	/**
	 * The isOddNumber arguments of these guide methods line up with the ODD_NUMBER (true) and
	 * EVEN_NUMBER (false) constants declared above.
	 */
	public abstract void guideDestArrive(PathIndex guideIndex, long prevPoiLongDist, long longDist, boolean isOddNumber);
	
	public abstract void guideViaPointArrive(PathIndex guideIndex, long prevPoiLongDist, long longDist, boolean isOddNumber);
	
	public abstract void guideUturn(long prevDist, long longDist, String curStreet, String nextStreet, boolean isOddNumber);
	
	public abstract void guideTollGate(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideBearLeft(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_nextStreetSAMPAPlayable, boolean m_exitNameSAMPAPlayable);
	
	public abstract void guideBearRight(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_nextStreetSAMPAPlayable, boolean m_exitNameSAMPAPlayable);
	
	public abstract void guideRight(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_isExistNextStreetNoneSAMPA);
	
	public abstract void guideLeft(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_isExistNextStreetNoneSAMPA);
	
	public abstract void guideSharpLeft(long prevDist, long longDist, String xSignName, String nextStreet, String curStreet, String exitName, boolean m_isExistNextStreetNoneSAMPA);
	
	public abstract void guideSharpRight(long prevDist, long longDist, String xSignName, String nextStreet, String curStreet, String exitName, boolean m_isExistNextStreetNoneSAMPA);
	
	public abstract void guideRampLeft(long prevDist, long longDist, String xSignName, String nextStreet, String curStreet, String rampExitName, boolean m_isExistNextStreetNoneSAMPA, boolean m_isExistRampExitNameNoneSAMPA);
	
	public abstract void guideRampRight(long prevDist, long longDist, String xSignName, String nextStreet, String curStreet, String rampExitName, boolean m_isExistNextStreetNoneSAMPA, boolean m_isExistRampExitNameNoneSAMPA);
		
	public abstract void guideKeepLeft(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_nextStreetSAMPAPlayable, boolean m_exitNameSAMPAPlayable);
	
	public abstract void guideKeepRight(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String exitName, boolean m_nextStreetSAMPAPlayable, boolean m_exitNameSAMPAPlayable);
	
	public abstract void guideExitLeft(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String inaviCode, String exitName, String exitNumber, boolean signNameSAMPAPlayable);
	
	public abstract void guideExitRight(long prevDist, long longDist, String signName, String nextStreet, String curStreet, String inaviCode, String exitName, String exitNumber, boolean signNameSAMPAPlayable);
	
	public abstract void guideRoundAbout(long prevDist, long longDist, boolean exitNameSAMPAPlayable);
	
	public abstract void guideContinue(long prevDist, String curStreet, String nextStreet);
	
	public abstract void guideOrdinalExit(long prevDist, long longDist, long uTurn, String signName, String nextStreet, String roadID, String exitName, boolean isExistLastNextRoadNoneSammpa);
	
	public abstract void guideHighLight();
	
	public abstract void guideReroute();
	
	public abstract void guideSpeedWarning();
	
	public abstract void guideEnterHighway(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideEnterTunnel(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideBoardFerry(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideLeaveFerry(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideCrossBridge(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideEnterOverpass(long prevDist, long longDist, boolean isOddNumber);
	
	public abstract void guideEnterUnderpass(long prevDist, long longDist, boolean isOddNumber);
}
