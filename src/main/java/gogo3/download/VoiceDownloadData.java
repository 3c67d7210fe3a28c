/*
 * Chooses which voice archive names to offer for download from the running app's package name. The
 * constructor calls getVoiceDownloadDataList, which matches the package name against fixed
 * strings. For the matching branch it points mLanguageList at one of the region arrays and sets
 * mDefaultIndex and mDefaultDirName. Callers read those three public fields after construction, or
 * use the return value when they call the method again.
 */
package gogo3.download;

import android.content.Context;

public class VoiceDownloadData {
	
	/**
	 * Used only to read the package name, so any Context of this app gives the same choice.
	 */
	private Context mContext = null;
	/**
	 * In every branch this equals the entry at mDefaultIndex without its ".zip" suffix, for
	 * example "pt-BR" for "pt-BR.zip". Keep the two in step when editing a list.
	 */
	public String mDefaultDirName = null;
	/**
	 * Refers to one of the region arrays below rather than a copy of it, so changing an element
	 * through it changes that region list too.
	 */
	public String[] mLanguageList = null;
	/**
	 * Index into mLanguageList of the default voice. When a list is reordered, this value and
	 * mDefaultDirName must move with the entry.
	 */
	public int mDefaultIndex = 0;
	/*
	 * TTS VoiceList
	 * for North America 
	 */
	public String[] mNorthAmericaTTSDownloadList = {"en-US.zip",            //  1 
												    "es-MX.zip",            //  2 
												    "fr-CA.zip",            //  3 
												    "ko-KR.zip",            //  4 
												    "zh-CN.zip"};           //  5
	/*
	 * for Mexico 
	 */
	public String[] mMexicoTTSDownloadList = {"en-US.zip",            //  1 
											  "es-MX.zip",            //  2 
											  "fr-CA.zip",            //  3 
											  "ko-KR.zip",            //  4 
											  "zh-CN.zip"};           //  5
	/*
	 * for MEA
	 */
	public String[] mMEATTSDownloadList = {"ar-XA.zip",            //  1
										   "en-US.zip",            //  2
										   "ko-KR.zip",            //  3
										   "zh-CN.zip"};           //  4
	
	/*
	 * for South Africa
	 */
	public String[] mSAFTTSDownloadList = {"en-GB.zip",            //  1
										   "fr-FR.zip",            //  2
										   "es-ES.zip",            //  3
										   "nl-NL.zip",            //  4
										   "pt-PT.zip",            //  5
										   "ar-XA.zip",            //  6
										   "ko-KR.zip",            //  7
										   "zh-CN.zip"};           //  8
	/*
	 * for South America
	 */
	public String[] mSAMTTSDownloadList = {"en-US.zip",            //  1
										   "fr-CA.zip",            //  2
										   "es-MX.zip",            //  3
										   "it-IT.zip",            //  4
										   "de-DE.zip",            //  5
										   "tr-TR.zip",            //  6
										   "nl-NL.zip",            //  7
										   "fi-FI.zip",            //  8
										   "sv-SE.zip",            //  9
										   "da-DK.zip",            // 10
										   "no-NO.zip",            // 11
										   "pt-PT.zip",            // 12
										   "pt-BR.zip",            // 13
										   "pl-PL.zip",            // 14
										   "el-GR.zip",            // 15
										   "cs-CZ.zip",            // 16
										   "sk-SK.zip",            // 17
										   "hu-HU.zip",            // 18
										   "ko-KR.zip",            // 19
										   "zh-CN.zip",            // 20
                                           "UK_Actorvoice.zip",	   // 21
                                           "SL_Actorvoice.zip",	   // 22
                                           "HR_Actorvoice.zip",	   // 23
                                           "BG_Actorvoice.zip",    // 24
                                           "RO_Actorvoice.zip"};   // 25

