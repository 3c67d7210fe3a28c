/*
 * Drives voice prompts. The current play-list maker builds a prompt string, and play appends it to
 * a pending buffer shared with the TTSPlayer and starts the player. Interrupting prompts are also
 * kept in a recent buffer so they can be replayed. Callers run clearIndex, build through
 * getCurrentTTSPlayListMaker, then call play; the maker is null until setLanguageBYOM or a direct
 * assignment sets it. A connected NavLink client is sent a command on stops and on clearing.
 */
package gogo3.guidance.tts;

import com.ixnotec.NuanceTTS;
import com.util.LogUtil;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TTSMgr {
	public EnActivity context;
	public String strRootDirPath;
	public TTSPlayer mTTSPlayer;

	public TTSTextMgr ttsTextMgr;

	public TTSPlayListMaker pCurrentTTSPlayListMaker;
	public TTSPlayListMaker_EN ttsPlayListMaker_EN;

	public int m_iMgrLang;
	public boolean m_isMgrAfter;
	public boolean m_bMgrSaveIndex;
	/**
	 * Offsets of a distance phrase inside the recent buffer; clearIndex sets both to -1, which
	 * turns off distance rebuilding on replay.
	 */
	public int m_lStartIndex;
	public int m_lEndIndex;
	public String m_strMgrSAMPAStart;
	public String m_strMgrSAMPAEnd;

 	/**
 	 * Pending prompts, each followed by " ; ", handed to the TTSPlayer at construction.
 	 */
 	public StringBuffer strTTSPlayLists;
 	/**
 	 * Last interrupting prompt sequence; follow-up (isNext) prompts extend it instead of replacing
 	 * it.
 	 */
 	public StringBuilder strRecentTTSPlayLists;
 	
 	public long lastTickPingReceived = 0;
 	
 	public TTSMgr(EnActivity context, String rootDirPath)
	{
 		this.context = context;
 		strRootDirPath = rootDirPath;
 		ttsTextMgr = new TTSTextMgr(rootDirPath + "/localization/voice/tts");
 		strTTSPlayLists = new StringBuffer();
		strRecentTTSPlayLists = new StringBuilder();
 		m_strMgrSAMPAStart = "";
 		m_strMgrSAMPAEnd = "";
 		mTTSPlayer = new TTSPlayer(context, strTTSPlayLists);
 		ttsPlayListMaker_EN = new TTSPlayListMaker_EN(this);
	}

	public void destroy()
	{
		mTTSPlayer.releaseNuanceTTS();
		context = null;
	}

	public void initNuanceTTS(EnNavCore2Activity activity)
	{
		mTTSPlayer.initNuanceTTS(activity);
	}

	public void abandonAudioFocus()
	{
		mTTSPlayer.abandonAudioFocus();
	}

	public int getStatus()
	{
		return mTTSPlayer.m_nTtsStatus;
	}

	/**
	 * Returns without playing while the player has no Nuance engine; the two-argument overload has
	 * no such check.
	 */
	public void play(boolean bInterrupt)
	{
		try{
			NuanceTTS tts = mTTSPlayer.m_NuanceTTS;
			if ( tts == null )
				return;
		}catch(Exception e){
			LogUtil.logException(e);
			return;
		}

		play(bInterrupt, false);
	}

	public void play(boolean bInterrupt, boolean isNext)
	{
		String pline = pCurrentTTSPlayListMaker.pollString();
		play(pline, bInterrupt, isNext);
	}
	

	public void play(String strPlayList, boolean bInterrupt, boolean isNext)
	{
		// A non-next interrupting prompt resets the recent buffer, so a base prompt and its
		// next-prompt replay together.
		if (bInterrupt)
		{
			if (!isNext)
				strRecentTTSPlayLists.delete(0, strRecentTTSPlayLists.length());
			strRecentTTSPlayLists.append(strPlayList);
			
			// Tell the connected NavLink client to stop the sound currently playing
			if(mTTSPlayer.isTTSPlaying && EnNavCore2Activity.isNavLinkConnected() != 0){
				EnNavCore2Activity.lockNavLinkBuffer();
				if( EnNavCore2Activity.start2WriteNavLinkBuffer(0, 135186) == 0){
					EnNavCore2Activity.finish2WriteNavLinkBuffer();
				}
				EnNavCore2Activity.unlockNavLinkBuffer();
			}
		}

		strTTSPlayLists.append(strPlayList);
		strTTSPlayLists.append(" ; ");
		mTTSPlayer.play();
	}

	/**
	 * Calls the maker method named s by reflection, then plays what it built. For example, args
	 * (5L, true) look up s(long, boolean). Lookup or call failures are only logged, and play still
	 * runs.
	 */
	public void play(boolean bInterrupt, boolean isNext, String s, Object... args)
	{
		clearIndex();
		try
		{			
			if ( args != null && args.length > 0 )
			{
				// Types come from the runtime classes of the arguments, an autoboxed Long, Integer
				// or Boolean standing for its primitive type, so a Long argument finds a long
				// parameter; getMethod matches exact types only, so an Integer does not find a long.
				Class[] partypes = new Class[args.length];
				for (int i=0; i<args.length; i++)
					partypes[i] = args[i] instanceof Long ? long.class : args[i] instanceof Integer ? int.class
							: args[i] instanceof Boolean ? boolean.class : args[i].getClass();
				
				Method methodcall = pCurrentTTSPlayListMaker.getClass().getMethod(s, partypes);				
				methodcall.invoke(pCurrentTTSPlayListMaker, args);				
			}
			else
			{
				Method methodcall = pCurrentTTSPlayListMaker.getClass().getMethod(s);				
				methodcall.invoke(pCurrentTTSPlayListMaker);
			}
		}
		catch (SecurityException e)
		{
			LogUtil.logException("[SecurityException] cannot play Sound" + e);
		}
		catch (NoSuchMethodException e)
		{
			LogUtil.logException("[NoSuchMethodException] cannot play Sound" + e);
		}
		catch (IllegalArgumentException e)
		{
			LogUtil.logException("[IllegalArgumentException] cannot play Sound" + e);
		}
		catch (IllegalAccessException e)
		{
			LogUtil.logException("[IllegalAccessException] cannot play Sound" + e);
		}
		catch (InvocationTargetException e)
		{
			LogUtil.logException("[InvocationTargetException] cannot play Sound" + e);
		}
		play(bInterrupt, isNext);
	}
	
	public void play(boolean bInterrupt, String s, Object... args)
	{
		play(bInterrupt, false, s, args);
	}

	public void sendHandlerMsg(int what, long delay)
	{
		mTTSPlayer.mHandler.sendEmptyMessageDelayed(what, delay);
	}

	public void stop()
	{
		mTTSPlayer.stop();
	}

	public void clearIndex()
	{
		m_lStartIndex = -1;
		m_lEndIndex = -1;
	}

	public TTSPlayListMaker getCurrentTTSPlayListMaker() {
		return pCurrentTTSPlayListMaker;
	}

	public void clearRecentPlayList()
	{
		strRecentTTSPlayLists.delete(0, strRecentTTSPlayLists.length());
		if(EnNavCore2Activity.isNavLinkConnected() != 0){
			EnNavCore2Activity.lockNavLinkBuffer();
			if( EnNavCore2Activity.start2WriteNavLinkBuffer(0, 135187) == 0){
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		}
	}
	
	public void checkResponse(){
		if(mTTSPlayer != null)
			mTTSPlayer.checkResponse();
	}
	
	public void clearPlayList(){
		strTTSPlayLists.delete(0, strTTSPlayLists.length());
	}

	/**
	 * Skipped while speech plays, when the recent buffer is empty, or while a NavLink start-sound
	 * request is pending. With a span marked, the maker rebuilds the distance phrase for lDistToGo
	 * and that span is swapped for the new text.
	 */
	public synchronized void playRecentPlayList(long lDistToGo)
	{
		if(mTTSPlayer.isTTSPlaying)
			return;
		if(strRecentTTSPlayLists.length() == 0)
			return;
		if(EnNavCore2Activity.isNavLinkConnected() != 0 && mTTSPlayer.bNavLinkStartSoundIsRequested)
			return;

		if ( (m_lStartIndex != -1) && (m_lEndIndex != -1) )
		{
			try
			{
				int sindex = m_lStartIndex;
				int eindex = m_lEndIndex;

				pCurrentTTSPlayListMaker.makeDistPlayList(m_isMgrAfter, lDistToGo);

				// Shifts the indexes by the old start: with sindex 12 and fields 0 and 8 after
				// makeDistPlayList, they become 12 and 20.
				m_lStartIndex += sindex;
				m_lEndIndex += sindex;

				String ss = pCurrentTTSPlayListMaker.pollString();

				// The old span from sindex to eindex is cut, and the fresh string is inserted at
				// the same offset.
				strRecentTTSPlayLists.delete(sindex, eindex);
				strRecentTTSPlayLists.insert(sindex, ss);

			}
			catch (Exception e)
			{
				LogUtil.logException("[Exception] replay e = " + e);
				strTTSPlayLists.delete(0, strTTSPlayLists.length());
				strRecentTTSPlayLists.delete(0, strRecentTTSPlayLists.length());

				return;
			}
		}

		// Replays without interrupting, so the recent buffer is kept for later replays.
		play(strRecentTTSPlayLists.toString(), false, false);
	}

	/**
	 * Whatever iTTSLangID is, this selects the English maker, loads text set 0 and requests
	 * language 107; the TMC language is set only when the player returns 0.
	 */
	public void setLanguageBYOM(int iTTSLangID)
	{
		LogUtil.logTTS( "[setLanguageBYOM] set Language = " + iTTSLangID);
		int _TTS_LANGUAGE = 107;

		EnNavCore2Activity.setLanguageStatus(iTTSLangID);

	
		pCurrentTTSPlayListMaker = ttsPlayListMaker_EN;

		/* TTS 관련  text file 로드 코드 */
		boolean b = ttsTextMgr.loadText(0);
		m_iMgrLang = iTTSLangID;
		
		LogUtil.logTTS(" [setLanguageBYOM] ******* TTS :: Set Language ID = " + _TTS_LANGUAGE);
		LogUtil.logTTS(" [setLanguageBYOM] ******* TTS :: Text Resource load = " + b);

		if(mTTSPlayer.setLanguege(_TTS_LANGUAGE) == 0 ){
			/* TMC Language 세팅용*/
			LogUtil.logTTS(" [setLanguageBYOM] ******* TTS :: Set TMC Language = " + iTTSLangID);
			EnNavCore2Activity.setTMCLanguage(iTTSLangID);
		}
	}

	public void setVolume( int vol ){
		mTTSPlayer.setVolume(vol);
	}
	

	/**
	 * Stops current speech and plays text entry 87 at most once per 1000 ms; calls within a second
	 * of the last accepted one are ignored.
	 */
	public void playTestSound()
	{
		long now = System.currentTimeMillis();
		String str = ttsTextMgr.getText(87);
		if(now-lastTickPingReceived > 1000L){
			lastTickPingReceived = System.currentTimeMillis();
			stop();
			mTTSPlayer.playHCITTS(str);
		}
	}
}
