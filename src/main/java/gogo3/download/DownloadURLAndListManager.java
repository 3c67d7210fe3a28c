/*
 * Fetches a host list and map file lists from a download server into a storage folder, parses them
 * into FileList or NotiList records, and marks which map files are already on the device. The
 * constructor sets the static DEFAULT_TARGET_PATH, and every static helper here builds its paths
 * from it, so an instance must be created before those helpers are used. getIP and getIPForLang
 * download the host-order file through downloadFromUrl, then makeDownloadURL picks one of its
 * lines at random as the base URL. getDownloadList and getDownloadListFromArray parse the list,
 * and refreshDownloadStatus checks it against the files on disk; each of these three stores its
 * result in GlobalVariable.
 */
package gogo3.download;

import android.content.Context;

import com.util.LogUtil;
import com.util.PreferenceUtil;

import gogo3.download.status.DownloadProcessStatus;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

public class DownloadURLAndListManager
{
	/**
	 * Activity used for the download status, preferences, the package name and the GlobalVariable
	 * instance.
	 */
	public EnActivity pActivity;
	
	public static final String CHECK_CITYMAP				= ".sf2";
	public static final String CHECK_LANDFILE				= "resource";
	public static final String CHECK_LANDMARK				= "landmark";
	
	public static final String IP_SERVER_URL 				= "https://www.mapdownload.example/iporder";
	public static final String IP_SERVER_TEST_URL			= "https://www.mapdownload.example/iporder/test";
	
	public static final String IP_TEST_URL					= "https://203.0.113.10/mapdata";		// For Test

	public static final String FILENAME_AXXERAS_URL			= "iporder_axxeras.txt";				// File Name for Download iporder
	public static final String FILENAME_DOWN_LIST_DEFAULT	= "AllFileList.txt";					// Default File Name for Download File List
	/**
	 * Static and mutable, so a name set through setDownlistFileName is seen by every instance
	 * until the next constructor call resets it to the default.
	 */
	public static String FILENAME_DOWN_LIST					= FILENAME_DOWN_LIST_DEFAULT;			// Changeable File Name for Download File List
	public static final String FILENAME_DOWN_LIST_NA_EAST	= "EastFileList.txt";					// Default File Name for NA Download File List
	public static final String FILENAME_DOWN_LIST_NA_WEST	= "WestFileList.txt";					// Default File Name for NA Download File List
	public static final String FILENAME_DOWN_LIST_NA_CENTRAL	= "CentralFileList.txt";			// Default File Name for NA Download File List
	public static final String FILENAME_DOWN_LIST_NA_CANADA	= "CanadaFileList.txt";					// Default File Name for NA Download File List
	public static final String FILENAME_DOWN_LIST_NA_OTHER	= "OtherFileList.txt";					// Default File Name for NA Download File List

	/**
	 * Base storage folder, always ending in a separator, or empty if the stored memory path is
	 * null or empty; assigned by each constructor call.
	 */
	public static String DEFAULT_TARGET_PATH;
	
	public static final String HEADER_HTTP					= "https://";							
	public static final String HEADER_SEPARATOR				= "//";
	