	/*
	 * for Russia
	 */
	public String[] mRUSTTSDownloadList = {"en-GB.zip",            //  1
										   "fr-FR.zip",            //  2
										   "es-ES.zip",            //  3
											"it-IT.zip",            //  4
											"de-DE.zip",            //  5
											"ru-RU.zip",            //  6
											"tr-TR.zip",            //  7
										   "nl-NL.zip",            //  8
										   "fi-FI.zip",            //  9
										   "sv-SE.zip",            // 10
										   "da-DK.zip",            // 11
										   "no-NO.zip",            // 12
										   "pt-PT.zip",            // 13
										   "pl-PL.zip",            // 14
										   "el-GR.zip",            // 15
										   "cs-CZ.zip",            // 16
										   "sk-SK.zip",            // 17
										   "hu-HU.zip",            // 18
										   "ko-KR.zip",            // 19
										   "zh-CN.zip",            // 20
                                           "UK_Actorvoice.zip",	   // 21
                                           "SL_Actorvoice.zip",	   // 22
                                           "HR_Actorvoice.zip",	   // 23
                                           "BG_Actorvoice.zip",    // 24
                                           "RO_Actorvoice.zip"};   // 25
	/*
	 * for SELs
	 */
	public String[] mSeaTTSDownloadList = {"en-GB.zip",            //  1
										   "en-US.zip",            //  2
										   "fr-FR.zip",            //  3
										   "es-ES.zip",            //  4
										   "pt-PT.zip",            //  5
										   "zh-CN.zip",				  //  6
										   "ar-XA.zip",			  //  7
										   "TH_Actorvoice.zip",	  //  8
										   "ko-KR.zip",			  //  9
										   "zh-CN.zip"};           // 10   
	/*
	 * for China
	 */
	public String[] mCHITTSDownloadList = {"zh-CN.zip",            //  1
										   "en-US.zip",            //  2
										   "ko-KR.zip"};           //  3

	/*
	 * for Australia
	 */
	public String[] mAUSTTSDownloadList = {"en-AU.zip",            //  1
										   "ko-KR.zip",            //  2
										   "zh-CN.zip"};           //  3
	/*
	 * for South America
	 */
	public String[] mBRATTSDownloadList = {"en-GB.zip",            		 //  1
										   "fr-FR.zip",            		 //  2
										   "es-ES.zip",            		 //  3
										   "it-IT.zip",            		 //  4
										   "de-DE.zip",            		 //  5
										   "tr-TR.zip",            		 //  6
										   "nl-NL.zip",            		 //  7
										   "fi-FI.zip",            		 //  8
										   "sv-SE.zip",            		 //  9
										   "da-DK.zip",            		 // 10
										   "no-NO.zip",            		 // 11
										   "pt-PT.zip",            		 // 12
										   "pt-BR.zip",            		 // 13
										   "pl-PL.zip",            		 // 14
										   "el-GR.zip",            		 // 15
										   "cs-CZ.zip",            		 // 16
										   "sk-SK.zip",            		 // 17
										   "hu-HU.zip",            		 // 18
										   "ko-KR.zip",            		 // 19
										   "zh-CN.zip",            		 // 20	
                                           "UK_Actorvoice.zip",	   		 // 21
                                           "SL_Actorvoice.zip",	  		 // 22
                                           "HR_Actorvoice.zip",    		 // 23
                                           "BG_Actorvoice.zip",    		 // 24
                                           "RO_Actorvoice.zip"};   		 // 25
	/*
	 * for EU
	 */
	public String[] mEUTTSDownloadList = {"en-GB.zip",            		 //  1 
										  "fr-FR.zip",            		 //  2
										  "es-ES.zip",            		 //  3
										  "it-IT.zip",            		 //  4
										  "de-DE.zip",            		 //  5
										  "tr-TR.zip",            		 //  6 
										  "nl-NL.zip",            		 //  7
										  "fi-FI.zip",            		 //  8
										  "sv-SE.zip",            		 //  9
										  "da-DK.zip",            		 // 10
										  "no-NO.zip",            		 // 11
										  "pt-PT.zip",            		 // 12
										  "pt-BR.zip",            		 // 13
										  "pl-PL.zip",            		 // 14
										  "el-GR.zip",            		 // 15
										  "cs-CZ.zip",            		 // 16
										  "sk-SK.zip",            		 // 17
										  "hu-HU.zip",            		 // 18
										  "ru-RU.zip",            		 // 19
										  "ko-KR.zip",            		 // 20	
                                          "zh-CN.zip",					 // 21
                                          "UK_Actorvoice.zip",			 // 22
                                          "SL_Actorvoice.zip",			 // 23
                                          "HR_Actorvoice.zip",			 // 24
                                          "BG_Actorvoice.zip",			 // 25
                                          "RO_Actorvoice.zip"};			 // 26

