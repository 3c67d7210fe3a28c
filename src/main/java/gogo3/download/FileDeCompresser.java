/*
 * Unpacks downloaded zip archives from a cache folder into the device's map storage folders on a
 * background thread. The constructor sets the static source and target paths from
 * DeviceMemoryManager and creates the target folders, so an instance must exist before those paths
 * are used. FileUnZip wraps one or more FileList entries in an UnZipMapDatas task for the caller
 * to execute. Its doInBackground picks a source file, a target folder and a flag from each file
 * name and hands them to UnZipProcess, which writes each zip entry under a path chosen by that
 * flag. Results reach the caller through OnUnZipCallback: a start call first, then either an end
 * call or the first exception met.
 */
package gogo3.download;

import android.content.Context;
import android.os.AsyncTask;

import com.util.CustomDialog;

import gogo3.download.DownloadURLAndListManager.FileList;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import static gogo3.download.DownloadURLAndListManager.getURLWithSeparator;

//하나 이상의 파일들의 압축 해제 
public class FileDeCompresser {
	
	/**
	 * These six paths are static, so each new instance overwrites them for every other instance
	 * and for any task already running.
	 */
	public static String PATH_MAP_FROM;
    public static String PATH_HEADER_FROM;
    public static String PATH_BASE_FROM;
	public static String PATH_MAP_TARGET;
    public static String PATH_HEADER_TARGET;
    public static String PATH_BASE_TARGET;

    public final static String PATH_MAP = "/map/";
    public final static String PATH_MAPHEADER = "/mapheader/";
    public final static String PATH_LANDMARK = "/";
    public final static String PATH_JUNCTION = "/";
    public final static String PATH_TMC = "/";
    public final static String PATH_TTS = "/localization/voice/tts/";
    
    public final static int FLAG_MAP = 0;
    public final static int FLAG_MAP_HEADER = 1;
    public final static int FLAG_BASE = 2;
    public final static int FLAG_LANDMARK = 3;

    public final static String STRING_LANDMARK = "resource/";
    public final static String STRING_JUNCTION = "junction_";
    public final static String STRING_TMC = "tmc/";
    public final static String STRING_TTS = "TTSDB30/";
    
    public Context pContext;

    public int process_index = 0;



	
	public FileDeCompresser(Context pContext){
		
		this.pContext = pContext;
		
//		다운로드(캐시) 경로와 목적 경로 설정
        PATH_MAP_FROM = 		DeviceMemoryManager.loadMemoryPathCache(this.pContext) + PATH_MAP;
        PATH_HEADER_FROM = 		DeviceMemoryManager.loadMemoryPathCache(this.pContext) + PATH_MAPHEADER;
        PATH_BASE_FROM = 		DeviceMemoryManager.loadMemoryPathCache(this.pContext) + PATH_MAP; // basefiles saved in 'map' folder
        PATH_MAP_TARGET = 		DeviceMemoryManager.loadMemoryPath(this.pContext) + PATH_MAP;
        PATH_HEADER_TARGET = 	DeviceMemoryManager.loadMemoryPath(this.pContext) + PATH_MAPHEADER;
        PATH_BASE_TARGET = 		DeviceMemoryManager.loadMemoryPath(this.pContext);
        
        // 최초로 폴더 생성
        File folder = new File(PATH_MAP_TARGET);
        // mkdir creates only the last folder level, so the map and mapheader folders are made here
        // only when the storage path above them already exists.
        if(folder.exists() == false){
        	folder.mkdir();
        }
        folder = new File(PATH_HEADER_TARGET);
        if(folder.exists() == false){
        	folder.mkdir();
        }
        folder = new File(PATH_BASE_TARGET);
        if(folder.exists() == false){
        	folder.mkdir();
        }
	}
	
    public void deleteCacheFolder() {
    }
	
    
	

	public UnZipMapDatas FileUnZip(ArrayList<FileList> downloadedList, OnUnZipCallback uza) {
		return new UnZipMapDatas(downloadedList, uza);
	}
	
	/**
	 * Wraps the single entry in a one-element list so both overloads run the same task.
	 */
	public UnZipMapDatas FileUnZip(FileList downloadedList, OnUnZipCallback uza) {
		ArrayList<FileList> downloadedList_ = new ArrayList<FileList>();
		downloadedList_.add(downloadedList);
		return new UnZipMapDatas(downloadedList_, uza);
	}
	
	public class UnZipMapDatas extends AsyncTask<Void, Void, Exception> {

		public ArrayList<FileList> downloadedList;
		private OnUnZipCallback pCallback;
		/**
		 * Set by cancel() from another thread, hence volatile; its value is passed into
		 * UnZipProcess once per archive and checked again after the loop.
		 */
		volatile boolean mCanceled;
		
