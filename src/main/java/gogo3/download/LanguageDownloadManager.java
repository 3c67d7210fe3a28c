/*
 * Downloads a named file from a server directory into the device storage folder and reports
 * progress to a callback, and checks for, verifies and launches installation of a speech package
 * file. A caller first builds LanguageDownloadManager, which reads the storage path into the
 * static PATH_LANG_FROM and creates that folder. It then calls StartDownloadLanguage and executes
 * the returned DownloadFileAsync task, which reads the URL, fileName and callback fields stored on
 * the outer object. The static helpers work on their own, using the same storage path and the
 * package-file constants.
 */
package gogo3.download;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.content.FileProvider;

import gogo3.ennavcore2.EnActivity;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class LanguageDownloadManager {

    /**
     * Static, so every instance shares it, and each constructor call overwrites it; downloads are
     * written into this folder.
     */
    public static String PATH_LANG_FROM;

    public static final String TTS_PACAKGE_FILE_NAME = "Susan_Primium_High.apk";
    private static final String TTS_PACAKGE_NAME = "com.ixnotec.vocalizer.langpack.susan";
    /**
     * Exact byte count that isTTSApkFileExist requires before it treats a stored package file as
     * complete.
     */
    public static final long TTS_PACAKGE_FILE_SIZE = 158747710;

    public static final int PROGRESS_MAX = 100;
    
    
    public Activity pActivity;
    public LanguageDownloadManager(Activity activity) {
    	pActivity = activity;
    	
    	// File.mkdir creates only the last folder of the path, so it returns false and creates
    	// nothing when a parent folder is missing.
    	PATH_LANG_FROM = DeviceMemoryManager.loadMemoryPath(pActivity);
    	File dir = new File(DeviceMemoryManager.loadMemoryPath(pActivity));
	    if (!dir.exists()) {
	        dir.mkdir();
	    }
	    
    }

    public interface LanguageDownloadProcessCallback{
    	void onProcessStart();
    	void onUpdateFile(String fileName);
    	void onUpdateProgress(int[] progress);
    	void onProcessSuccess();
    	void onErrorOccoured(Exception e);
    }
    
    public LanguageDownloadProcessCallback	callback;
    
    public String URL;
    public String fileName;

	/**
	 * Only stores the arguments on this manager and returns a new task; nothing starts until the
	 * caller executes it. The task reads URL, fileName and callback when it runs, so a second call
	 * before then changes what an earlier task downloads.
	 */
	public DownloadFileAsync StartDownloadLanguage(String URL, String fileName, LanguageDownloadProcessCallback callback){
    	
    	this.URL = URL;
		this.fileName = fileName;
		this.callback = callback;
		
		return new DownloadFileAsync();
    }
	
	public class DownloadFileAsync extends AsyncTask<Void, Long, Exception> {
		/**
		 * Loop guard for the copy in doInBackground: set in onPreExecute, cleared on error,
		 * cancellation or completion, and public so outside code can stop the copy between chunks.
		 */
		public boolean mThreadRunning;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			mThreadRunning = true;
			
			callback.onProcessStart();
		}

		@Override
		protected Exception doInBackground(Void... aURL) {
			HttpURLConnection urlConnection = null;
			InputStream inputStream = null;
			OutputStream outStream = null;
			try {
				// Runs on the background thread, unlike the other callback methods, which
				// AsyncTask calls on the UI thread.
				callback.onUpdateFile(fileName);
				
				URL url = new URL(DownloadURLAndListManager.getURLWithSeparator(URL) + fileName);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setRequestProperty("connection", "close");
				urlConnection.setConnectTimeout(15000);
				
				urlConnection.connect(); // connect the URL Connection

				// Is -1 when the server sends no length, and onProgressUpdate then skips
				// reporting.
				int lenghtOfFile = urlConnection.getContentLength();
				inputStream = urlConnection.getInputStream();

	
				outStream = new FileOutputStream( DownloadURLAndListManager.getURLWithSeparator(PATH_LANG_FROM) + fileName);
				byte buff[] = new byte[1024];
				int len;

				long current = 0 ;
				// The same array is published on every chunk, with only index 0 updated; index 1
				// keeps the total length.
				Long progress[] = new Long[]{current, (long) lenghtOfFile};
				while ((len = inputStream.read(buff)) != -1 && mThreadRunning) {
					current += len;

					progress[0]=current; 
					publishProgress(progress);
					
					outStream.write(buff, 0, len);
					
                }

                outStream.flush();
				// Closing here covers the success path, and the finally block also closes on
				// error, so each stream may be closed twice.
				outStream.close();
				inputStream.close();

			} catch (Exception e) {
				e.printStackTrace();
				mThreadRunning = false;
				return e;
			} finally {
				try { if (outStream != null) outStream.close(); } catch (Exception ignored) {}
				try { if (inputStream != null) inputStream.close(); } catch (Exception ignored) {}
				if (urlConnection != null) urlConnection.disconnect();
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			mThreadRunning = false;
		}
		
		 @Override
         protected void onProgressUpdate(Long... progress) {
				if (progress[1] <= 0) return;
				// Long arithmetic keeps current times 100 from overflowing an int on large files;
				// for example, 52428800 of 104857600 bytes gives 50, sent as {50, 100}.
				int[] data = new int[]{ (int)(progress[0]*100/progress[1]), PROGRESS_MAX};
				
				callback.onUpdateProgress(data);
         }

		@Override
		protected void onPostExecute(Exception param) {
			mThreadRunning = false;
			// doInBackground returns null on success and the caught exception on failure.
			if(param == null){
				callback.onProcessSuccess();
			}else{
				callback.onErrorOccoured(param);
			}
		}
	}
    
	
	
/**
 * Returns true only when the file exists at exactly TTS_PACAKGE_FILE_SIZE bytes. It deletes a file
 * of any other size, so a partial download is removed.
 */
public static boolean isTTSApkFileExist(EnActivity activity){
		File tmpfile = new File(DeviceMemoryManager.loadMemoryPath(activity) + File.separator + LanguageDownloadManager.TTS_PACAKGE_FILE_NAME);
		if(tmpfile.exists()){
			if(tmpfile.length() == LanguageDownloadManager.TTS_PACAKGE_FILE_SIZE){
				return true;
			}else{
				tmpfile.delete();
			}
		}
		return false;
	}

	
	/**
	 * Walks the full installed-package list and stops at the first exact name match.
	 */
	public static boolean isTTSApkInstalled(EnActivity activity) {
        boolean bInstall = false;

        List<PackageInfo> packInfos = activity.getPackageManager().getInstalledPackages(0);

        for (PackageInfo pInfo : packInfos) {
            if (pInfo.packageName.equals(LanguageDownloadManager.TTS_PACAKGE_NAME)) {
            	bInstall = true;
            	break;
            }
        }
        return bInstall;
    }
	
	
	public static void startInstallTTSApk(EnActivity activity){
		Intent promptInstall;

		promptInstall = new Intent(Intent.ACTION_VIEW);
		File file = new File(DeviceMemoryManager.loadMemoryPath(activity) + File.separator + LanguageDownloadManager.TTS_PACAKGE_FILE_NAME);
		// From API 24 a file URI cannot be handed to another app, so a FileProvider content URI
		// with a read grant is used. The authority string must match a provider declared for this
		// app. Older versions get a plain file URI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile( activity, "com.namsung.axxerarv.fileprovider", file);
			promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			promptInstall.setDataAndType(apkUri,"application/vnd.android.package-archive");
		} else {
			promptInstall.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		}
		activity.startActivityForResult(promptInstall, 1);		
	}  
	

}