	/*
	 * for India
	 */
	public String[] mINDTTSDownloadList = {"en-GB.zip",            	   	//  1
										   "es-ES.zip",            		//  2
										   "fr-FR.zip",            		//  3
										   "pt-PT.zip",            		//  4
										   "zh-CN.zip",					//  5
										   "ar-XA.zip",            		//  6
										   "ko-KR.zip"};           		//  7
	/*
	 * for isr
	 */																												  
	public String[] mISRTTSDownloadList = {"en-US.zip",            	   	//  1 
										   "ru-RU.zip",			  	 	//  2
										   "ar-XA.zip",            		//  3
										   "ko-KR.zip",            		//  4
										   "zh-CN.zip"};           		// 5

	/*
	 * for naf
	 */																												  
	public String[] mNAFTTSDownloadList = {"en-GB.zip",            	   		//  1 
										   "ar-XA.zip",                    	//  2
										   "fr-FR.zip",            		 	//  3
										   "nl-NL.zip",            		 	//  4
										   "pt-PT.zip",            		 	//  5
										   "ko-KR.zip",            		 	//  6
										   "zh-CN.zip"};           		 	//  7															  
	
	/**
	 * Builds the selection at once, so the fields are filled when construction returns. For a
	 * package name with no matching branch they keep their initial values: a null list, index 0
	 * and a null folder name.
	 */
	public VoiceDownloadData(Context context) 
	{
		super();
		
		mContext = context;
		
		getVoiceDownloadDataList();
	}
	