		CustomDialog progress;
		
		public UnZipMapDatas(ArrayList<FileList> downloadedList, OnUnZipCallback uza) {
			this.downloadedList = downloadedList;
			pCallback = uza;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pCallback.onUnZipStart();
			
		}
		
		public void cancel()
		{
			mCanceled = true;
		}

		@Override
		protected Exception doInBackground(Void... params) {

			for (int i = 0; i < downloadedList.size(); i++) {
				// Entries whose extension is not exactly "zip" are skipped, but process_index
				// still advances past them.
				process_index = i;
				if(downloadedList.get(i).fileExtension.equals("zip") == true)
				{
					File to, zipFile;
					String path_from;
					int check_flag;
					String fileName =  downloadedList.get(i).fileName;
					DownloadProcessActivity.additionalInfo_FILENAME = fileName;
					
					// Routing is by substring, and "Base" is tested first, so a name holding both
					// words is unpacked as Base; a name with neither, e.g. "Area1.zip", takes the
					// map branch with FLAG_MAP.
					if(fileName.indexOf("Base") != -1) {
						to = new File(PATH_BASE_TARGET);
						if (!to.exists()) { to.mkdir(); } //to folder not exist  
						path_from = getURLWithSeparator(PATH_BASE_FROM)+(fileName);	
						zipFile = new File(path_from);
						check_flag = FLAG_BASE;						
					} 					
					else if (fileName.indexOf("Landmark") != -1) {
						to = new File(PATH_BASE_TARGET);
						if (!to.exists()) { to.mkdir(); } //to folder not exist  
						path_from = getURLWithSeparator(PATH_BASE_FROM)+(fileName);	
						zipFile = new File(path_from);
						check_flag = FLAG_LANDMARK;	
					}
					else{
						to = new File(PATH_MAP_TARGET);
						if (!to.exists()) { to.mkdir(); } //to folder not exist  
						
						path_from = getURLWithSeparator(PATH_MAP_FROM)+(fileName);
						zipFile = new File(path_from);
						check_flag = FLAG_MAP;
					}
					
					
					
					// A missing or empty archive stops the whole list: later files are not
					// processed, and archives already unpacked stay in place.
					if(zipFile.exists() == false || zipFile.length() == 0) {
						return new Exception("Download file info not found");
					}
					
					try {
						UnZipProcess(check_flag, to, zipFile, path_from, mCanceled);
					} catch (Exception e) {						
						return e;
					}
					
					// Map archives have a header archive with the same file name in the mapheader
					// cache folder; it is unpacked with check_flag still FLAG_MAP, but into the
					// header target.
					if(fileName.indexOf("Base") == -1 && fileName.indexOf("Landmark") == -1) {
						File toHeader = new File(PATH_HEADER_TARGET);
						if (!toHeader.exists()) { toHeader.mkdir(); } //to folder not exist //target
						String pathFrom = getURLWithSeparator(PATH_HEADER_FROM)+(fileName);	  //from
						File headerZipFile = new File(pathFrom);
						
						//해더 파일이 없다면 오류
						if(headerZipFile.exists() == false || headerZipFile.length() == 0) {
							
							// A header file that exists but is empty is not unpacked. Its bytes
							// are copied into the header target under a name where each "zip"
							// becomes "enz" ("Area1.zip" gives "Area1.enz"), and the loop then
							// moves on to the next archive.
							if(headerZipFile.exists() == true && headerZipFile.length() == 0)
							{
								FileInputStream fis=null;
								FileOutputStream fos=null;
								try
								{
									fis = new FileInputStream(pathFrom);
									fos = new FileOutputStream(getURLWithSeparator(PATH_HEADER_TARGET)+(fileName.replace("zip", "enz")));
						
									byte[] buf = new byte[1024];
									int len=0;
									while((len=fis.read(buf, 0, buf.length)) != -1)
									{
										fos.write(buf, 0, len);
									}			
								
								}								
								catch(Exception e)
								{
									return e;
								}
								finally
								{
									if(fos != null) {try{fos.close();}catch(IOException ex){}}
									if(fis != null) {try{fis.close();}catch(IOException ex){}}
								}
								
								continue;
							}
							// An absent header file fails the whole run, just as a missing map
							// archive does.
							return new Exception("Download file info not found");

						}
						try {
							UnZipProcess(check_flag, toHeader, headerZipFile, pathFrom, mCanceled);
						} catch (Exception e) {							
							return e;							
						}					
					} 
										
				}
			}
			// Cancellation is reported as an error only if no earlier failure returned first.
			if(mCanceled)
			{
				return new Exception("Process canceled");
			}
			return null;
		}

