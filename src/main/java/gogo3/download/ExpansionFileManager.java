/*
 * Brings the app's expansion data onto the device and unpacks it, keeping the text-to-speech voice
 * folder intact. Data arrives through the downloader service, through GetObbFromRawProcess
 * signalling tHandler, or through a direct call to startObbUnzipProcess. Each path runs the same
 * chain: DeleteFileAndUnZip backs up the voice folder into a temp folder and deletes the old
 * resource folders. unZipBaseData then unpacks the archive into the memory root, and RecoverTTSDB
 * copies the backup back, deletes the temp folder and reports success through pCallback. Failures
 * at any step go to pCallback.onErrorOccoured. The tasks share mProgressDialog,
 * mIsDecompressPossible and tHandler.
 */
package gogo3.download;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.util.CustomDialog;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExpansionFileManager implements IDownloaderClient {
	
	/**
	 * Used as the expansion file's version, so the file name that Helpers builds depends on this
	 * value.
	 */
	public static final int VERSION_CODE = 40;
	
	public static final int FLAG_SUCCESS = 1;
	public static final int FLAG_VERSION = VERSION_CODE;
	public static final int FLAG_RETRY = 0;
	
	/**
	 * Expected archive size in bytes. It is checked for an exact size match, for unzip room with a
	 * 20% margin, and for raw-copy room without a margin.
	 */
	public static final long EXPENSION_FILE_SIZE = 21236871;
		
	/**
	 * One entry, the main expansion file; unZipBaseData and the error path read index 0 directly.
	 */
	public static final XAPKFile[] xAPKS = {
        new XAPKFile(true, FLAG_VERSION, EXPENSION_FILE_SIZE),
	};
	
	/**
	 * Relative to mRootPath; this folder survives the unzip by being backed up before it and
	 * restored after it.
	 */
	public static String LOCALIZATION_PATH = "localization/voice/tts/TTSDB30/"; 

	/**
	 * Immutable description of one expected expansion file: main or patch, its version, and its
	 * exact byte size.
	 */
	public static class XAPKFile {
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;

        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }
	
	public EnActivity pActivity;
	public TextView download_name;
	public TextView tvNeedBody;
	public CustomDialog mProgressDialog = null;
	
	/**
	 * Receives the downloader service's messages; its messenger is handed to the service in
	 * onServiceConnected, so it must be set first.
	 */
	public IStub mDownloaderClientStub;
	/**
	 * Last downloader state shown; it starts at 0, so setState skips the first update only if the
	 * first state is 0.
	 */
	public int mState;
	public IDownloaderService mRemoteService;
	public ProgressBar progress;
	
	public String mRootPath = null;
	/**
	 * Temporary backup location for the voice folder while the resource folders are deleted and
	 * re-extracted.
	 */
	public String mTargetPath = null;
	
	public GetObbFromRawProcess asyncraw = null;
	/**
	 * Replaced in initRawCopy by a handler that also reacts to raw-copy messages; size updates
	 * from the unzip are posted through whichever handler is current.
	 */
	public Handler tHandler = null;
	
	public ExpansionDataDeCompresser mDecompresser;
	public ObbProcessCallback pCallback;
	
	public boolean mIsDecompressPossible;

	/**
	 * Receives the final outcome of the whole sequence; several steps can report an error.
	 */
	public interface ObbProcessCallback {
		
		public void onErrorOccoured(Exception e);
		public void onProcessSuccess(EnActivity pActivity);
	}
	
	/**
	 * new Handler() binds to the calling thread's looper, so the constructor must run on a thread
	 * with a looper, such as the main thread. Both paths come from the same memory root; the root
	 * gets a trailing slash for concatenation.
	 */
	@SuppressLint("HandlerLeak")
	public ExpansionFileManager(EnActivity pActivity, 
			TextView download_name, TextView tvNeedBody, 
			CustomDialog mProgressDialog, ProgressBar progress, ObbProcessCallback pCallback) {
		this.pActivity = pActivity;
		this.download_name = download_name;
		this.tvNeedBody = tvNeedBody;
		this.mProgressDialog = mProgressDialog;
		this.progress = progress;
		this.pCallback = pCallback;

		tHandler = new Handler();
		mRootPath = DeviceMemoryManager.loadMemoryPath(pActivity) + "/";
		mTargetPath = DeviceMemoryManager.loadMemoryPath(pActivity) + "/bringgo_temp/";
	}
	
	/**
	 * Checks that each of the Expansion APK files exists with the expected size.
	 *
	 * @return true if all expansion files are present
	 */
	
	boolean expansionFilesDelivered() {
	    // Stops at the first file whose name is missing or whose size differs from mFileSize.
	    for (XAPKFile xf : xAPKS) {
	        String fileName = Helpers.getExpansionAPKFileName(pActivity, xf.mIsMain, xf.mFileVersion);
	        if (!Helpers.doesFileExist(pActivity, fileName, xf.mFileSize, false))
	            return false;
	    }
	    return true;
	}
	
	/**
	 * Enters the chain directly, without a download. The thread-pool executor lets the task run
	 * alongside other AsyncTasks instead of waiting in the serial queue.
	 */
	public void startObbUnzipProcess() {
		DeleteFileAndUnZip mTask = new DeleteFileAndUnZip();
		mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}
	
	/**
	 * The notification intent reopens this activity's class with REORDER_TO_FRONT and the launch
	 * action and categories, so an existing instance is brought forward instead of a new one being
	 * stacked. When no download is needed, nothing further happens here. Package lookup failures
	 * are only printed.
	 */
	public void startDownloadService() {
		// Build an Intent to start this activity from the Notification
        mDownloaderClientStub = DownloaderClientMarshaller.CreateStub(this, ExpansionDataDownloaderService.class);
        try {
	        Intent launchIntent = pActivity.getIntent();
	        Intent intentToLaunchThisActivityFromNotification = new Intent(
	        		pActivity, pActivity.getClass());
	        intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());
	        
	        if (launchIntent.getCategories() != null) {
	            for (String category : launchIntent.getCategories()) {
	                intentToLaunchThisActivityFromNotification.addCategory(category);
	            }
	        }
	
	        // Build PendingIntent used to open this activity from Notification
	        PendingIntent pendingIntent = PendingIntent.getActivity(
	                pActivity, 0, intentToLaunchThisActivityFromNotification,
	                PendingIntent.FLAG_UPDATE_CURRENT);
	        // Request to start the download
	        int startResult = DownloaderClientMarshaller.startDownloadServiceIfRequired(pActivity,
	                pendingIntent, ExpansionDataDownloaderService.class);
	        
	        if (startResult != DownloaderClientMarshaller.NO_DOWNLOAD_REQUIRED) {
	            // The DownloaderService has started downloading the files, 
	        	// show progress
	        	mDownloaderClientStub =
    	                DownloaderClientMarshaller.CreateStub(this, ExpansionDataDownloaderService.class);
	        	
	        } else {
	            // The DownloaderService is not required
	            return; 
	        }
        } catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Recurses through directories, creating each target level with mkdir. Only one level is
	 * created at a time, so callers create the destination root with mkdirs first. Files are
	 * copied in 1024-byte chunks, and an existing target file is truncated and overwritten. The
	 * nested finally blocks close the output and then the input even when a read or write throws.
	 */
	public void copyDirectory(File kaynakKlasor, File hedefKlasor) throws IOException {
	    if(kaynakKlasor.isDirectory()) {
	        if(!hedefKlasor.exists())
	            hedefKlasor.mkdir();
	 
	        String siraliDizi[] = kaynakKlasor.list();
	         
	        for(int i=0; i < siraliDizi.length; i++) {
	            File kSil = new File(kaynakKlasor, siraliDizi[i]);
	            File hSil = new File(hedefKlasor, siraliDizi[i]);
	 
	            // dosya ise hedef dosya ismi ile birlikte yeni
	            // bir dosya olusturarak kopyalama islemi yapilir
	            copyDirectory(kSil, hSil);
	        }
	 
	    } else {
	         
	        InputStream giris = new FileInputStream(kaynakKlasor);
	        try {
	        OutputStream cikis = new FileOutputStream(hedefKlasor);
	        try {
	 
	        byte buffer[] = new byte[1024];
	        int uzunluk;
	        while((uzunluk = giris.read(buffer)) > 0 ) {
	            cikis.write(buffer, 0, uzunluk);
	        }
	 
	        } finally {
	            cikis.close();
	        }
	        } finally {
	            giris.close();
	        }
	    }
	}
	
	/**
	 * Deletes depth-first, because a directory can only be removed once empty. The result reflects
	 * only the final delete of path itself; failures on children are ignored. A missing path
	 * returns false.
	 */
	public boolean deleteDirectory(File path) {
		if(!path.exists())
		    return false;
		
		 File[] files = path.listFiles();
		 
		 for( int i=0; i < files.length; i++ ) {
		     if( files[i].isDirectory() ) {
		         deleteDirectory(files[i]);
		     }
		     else {
		         files[i].delete();
		     }
		 }
		 
		 return( path.delete() );
	}
	
	/**
	 * Clears the four top-level data folders before the archive is unpacked. The voice folder
	 * lives under localization, which is why DeleteFileAndUnZip backs it up before calling this.
	 */
	public void deleteExistResourceFiles() {
		String mExternalPath = DeviceMemoryManager.loadMemoryPath(pActivity);
		
		File config = new File(mExternalPath+"/config/");
		File help = new File(mExternalPath+"/help/");
		File localization = new File(mExternalPath+"/localization/");
		File resource = new File(mExternalPath+"/resource/");
		
		if(config.exists())
			deleteDirectory(config);
		if(help.exists())
			deleteDirectory(help);
		if(localization.exists())
			deleteDirectory(localization);
		if(resource.exists())
			deleteDirectory(resource);
	}
	
	/**
	 * Final step: puts the backed-up voice folder back on top of the freshly unpacked localization
	 * data. Files with the same name from the archive are overwritten.
	 */
	public class RecoverTTSDB extends AsyncTask<Void, Void, Void> {

		private IOException mCopyError;

		@Override
		protected void onPreExecute() {
			// Replaces any dialog still showing from an earlier step, so only one loading dialog
			// is visible.
			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();			
			
			mProgressDialog = new CustomDialog(pActivity);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(pActivity.getString(R.string.LOADING));
			mProgressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			File mTarget = new File(mTargetPath);
			File mDestination = new File(mRootPath+LOCALIZATION_PATH);
			
			// When there is no backup, nothing is copied, yet success is still reported.
			if(mTarget.exists()) {
				if(!mDestination.exists())
					mDestination.mkdirs();
				
				try {
					copyDirectory(mTarget, mDestination);
				} catch (IOException e) {
					e.printStackTrace();
					mCopyError = e;
				}
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void test) {
			mProgressDialog.dismiss();
			
			// On a copy error the temp folder is left in place, so the backup is not lost.
			if(mCopyError != null) {
				pCallback.onErrorOccoured(mCopyError);
				return;
			}
			
			File mTarget = new File(mTargetPath);
			deleteDirectory(mTarget);
			
			pCallback.onProcessSuccess(pActivity);
		}
	};
	
	/**
	 * First step of the chain. The temp folder is cleared on the UI thread before the background
	 * copy starts, so files from an earlier run cannot mix into the new backup.
	 */
	public class DeleteFileAndUnZip extends AsyncTask<Void, Void, Void> {

		private IOException mCopyError;

		@Override
		protected void onPreExecute() {
			if(mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			
			mProgressDialog = new CustomDialog(pActivity);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage(pActivity.getString(R.string.LOADING));
			mProgressDialog.show();
			
			File mTarget = new File(mTargetPath);
			
			if(mTarget.exists())
				deleteDirectory(mTarget);
		}

		@Override
		protected Void doInBackground(Void... params) {
			
			File mDestination = new File(mRootPath+LOCALIZATION_PATH);
			File mTarget = new File(mTargetPath);
			
			// With no voice folder there is nothing to keep, so the backup is skipped and only the
			// deletion runs.
			if(mDestination.exists()) {
				if(!mTarget.exists())
					mTarget.mkdirs();
				
				try {
					copyDirectory(mDestination, mTarget);
				} catch (IOException e) {
					e.printStackTrace();
					mCopyError = e;
					// Returning before deleteExistResourceFiles leaves the existing data untouched
					// when the backup could not be made.
					return null;
				}
			}
			
			deleteExistResourceFiles();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void test) {
			mProgressDialog.dismiss();
			
			if(mCopyError != null) {
				pCallback.onErrorOccoured(mCopyError);
				return;
			}
			// Unzipping begins only after the backup and deletion have finished.
			unZipBaseData();
		}
	};
	
	/**
	 * Unpacks every listed expansion file that exists with the exact expected size into the memory
	 * root. If none qualifies, no unzip starts and no callback fires.
	 */
	public void unZipBaseData() {

		mDecompresser = new ExpansionDataDeCompresser();
		ExpansionDataDeCompresser.OnUnZipCallback callback = new ExpansionDataDeCompresser.OnUnZipCallback() {
			
			@Override
			public void onUnZipStart() {
				// This flag is set once per unzip. The end, error and progress callbacks below do
				// nothing while it is false; without room the unzip is cancelled and the caller
				// gets the "Not enough memory" error at once.
				mIsDecompressPossible = isDownloadAvailable(EXPENSION_FILE_SIZE, 
						DeviceMemoryManager.getRemainMemorySize(mRootPath));
				
				if(!mIsDecompressPossible) {
					download_name.setText("Expansion Data - "+pActivity.getString(R.string.NOTENOUGHMEM)+
							"("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");
					mDecompresser.cancel();
					pCallback.onErrorOccoured(new Exception("Not enough memory"));
				} else {
					download_name.setText("Expansion Data - "+pActivity.getString(R.string.text_decompressing)+
							"("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");
				}
			}
			
			@Override
			public void onUnZipEnd(boolean isPaused) {
				// A paused unzip only updates the label. Only a finished unzip moves on to
				// restoring the voice folder.
				if(mIsDecompressPossible) {
					
					if(!isPaused) {
						download_name.setText("Expansion Data - "+pActivity.getString(R.string.text_decompression_complete)+
								"("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");

						RecoverTTSDB task = new RecoverTTSDB();
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
					} else {
						download_name.setText("Expansion Data - "+pActivity.getString(R.string.text_decompression_paused)+
								"("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");
					}
				}
			}
			
			@Override
			public void onReturnDicomSize(float size) {
				// Posted through tHandler rather than set directly, so the TextView update runs on
				// that handler's looper thread.
				tHandler.post(new Runnable() {
					
					@Override
					public void run() {
						
						tvNeedBody.setText(DownloadProcessHelperNew.setUnitForSizeDisplay(size));
						tHandler.removeCallbacks(this);
					}
				});
			}
			
			@Override
			public void onErrorOccured(Exception e) {
				// Deleting the archive makes expansionFilesDelivered return false afterwards, so
				// the file is fetched or copied again on the next attempt.
				if(mIsDecompressPossible) {
					String fileName = Helpers.getExpansionAPKFileName(
							pActivity, xAPKS[0].mIsMain, xAPKS[0].mFileVersion);
					String zippedApkFilePath = Helpers.generateSaveFileName(
							pActivity, fileName);
					
					File zippedApkFile = new File(zippedApkFilePath);
					zippedApkFile.delete();
					
					download_name.setText("Expansion Data - "+pActivity.getString(R.string.text_decompression_failed)+
							"("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");
					pCallback.onErrorOccoured(e);
				}
			}
			
			@Override
			public void dataWrited(DownloadProgressInfo info) {
				
				// Unzip progress reuses the same progress bar as the download.
				if(mIsDecompressPossible) {
					onDownloadProgress(info);
				}
			}
		};
		
		for (XAPKFile xf : xAPKS) {
			String fileName = Helpers.getExpansionAPKFileName(
	                   pActivity, xf.mIsMain, xf.mFileVersion);
			if (Helpers.doesFileExist(pActivity, fileName, xf.mFileSize, false)) {
				String zippedApkFilePath = Helpers.generateSaveFileName(
						pActivity, fileName);
				
				mDecompresser.startUnZip(zippedApkFilePath, 
						DeviceMemoryManager.loadMemoryPath(pActivity), callback);
			}
		}
	}
	
	/**
	 * Requires 20% headroom over size. Example with size 21236871: the limit is 25484245.2, so
	 * remainMemory 25484245 gives false and 25484246 gives true. Equality also counts as not
	 * enough.
	 */
	public boolean isDownloadAvailable(long size, long remainMemory) {
		double mSize = (double)size;
		if((mSize * 1.2) >= remainMemory) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Both values are shifted right by 8 (divided by 256) so long byte counts fit the int range of
	 * ProgressBar. Example: a total of 21236871 becomes a max of 82956.
	 */
	@Override
	public void onDownloadProgress(DownloadProgressInfo progress) {
		progress.mOverallTotal = progress.mOverallTotal;
		this.progress.setMax((int) (progress.mOverallTotal >> 8));
		this.progress.setProgress((int) (progress.mOverallProgress >> 8));
	}
	
	@Override
	public void onServiceConnected(Messenger m) {
	      // Wraps the service messenger in a proxy, then registers this client's stub messenger so
	      // state and progress callbacks reach this object.
	      mRemoteService = DownloaderServiceMarshaller.CreateProxy(m);
	      mRemoteService.onClientUpdated(mDownloaderClientStub.getMessenger());
	}

	/**
	 * Updates the label only when the state changes, so repeated notifications do not reset it.
	 */
	public void setState(int newState) {
	      if (mState != newState) {
	          mState = newState;
	          download_name.setText("Expansion Data - "
	          + pActivity.getString(Helpers.getDownloaderStringResourceIDFromState(newState))+
	          "("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");
	      }
	}
	
	/**
	 * Only STATE_COMPLETED does more than set the bar mode. It starts DeleteFileAndUnZip and
	 * returns without touching the bar. The raw-copy handler also calls this with STATE_COMPLETED,
	 * so both sources enter the same chain.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onDownloadStateChanged(int newState) {
	       setState(newState);
	       boolean indeterminate;
	       switch (newState) {
           case IDownloaderClient.STATE_IDLE:
               // STATE_IDLE means the service is listening, so it's
               // safe to start making calls via mRemoteService.
               indeterminate = true;
               break;
           case IDownloaderClient.STATE_CONNECTING:
           case IDownloaderClient.STATE_FETCHING_URL:
               indeterminate = true;
               break;
           case IDownloaderClient.STATE_DOWNLOADING:
               indeterminate = false;
               break;

           case IDownloaderClient.STATE_FAILED_CANCELED:
           case IDownloaderClient.STATE_FAILED:
           case IDownloaderClient.STATE_FAILED_FETCHING_URL:
           case IDownloaderClient.STATE_FAILED_UNLICENSED:
               indeterminate = false;
               break;
           case IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION:
           case IDownloaderClient.STATE_PAUSED_WIFI_DISABLED_NEED_CELLULAR_PERMISSION:
               indeterminate = false;
               break;

           case IDownloaderClient.STATE_PAUSED_BY_REQUEST:
               indeterminate = false;
               break;
           case IDownloaderClient.STATE_PAUSED_ROAMING:
           case IDownloaderClient.STATE_PAUSED_SDCARD_UNAVAILABLE:
               indeterminate = false;
               break;
           case IDownloaderClient.STATE_COMPLETED:
        	   
        	   DeleteFileAndUnZip task = new DeleteFileAndUnZip();
        	   task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        	   return;
           default:
               indeterminate = true;
   	   }
       progress.setIndeterminate(indeterminate);
	}
	
	/**
	 * Ensures the memory root exists, then installs a handler on the calling thread for raw-copy
	 * messages. what 0 retries the copy; what 1 enters the unzip chain and drops the finished
	 * task.
	 */
	public void initRawCopy() {

		
		File mDirectory = new File(DeviceMemoryManager.loadMemoryPath(pActivity));
		if (!mDirectory.isDirectory()) {
			mDirectory.mkdirs();
		}

		tHandler = new Handler() {
			// handleing for recall asyncraw
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					startRawCopy();
					break;
				case 1:
					onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
					asyncraw = null;
					// Success is reported by RecoverTTSDB once the sequence has finished.
					break;
				default:
					break;
				}
			}
		};
		
		startRawCopy();
	}
	
	/**
	 * Unlike isDownloadAvailable, this check has no margin. Example: exactly 21236871 free bytes
	 * passes.
	 */
	public void startRawCopy() {
		long getSize=DeviceMemoryManager.getRemainMemorySize(mRootPath);
		
		if(getSize >= EXPENSION_FILE_SIZE) {

			asyncraw = null;
			asyncraw = new GetObbFromRawProcess(pActivity, tHandler);
			asyncraw.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			// memory is not enough
			final CustomDialog mCustomDialog = new CustomDialog(
					pActivity, 1);
			mCustomDialog.setTitle(R.string.ALERT);
			mCustomDialog.setMessage(R.string.NOTENOUGHMEM);
			// The error reaches pCallback only after the user presses OK, not when the dialog
			// opens.
			mCustomDialog.setPositiveButton(R.string.OK,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mCustomDialog.dismiss();

							pCallback.onErrorOccoured(new Exception("Not enough memory"));
						}
					});
			
			mCustomDialog.show();
		}
	}
}