	/**
	 * Tests the package name against each string in turn and takes the first match. Each branch
	 * sets all three fields, and a non-matching name leaves them as they were and returns the
	 * current mLanguageList, which is null on the first call. The result is the shared array, not
	 * a copy.
	 */
	public String[] getVoiceDownloadDataList()
	{
		String		pkgName = mContext.getPackageName();
		 
		if( pkgName.equals("gogo3.ennavcore2") == true )
		{
			/*
			 * North America Map
			 */	
			mLanguageList = mNorthAmericaTTSDownloadList;
			// For gogo3.ennavcore2 the default is entry 0 of the North America list, "en-US.zip".
			mDefaultIndex = 0;
			mDefaultDirName = "en-US";
		}else if( pkgName.equals("gogo3.enbr") == true )
		{
			/*
			 * South America Map
			 */	
			mDefaultIndex = 12;
			// Entry 12 of mBRATTSDownloadList is "pt-BR.zip", the 13th name counting from 1 in the
			// trailing comments.
			mDefaultDirName = "pt-BR";
			mLanguageList = mBRATTSDownloadList;
		}else if( pkgName.equals("gogo3.enee") == true )
		{
			/*
			 * EU Map
			 */	
			mDefaultIndex = 0;
			// gogo3.enee and gogo3.enwe both select the same EU list and default, so a change to
			// one branch usually needs the same change in the other.
			mDefaultDirName = "en-GB";
			mLanguageList = mEUTTSDownloadList;
		}else if( pkgName.equals("gogo3.enwe") == true )
		{
			/*
			 * EU Map
			 */	
			mDefaultIndex = 0;
			mDefaultDirName = "en-GB";
			mLanguageList = mEUTTSDownloadList;
		}else if( pkgName.equals("gogo3.enau") == true )
		{
			/*
			 * Australia Map
			 */	
			mDefaultIndex = 0;
			// Entry 0 of mAUSTTSDownloadList, "en-AU.zip".
			mDefaultDirName = "en-AU";
			mLanguageList = mAUSTTSDownloadList;
		}else if( pkgName.equals("gogo3.encn") == true )
		{
			/*
			 * China Map
			 */	
			mDefaultIndex = 0;
			// Entry 0 of mCHITTSDownloadList, "zh-CN.zip".
			mDefaultDirName = "zh-CN";
			mLanguageList = mCHITTSDownloadList;
		}else if( pkgName.equals("gogo3.enmx") == true )
		{ 
			/*
			 * Mexico Map
			 */	
			mDefaultIndex = 1;
			// Entry 1 of mMexicoTTSDownloadList is "es-MX.zip"; that list holds the same names in
			// the same order as the North America list.
			mDefaultDirName = "es-MX";
			mLanguageList = mMexicoTTSDownloadList;
		}else if( pkgName.equals("gogo3.ensa") == true )
		{
			/*
			 * South America Map
			 */	
			mDefaultIndex = 2;
			// Entry 2 of mSAMTTSDownloadList is "es-MX.zip", after "en-US.zip" and "fr-CA.zip".
			// This branch selects mSAMTTSDownloadList, not mBRATTSDownloadList, which the
			// gogo3.enbr branch uses.
			mDefaultDirName = "es-MX";
			mLanguageList = mSAMTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enru") == true )
		{
			/*
			 * Russian Map
			 */
			mDefaultIndex = 5;
			// Entry 5 of mRUSTTSDownloadList is "ru-RU.zip", after the en-GB, fr-FR, es-ES, it-IT
			// and de-DE entries.
			mDefaultDirName = "ru-RU";
			mLanguageList = mRUSTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enth") == true ||
				 pkgName.equals("gogo3.ense") == true )
		{
			/*
			 * SEL Map
			 */
			mDefaultIndex = 0;
			// This branch matches either of two package names. It selects the list with
			// "en-GB.zip" at entry 0.
			mDefaultDirName = "en-GB";
			mLanguageList = mSeaTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enoa") == true )
		{
			/*
			 * SAF Map
			 */
			mDefaultIndex = 0;
			// Entry 0 of mSAFTTSDownloadList, "en-GB.zip".
			mDefaultDirName = "en-GB";
			mLanguageList = mSAFTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enme") == true )
		{
			// Entry 0 of mMEATTSDownloadList is "ar-XA.zip"; this branch has no region block
			// comment, but the list it selects carries the MEA comment.
			mDefaultIndex = 0;
			mDefaultDirName = "ar-XA";
			mLanguageList = mMEATTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enin") == true )
		{
			/*
			 * INDIA Map
			 */
			mDefaultIndex = 0;
			// Entry 0 of mINDTTSDownloadList, "en-GB.zip".
			mDefaultDirName = "en-GB";
			mLanguageList = mINDTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.enil") == true )
		{
			/*
			 * ISRAEL Map
			 */
			mDefaultIndex = 0;
			// Entry 0 of mISRTTSDownloadList, "en-US.zip".
			mDefaultDirName = "en-US";
			mLanguageList = mISRTTSDownloadList;
		}
		else if( pkgName.equals("gogo3.ennf") == true )
		{
			/*
			 * NAF Map
			 */
			mDefaultIndex = 0;
			// Entry 0 of mNAFTTSDownloadList, "en-GB.zip".
			mDefaultDirName = "en-GB";
			mLanguageList = mNAFTTSDownloadList;
		}
		// The result is null only when no branch has matched during the object's lifetime.
		return mLanguageList;
	}
}