		@Override
		protected void onPostExecute(Exception result) {
			super.onPostExecute(result);
			if (result == null) {
				pCallback.onUnZipEnd();
			}
			else
			{
				pCallback.onErrorOccured(result);
			}
		}

	}
	
	
	
	//압축해제 프로세스
	public void UnZipProcess(int flags, File to, File zipFile, String path_from, boolean isCanceled) throws Exception
	{
		ZipFile zf = null;
		InputStream is = null;
		RandomAccessFile raf = null;
		try {
			// A missing or empty archive returns quietly here; the task checks for this case
			// itself before calling.
			if(zipFile.exists() == false || zipFile.length() == 0) return;
		
			zf = new ZipFile(path_from);

			Enumeration<?> enu = zf.entries();

			int size =-1;
			byte[] buf = new byte[256*1024];
			String un_fname = "";

			while (enu.hasMoreElements() && isCanceled == false) {

				ZipEntry z = (ZipEntry)enu.nextElement();
				String name = z.getName();
				// Splits the name on both / and \ and throws for any ".." component: "a/../b"
				// aborts the whole archive, while "a..b" is accepted.
				if (hasParentReference(name)) {
					throw new IOException("Invalid zip entry: " + name);
				}

				// PATH_JUNCTION and PATH_LANDMARK are "/", so those branches build the same path
				// as the plain separator branch. Only TTS entries differ: "TTSDB30/x.db" lands in
				// root + "/localization/voice/tts/TTSDB30/x.db". The default branch joins the
				// names with no separator.
				switch(flags)
				{
				case FLAG_MAP:
					un_fname = to.getAbsolutePath() + "/" + z.getName();  // folder_path + "/" + zipentry.getName()
					break;
				case FLAG_MAP_HEADER:
					un_fname = to.getAbsolutePath() + "/" + z.getName();  // folder_path + "/" + zipentry.getName()
					break;
				case FLAG_BASE:
					if ( (name.indexOf(STRING_JUNCTION) != -1) ||  (name.indexOf(STRING_TMC) != -1)){
						un_fname = to.getAbsolutePath() +PATH_JUNCTION+z.getName();
					} else if (name.indexOf(STRING_TTS) != -1) {
						un_fname = to.getAbsolutePath() +PATH_TTS+z.getName();
					} else {
						un_fname = to.getAbsolutePath() + File.separator + z.getName();
					}
					break;
				case FLAG_LANDMARK:
					if (name.indexOf(STRING_LANDMARK) != -1){
						un_fname = to.getAbsolutePath() +PATH_LANDMARK+z.getName();
					} else {
						un_fname = to.getAbsolutePath() + File.separator + z.getName();
					}
					break;
				default:
					un_fname = to.getAbsolutePath() + z.getName();
					break;
				}
				
		
				File actual = new File(un_fname);

				if(z.isDirectory()) {
					actual.mkdirs();
				} else {
					
					// A file whose length differs from the entry size is removed, so a shorter or
					// longer leftover is rewritten from scratch. An entry of unknown size (-1) is
					// therefore removed and rewritten on every run.
					if(actual.length() != z.getSize()) {
						actual.delete();
					}
					
					if(actual.exists() == false || actual.length() < z.getSize()) {
						is = zf.getInputStream(z);
						raf = new RandomAccessFile(actual, "rw");

						// RandomAccessFile in "rw" mode has just created the file, so this check
						// is true. After the deletion above the length is 0, so skip and seek both
						// start at offset 0.
						if(actual.exists()) {
							long file_size = actual.length();
							is.skip(file_size);
							raf.seek(file_size);
						}

						while((size = is.read(buf)) != -1 && isCanceled == false) {
							raf.write(buf, 0, size);
						}

						// Streams are closed for each entry; the finally block closes only the
						// ZipFile and the last RandomAccessFile.
						raf.close();
						is.close();
					}
				}			
			}

		} finally {
			if (zf != null) {try {zf.close();}catch(IOException ex){}}
			if (raf != null) {try {raf.close();}catch(IOException ex){}}
		}
		
	}

	private static boolean hasParentReference(String name) {
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return true;
			}
		}
		return false;
	}
	
	
	
	/**
	 * onUnZipStart comes from onPreExecute and the other two from onPostExecute, so all three run
	 * on the UI thread.
	 */
	public interface OnUnZipCallback{
		public void onUnZipStart();
		public void onErrorOccured(Exception abc);
		public void onUnZipEnd();
	}
	
}