	public DownloadURLAndListManager(EnActivity activity)
	{
		pActivity					= activity;
		// Every static helper reads this shared path, so building the manager has to come before
		// any download or file read.
		DEFAULT_TARGET_PATH 		= getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(activity));
		FILENAME_DOWN_LIST			= FILENAME_DOWN_LIST_DEFAULT;							
	}

	/**
	 * setDownlistFileName Function
	 *  - set download list file name
	 */		
	public void setDownlistFileName(String listFileName)
	{		 			
		// Changes the list name used by the non-initial branches of getDownloadList and by
		// getDownloadListBuffer until the next constructor call.
		FILENAME_DOWN_LIST = listFileName;
	}
		
	/**
	 * getIP Function
	 *  - IP Setting for Download Map ( use random IP )
	 */		
	public String getIP(boolean isUpdate, String force_version) throws Exception
	{		
		String strRet = null;
		String strVersion = null;
				
		try{
									
			// During an update the status object's version takes priority; otherwise the saved
			// "VERSION" preference is used, with "" as its default.
			DownloadProcessStatus downloadStatus = pActivity.GetDownloadStatus();
			if(isUpdate && downloadStatus.UPDATE_MAP_VERSION != null) {
				strVersion = downloadStatus.UPDATE_MAP_VERSION;
			} else {
				// Get VERSION
				strVersion = PreferenceUtil.getStringPreference(pActivity, "VERSION", "");
			}
														
			String iporder_path = getNationPath(pActivity, true);
			// The host-order file is fetched again on every call, unlike getIPForLang, which
			// reuses a non-empty local copy.
			downloadFromUrl(IP_SERVER_URL + iporder_path, getIpOrderFileName());	// Down iporder file  
			    															
			// Base URL: a randomly chosen line of the host-order file, with a trailing separator.
			strRet = makeDownloadURL();	
			
			if(strVersion == null && force_version != null && force_version.length() > 0)
				strVersion = force_version;

			// force_version is appended only when the chosen version is empty and force_version is
			// non-empty; for example, version "" with force "2" gives base + "2/".
			if(strVersion.length() > 0 || force_version == null || force_version.length() <= 0)
				strRet += getURLWithSeparator(strVersion);
			else
				strRet += getURLWithSeparator(force_version);
			LogUtil.logDownLoad("Download IP : " + strRet);		
																						
		} catch(Exception e) {
			throw e;
		}

		return strRet;
	}
	
	/**
	 * getIPForLang Function
	 *  - IP Setting for Download Lang File ( use random IP )
	 */		
	public String getIPForLang(boolean update_ip_file) throws Exception
	{		
		String strRet = null;
				
		try{	
					
			// The local host-order file is reused unless it is missing, empty or a refresh is
			// requested.
			File fileIpOrder = new File(DEFAULT_TARGET_PATH + getIpOrderFileName());
																					
			if(!fileIpOrder.exists() || fileIpOrder.length() == 0 || update_ip_file == true)
			{	
				String nationPath = getNationPath(pActivity, true);
				downloadFromUrl(IP_SERVER_URL + nationPath, getIpOrderFileName());	// Down iporder file  
			}
				
			strRet = makeDownloadURL();	
						
			LogUtil.logDownLoad("Download IP : " + strRet);
								
		} catch(Exception e) {
			throw e;
		}

		return strRet;
	}
	
		
	/**
	 * getDowanloadList Function
	 *  - Get Downlod List & Save to Global
	 */	
	public void getDownloadList(String strURL, boolean bInitialSetup, boolean bAllFileGet) throws Exception
	{
		try {
						
			// Initial setup always uses the default list name; later runs use the changeable name
			// set through setDownlistFileName.
			String strFileName = (bInitialSetup) ? DEFAULT_TARGET_PATH + FILENAME_DOWN_LIST_DEFAULT : DEFAULT_TARGET_PATH + FILENAME_DOWN_LIST;
			
			// Exists Download List File
			File fileDownList = new File(strFileName);
			// An earlier copy is removed so the list is fetched from strURL rather than reused.
			if(fileDownList.exists())
				fileDownList.delete();
			
			if(!fileDownList.exists() || fileDownList.length() == 0) {
		
				if(bInitialSetup)
					downloadFromUrl(strURL, FILENAME_DOWN_LIST_DEFAULT);	// Down Load Map List File
				else 
					downloadFromUrl(strURL, FILENAME_DOWN_LIST);			// Down Load Map List File
			}
			
			// fileReadPerSplit drops world and Base entries unless bAllFileGet is set.
			ArrayList<FileList> destList = null;
			
			// Download Check List(all file) Set
			if(bInitialSetup)	
				destList = fileReadPerSplit(FILENAME_DOWN_LIST_DEFAULT, bInitialSetup, bAllFileGet);
	        else
	        	destList = fileReadPerSplit(FILENAME_DOWN_LIST, bInitialSetup, bAllFileGet);
	        
	        if(destList != null && destList.size() > 0) {
	        	// Only a non-empty list replaces the global download list, so an empty or
	        	// unreadable file leaves the previous global list in place.
	        	GlobalVariable global = GlobalVariable.getInstance(pActivity);
	        	global.setDownloadFileList(destList);
	        } else {	
	        	new Exception("Download file info not found");
	        }	        

		} catch(Exception e) {
			throw e;	
		}
	}

	/**
	 * getDowanloadListBuffer Function
	 *  - Get Downlod List Buffer
	 */	
	public ArrayList<String> getDownloadListBuffer(String strURL) throws Exception
	{			
		try {	
												
			// Always uses the changeable list name; the lines come back raw, to be parsed later by
			// getDownloadListFromArray.
			String strFileName = DEFAULT_TARGET_PATH + FILENAME_DOWN_LIST;
			
			// Exists Download List File
			File fileDownList = new File(strFileName);
			if(fileDownList.exists())
				fileDownList.delete();
			
			if(!fileDownList.exists() || fileDownList.length() == 0)
				downloadFromUrl(strURL, FILENAME_DOWN_LIST);	// Down Load Map List File
				
			ArrayList<String> buffer = fileReadPerLines(FILENAME_DOWN_LIST);
	        		        
	        return buffer;

		} catch(Exception e) {
			throw e;	
		}
	}
		
	/**
	 * getDowanloadListFromArray Function
	 *  - Download List를 받기위해 file 이 아닌 buffer 받아옴.
	 */	
	public ArrayList<FileList> getDownloadListFromArray(ArrayList<String> buffer, boolean bInitialSetup, boolean bAllFileGet)
	{		
		ArrayList<FileList> destList = new ArrayList<FileList>();
		String strFileExt = "";
				
        if(buffer != null && buffer.size() > 0)
	       {	
			destList = new ArrayList<FileList>();
			
			for(int i=0; i<buffer.size(); i++)
			{					
				// Each line is "name version size headerSize" with single spaces; for example
				// "a.zip 1 100 10" gives extension "zip", size 100 and header 10, and the limit of
				// 4 keeps any further spaces in the last field.
				String strSplit[] 	= buffer.get(i).split(" ", 4);						
				strFileExt = strSplit[0].substring(strSplit[0].length() - 3);
							
				int nOriginIdx = 0;
				
				// In initial or all-files mode the index is the line position; otherwise it is the
				// last matching position in ORIGINAL_LIST, or 0 if no name matches.
				if(bInitialSetup || bAllFileGet)
					 nOriginIdx = i;				
				else
				{
					DownloadProcessStatus downloadStatus = pActivity.GetDownloadStatus();
					if(downloadStatus.ORIGINAL_LIST != null)
						for(int j=0; j<downloadStatus.ORIGINAL_LIST.size(); j++)
						{
							if(downloadStatus.ORIGINAL_LIST.get(j).fileName.equals(strSplit[0]))
								nOriginIdx = j;
						}			
				}
								
				if(bAllFileGet) {
					destList.add(new FileList(nOriginIdx, strSplit[0], strFileExt,
											strSplit[1], Long.parseLong(strSplit[2]), Long.parseLong(strSplit[3])));
					
				} else if( strSplit[0].indexOf("world2") == -1 && strSplit[0].indexOf("world") == -1 && strSplit[0].indexOf("Base") == -1 ) {
					destList.add(new FileList(nOriginIdx, strSplit[0], strFileExt,
										      strSplit[1], Long.parseLong(strSplit[2]), Long.parseLong(strSplit[3])));
				}
														
			}
		}

        if(destList.size() > 0)
        {
        	GlobalVariable global = GlobalVariable.getInstance(pActivity);
        	global.setDownloadFileList(destList);
        }
        else
        	new Exception("Download file info not found");
    	        	      
        return destList;	
	}
	
		
	/**
	 * refreshDownloadStatus Function 
	 *  - Expired Download Info Refresh Other Language Change
	 */
	public ArrayList<FileList> refreshDownloadStatus(ArrayList<FileList> destList)
	{
		// File Load Check
		File fileMapDir  		= new File(DEFAULT_TARGET_PATH + "map/");
		File fileResourceDir  	= null;
															
		// Every flag is cleared first, so an entry ends up true only if a check below matches it.
		for(int i=0; i<destList.size(); i++)
			destList.get(i).setDownloadFlag(false);
		
		if(fileMapDir.listFiles() != null)
		{
			if(fileMapDir.listFiles().length > 0)
			{
				for(int i=0; i<destList.size(); i++)
				{		
					// Zip entries can map to several files on disk: the sizes of files whose names
					// contain the map name are summed, and the entry counts as downloaded once the
					// running sum reaches the listed size.
					if(destList.get(i).fileName.indexOf("zip") != -1)						
					{
						long MapFileSize = 0;
						File[] listFiles = fileMapDir.listFiles();
						for(File file:listFiles) 
						{
							if(file.getName().indexOf(DownloadProcessHelperNew.getMapName(pActivity, destList.get(i).fileName)) != -1)											
								MapFileSize = MapFileSize + file.length();

							if(MapFileSize >= destList.get(i).fileSize)
								destList.get(i).setDownloadFlag(true);	
						}		
					}
					else
					{
						File[] listFiles = fileMapDir.listFiles();
						for(File file:listFiles) 
						{		
							
							// A non-zip entry needs one file whose name contains the map name and
							// whose length equals the listed size exactly.
							if( ( file.getName().indexOf(DownloadProcessHelperNew.getMapName(pActivity, destList.get(i).fileName)) != -1 ) && (file.length() == destList.get(i).fileSize ) )
								destList.get(i).setDownloadFlag(true);
						}
					}
				}
			}						
			
			// The resource folder is checked only when the map folder listing is non-null, because
			// this block sits inside that check.
			String strResourcePath = getURLWithSeparator(DEFAULT_TARGET_PATH) + getURLWithSeparator(CHECK_LANDFILE);
			fileResourceDir = new File(strResourcePath);
			if(fileResourceDir.listFiles() != null)
			{
				if(fileResourceDir.listFiles().length > 0)
				{
					for(int i=0; i<destList.size(); i++)
					{	
						// All landmark and city-map files in the resource folder are summed
						// together, and each "Landmark" entry is compared with that total.
						if(destList.get(i).fileName.indexOf("Landmark") != -1)
						{
							long landmarkFileSize 	= 0;
							File[] listFiles 	  	= fileResourceDir.listFiles();																		
							for(File file:listFiles)
							{
								if(file.getName().indexOf(CHECK_LANDMARK) != -1 || file.getName().indexOf(CHECK_CITYMAP) != -1)
								{
									landmarkFileSize = landmarkFileSize + file.length();											
									if(landmarkFileSize >= destList.get(i).fileSize)
										destList.get(i).setDownloadFlag(true);	
								}	
							}									
						}	
					}						
				}
			}	
		}								
		
		// The global list is replaced even when nothing matched, so the cleared flags are
		// published too.
		GlobalVariable global = GlobalVariable.getInstance(pActivity);
		global.setDownloadFileList( destList );
        
		return destList;
	}

	
	/**
	 * getIpOrderFileName Function
	 *  - getIpOrderFileName
	 */
	public static String getIpOrderFileName()
	{
		// The host-order file name is fixed; the nation path is added to the server URL, not to
		// this name.
		return FILENAME_AXXERAS_URL;

	}
	

	/**
	 * makeDownloadURL Function
	 *  - Create Random IP from the iporder file
	 */
	public String makeDownloadURL()
	{
		// Each line of the local host-order file is one candidate host URL; picking one at random
		// spreads downloads across hosts.
		ArrayList<String> arrList = fileReadPerLines(getIpOrderFileName());
		String strReturn = null;
				
		if(arrList != null) 
		{
			if(arrList.size() > 1) {
				Random random = new Random();
				int nIdx = random.nextInt(arrList.size());	// Random Ip
				strReturn = arrList.get(nIdx).toString();	// Select List
			}
			else
				strReturn = arrList.get(0).toString();
		} else {
			
			new Exception("Download file info not found");
		}
				
		// A null choice gives "" through getURLWithSeparator; otherwise the URL ends in a
		// separator so a version folder can be appended.
		return getURLWithSeparator(strReturn);
			
	}
	
	/**
	 * getNationPath Function
	 *  - return ipOrderFile's path
	 *  - return first folder name
	 */		
	public static String getNationPath(Context activity, boolean upperCase)
	{		
		// The upper-case form has slashes on both sides, like "/AUS/"; the lower-case form has
		// only a trailing slash, like "aus/".
		String nationPath = "/NA/";
		String nationPathLower = "";
																		
		if(activity.getApplicationContext().getPackageName().equals("gogo3.enau")) {	
			nationPath			="/AUS/";
			nationPathLower 	= "aus/";
		} 
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enbr"))
		{
			nationPath			="/BRA/";
			nationPathLower 	= "bra/";
		}	
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enwe"))
		{
			nationPath			="/WEU/";
			nationPathLower 	= "weu/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enee"))
		{
			nationPath			="/EEU/";
			nationPathLower 	= "eeu/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.encn"))
		{
			nationPath			="/CHN/";
			nationPathLower 	= "chn/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.ennavcore2"))
		{
			// This package keeps the default "/NA/" upper-case form and needs only the lower-case
			// value.
			nationPathLower = "na/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.ense"))
		{
			nationPath			="/SEA/";	
			nationPathLower 	= "sea/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enth"))
		{
			nationPath			="/THI/";			
			nationPathLower 	= "thi/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enmx"))
		{
			nationPath			="/MEX/";	
			nationPathLower 	= "mex/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enme"))
		{
			nationPath			="/MEA/";	
			nationPathLower 	= "mea/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enru"))
		{
			nationPath			="/RUS/";
			nationPathLower 	= "rus/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enoa"))
		{
			nationPath			="/OAU/";
			nationPathLower 	= "oau/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.ensa"))
		{
			nationPath			="/SAM/";	
			nationPathLower 	= "sam/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enil"))
		{
			nationPath			="/ISR/";	
			nationPathLower 	= "isr/";
		}
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.ennf"))
		{
			nationPath			="/NAF/";	
			nationPathLower 	= "naf/";
		} 
		else if(activity.getApplicationContext().getPackageName().equals("gogo3.enin"))
		{
			nationPath			="/IND/";	
			nationPathLower 	= "ind/";
		} 
		else if(activity.getApplicationContext().getPackageName().equals("com.namsung.axxerarv") 
				||  activity.getApplicationContext().getPackageName().equals("com.namsung.axxerarvs") )
		{
			nationPathLower 	= "na/";
		}
		else
		{
			// For unknown packages both forms are empty, so the server URL is used with no nation
			// folder.
			nationPath			="";
		}
	
		if (upperCase)
			return nationPath;
		else
			return nationPathLower;

	}
	
	/**
	 * downloadFromUrl Function
	 *  - Download Map List & IP List
	 */
	public static void downloadFromUrl(String strURL, String filename) throws Exception
	{			
		File dirSD = new File(DEFAULT_TARGET_PATH);
		if( !dirSD.exists() )
			dirSD.mkdir();
		
		try
		{
			File fileBuffer = new File(DEFAULT_TARGET_PATH + filename);
			// The target is always recreated empty, so the seek below lands at offset 0 and the
			// response replaces any older content.
			if( !fileBuffer.exists() ) fileBuffer.createNewFile();
			else {
				fileBuffer.delete();
				fileBuffer.createNewFile();
			}
										
			String urlWithoutHeader = strURL + filename;
			
			if(urlWithoutHeader.contains(HEADER_HTTP))
				urlWithoutHeader = urlWithoutHeader.replace(HEADER_HTTP, "");

			if (urlWithoutHeader.contains(HEADER_SEPARATOR) )
				urlWithoutHeader = urlWithoutHeader.replaceAll(HEADER_SEPARATOR, File.separator);
			
			RandomAccessFile rRAccess = new RandomAccessFile(fileBuffer.getAbsolutePath(), "rw");
			InputStream is = null;
			try {
			rRAccess.seek(rRAccess.length());
								
			URL url = new URL(HEADER_HTTP + urlWithoutHeader);													
			URLConnection conn 				= url.openConnection();
			// A 15-second connect timeout; reading has no timeout set here.
			conn.setConnectTimeout(15 * 1000);
			conn.connect();
													
			is 								= conn.getInputStream();
			byte[] buff 					= new byte[1024];
	
			int len = 0;
				
			// The response is copied in 1024-byte chunks until end of stream, and both streams are
			// closed in finally even if a read fails.
			while ((len = is.read(buff)) != -1) {
				rRAccess.write(buff, 0, len);
			}
			} finally {
				rRAccess.close();
				if (is != null) is.close();
			}
			
		}
		catch(Exception e)
		{
			// The error is logged and rethrown so callers such as getIP can report it.
			e.printStackTrace();
			throw e;			
		}
	}
	
	/**
	 * fileReadPerLines Function
	 *  - Read file lines into a buffer
	 */	
	public static ArrayList<String> fileReadPerLines(String strFileName)
	{		
		// A missing or unreadable file is logged, and whatever lines were read before the error
		// are returned, so the result is never null but may be empty.
		String strPath 			= DEFAULT_TARGET_PATH + strFileName;
		String strBuffer 		= null;
		ArrayList<String> buffer 		= new ArrayList<String>();
		
		try{
					
			// for input stream
			InputStream is  		= new FileInputStream(strPath);
			InputStreamReader isr 	= new InputStreamReader(is);
			BufferedReader br 		= new BufferedReader(isr);

			while (true)
			{
				strBuffer = br.readLine();
				if (strBuffer == null)
					break;
				
				buffer.add(strBuffer);			
			}
			
			br.close();
			isr.close();
			is.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		
		return buffer;
	}

	/**
	 * fileReadPerSplit Function
	 *  - buffer list( ) => FileList // fileName, mapVersion, fileSize, headerSize
	 */	
	public ArrayList<FileList> fileReadPerSplit(String strFileName, boolean bInitial, boolean bAllFileGet)
	{			
		String strPath			= DEFAULT_TARGET_PATH + strFileName;
		String strFileExt		= "";
		ArrayList<String> buffer 		= new ArrayList<String>();
		ArrayList<FileList> destList 	= new ArrayList<FileList>();
		
		try {
			// for input stream
			InputStream is 			= new FileInputStream(strPath);
			InputStreamReader isr 	= new InputStreamReader(is);
			BufferedReader br 		= new BufferedReader(isr);

			while (true)
			{
				String strBuffer = br.readLine();
				if (strBuffer == null)
					break;

				buffer.add(strBuffer);			
			}
			
			br.close();
			isr.close();
			is.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Parsing matches getDownloadListFromArray, but here the result is only returned;
		// getDownloadList stores it globally.
		if(buffer.size() > 0)
		{
			destList = new ArrayList<FileList>();

			for(int i=0; i<buffer.size(); i++)
			{	
				String strSplit[] 	= buffer.get(i).toString().split(" ", 4);						
				// The extension is the last three characters of the name, taken whether or not the
				// name contains a dot.
				strFileExt 			= strSplit[0].toString().substring(strSplit[0].length() - 3);	// Extension
				
				int nOriginIdx = 0;
				
				if(bInitial || bAllFileGet)
					 nOriginIdx = i;				
				else
				{
					DownloadProcessStatus downloadStatus = pActivity.GetDownloadStatus();
					if(downloadStatus.ORIGINAL_LIST != null)
						for(int j=0; j<downloadStatus.ORIGINAL_LIST.size(); j++)
						{
							if(downloadStatus.ORIGINAL_LIST.get(j).fileName.equals(strSplit[0]))
								nOriginIdx = j;
						}			
				}
								
				if(bAllFileGet) {
					destList.add(new FileList(nOriginIdx, strSplit[0], strFileExt, 
										      strSplit[1], Long.parseLong(strSplit[2]), Long.parseLong(strSplit[3])));
					
				} 
				else if( strSplit[0].indexOf("world2") == -1 && strSplit[0].indexOf("world") == -1 && strSplit[0].indexOf("Base") == -1 ) {
					destList.add(new FileList(nOriginIdx, strSplit[0], strFileExt,
										      strSplit[1], Long.parseLong(strSplit[2]), Long.parseLong(strSplit[3])));
				}
			}	
		}
			
		return destList;
	}
		
	
	/**
	 * fileReadPerCommaSplit Function
	 *  - buffer list(", ") => NotiList // Locale, Lang, URL
	 */	
	public ArrayList<NotiList> fileReadPerCommaSplit(String strFileName)
	{			
		String strPath = DEFAULT_TARGET_PATH + strFileName;
		ArrayList<String> buffer = new ArrayList<String>();
		ArrayList<NotiList> destList = new ArrayList<NotiList>();
		
		try {											
			// for input stream
			InputStream is = new FileInputStream(strPath);
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);

			while (true)
			{
				String strBuffer = br.readLine();
				if (strBuffer == null)
					break;

				buffer.add(strBuffer);			
			}
			
			br.close();
			isr.close();
			is.close();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if(buffer.size() > 0)
		{
			destList = new ArrayList<NotiList>();

			for(int i=0; i<buffer.size(); i++)
			{													
				// Each line is split on a comma followed by a space into locale, language and URL,
				// in that order.
				String strSplit[] = buffer.get(i).toString().split(", ");
				destList.add(new NotiList(strSplit[0], strSplit[1], strSplit[2])); // Locale, Lang, URL
			}	
		}			
		return destList;
	}

	/**
	 * Adds a trailing separator if one is missing; for example "abc" becomes "abc/", while "abc/"
	 * stays the same and null or "" gives "".
	 */
	public static String getURLWithSeparator(String url)
    {
	   if( url == null) return "";
	   if( url.length() <= 0) return "";
	   if( !url.substring(url.length()-1).equals(File.separator))
          return url + File.separator;
	   return url;
    }	

	/**
	 * One notice line read by fileReadPerCommaSplit.
	 */
	public static class NotiList
	{
		public String locale;
		public String lang;
		public String URL;
		
		public NotiList(String locale, String lang, String URL)
		{
			this.locale	= locale;
			this.lang	= lang;
			this.URL	= URL;
		}
	}
	
	/**
	 * One download-list entry; indexOrigin is its position in the full list, and isDownload is set
	 * by refreshDownloadStatus.
	 */
	public static class FileList implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int indexOrigin;
		public String fileName;
		public String fileExtension;
		public String mapVersion;
		public long fileSize;
		public long headerSize;
		public boolean isDownload;
				
		public FileList(int indexOrigin, String fileName, String ext, String mapVersion, long fileSize, long headerSize)
		{
			this.indexOrigin	= indexOrigin;
			this.fileName 		= fileName;
			this.fileExtension 	= ext;
			this.mapVersion 	= mapVersion;
			this.fileSize		= fileSize;
			this.headerSize		= headerSize;
			// New entries start as not downloaded until refreshDownloadStatus finds matching files
			// on disk.
			isDownload			= false;
		}
		
		public void setDownloadFlag(boolean isDownload)
		{			
			this.isDownload = isDownload;
		}
	}



}
