/*
 * Copies the bundled raw resource tempobb to a fixed OBB file in the app's folder on external
 * storage, on a background thread, and checks the copy by comparing CRC32 values. onPreExecute
 * shows a cancelable progress dialog. doInBackground takes the checksum of the raw stream, copies
 * it with copyRaw, then takes the checksum of the copied file. onPostExecute shows a notice whose
 * OK button sends message 1 (checksums match) or 0 (mismatch) to the given Handler. An exception
 * or a user cancel goes to onCancelled, which deletes the copy and shows a dialog that finishes
 * the Activity.
 */
package gogo3.download;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.view.View;

import com.util.CustomDialog;
import com.util.LogUtil;

import gogo3.ennavcore2.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class GetObbFromRawProcess extends AsyncTask<Void, Void, Exception> {
	
	private String ERROR_TAG = getClass().getSimpleName()+" error : ";
	
	public Handler tHandler = null;

	public Dialog dialogFailed = null;
	
	public File copyPath = null;
	/**
	 * The two starting values differ, so the fields match only after both checksums have really
	 * been computed.
	 */
	public long CHECKSUM_RAW = 0;
	public long CHECKSUM_COPY = 1;
	public boolean COPY_SUCCESS = false;
	CustomDialog progress = null;
	
	private Activity pActivity;
	private Context pContext;
	
	public GetObbFromRawProcess(Activity activity, Handler handler){
		
		pActivity = activity;
		pContext = pActivity;
		tHandler = handler;

		File file = Environment.getExternalStorageDirectory();
		
		// mkdirs builds the whole obb/package folder chain, which copyRaw needs before it can
		// create the file.
		File copyFolder = new File(file.getAbsolutePath() + "/Android/obb/" + pContext.getPackageName());  
		
		if(!copyFolder.exists()) copyFolder.mkdirs();
		
		
		copyPath = new File( file.getAbsolutePath() + "/Android/obb/" + pContext.getPackageName() + "/main.40.gogo3.encn.obb" );
		
	}
	
	
	@Override
	protected void onPreExecute() {
		
		progress = new CustomDialog(pContext);
		progress.setMessage(pContext.getString(R.string.BASEFILEDOWNLOADING));
		progress.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				// onCancelled is also called directly here, so the progress dialog closes and the
				// copy is deleted right away, without waiting for the background thread to stop.
				if(GetObbFromRawProcess.this.getStatus() == AsyncTask.Status.RUNNING) {
					GetObbFromRawProcess.this.cancel(true);
					GetObbFromRawProcess.this.onCancelled();
				}							}
		});
		progress.show();
		super.onPreExecute();
	}
	
	
	@Override
	protected Exception doInBackground(Void... params) {
		// The resource is opened twice, once for this checksum and again inside copyRaw, and each
		// stream is closed after its own pass.
		InputStream check_stream_raw = pContext.getResources().openRawResource(R.raw.tempobb);
		try {
			try {
				CHECKSUM_RAW = getFileChecksum32(check_stream_raw);
			} finally {
				check_stream_raw.close();
			}
		} catch (Exception e) {
			System.out.println(ERROR_TAG+"raw file CHECKSUM failed");
			
			return e;
		}
 		
		if (copyPath != null) {
			try {
				copyRaw(pContext.getResources(), R.raw.tempobb, copyPath.getAbsolutePath());
			} catch (Exception e) {
				System.out.println(ERROR_TAG+"copy failed");
				return e;
			}
		}

		FileInputStream check_stream_copy = null;
		try {
			check_stream_copy = new FileInputStream(copyPath);
		} catch (Exception e) {
			System.out.println(ERROR_TAG+"copy file open failed");
			return e;
		}
		try {
			try {
				CHECKSUM_COPY = getFileChecksum32(check_stream_copy);
			} finally {
				check_stream_copy.close();
			}
		} catch (Exception e) {
			System.out.println(ERROR_TAG+"copy file CHECKSUM failed");
			return e;
		}
		
		return null;
	}

	
	@Override
	protected void onPostExecute(Exception result) {
		
		if(result == null ) {
			
			if(progress != null && progress.isShowing()) {
				progress.dismiss();
				progress = null;
			}
			
			// Equal CRC32 values send 1 to the Handler after OK; unequal values send 0. The
			// progress dialog is dismissed before either notice appears.
			if(CHECKSUM_RAW != CHECKSUM_COPY) {
				final CustomDialog mFailedCustomDialog = new CustomDialog(pActivity, 1);
				mFailedCustomDialog.setTitle(R.string.NOTICE);	
				mFailedCustomDialog.setMessage(R.string.notification_download_failed);
				mFailedCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mFailedCustomDialog.dismiss();
						tHandler.sendEmptyMessage(0);
					}});
					mFailedCustomDialog.show();
			} else {
				final CustomDialog mSuccessCustomDialog = new CustomDialog(pActivity, 1);
				mSuccessCustomDialog.setTitle(R.string.NOTICE);	
				mSuccessCustomDialog.setMessage(R.string.notification_download_complete);
				mSuccessCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						mSuccessCustomDialog.dismiss();
						tHandler.sendEmptyMessage(1);
					}});
				mSuccessCustomDialog.show();
			}
		} else {
			// Any failure in the background takes the same path as a user cancel: the copy is
			// deleted and the failure dialog appears.
			result.printStackTrace();
			onCancelled();
		}
		
	}
	
	@Override
	protected void onCancelled() {
		if(progress != null && progress.isShowing()) {
			progress.dismiss();
			progress = null;

		}
		// Removes a partial or failed copy; delete simply returns false when no file exists.
		File f = new File(copyPath.getAbsolutePath());
		f.delete();
		
		
		// The dialog is built once and reused, and it is shown only when not already showing, so
		// onCancelled running twice after a cancel still leaves a single dialog.
		if(dialogFailed == null) {
			final CustomDialog mCustomDialog = new CustomDialog(pContext, 1);
			mCustomDialog.setTitle(R.string.NOTICE);	
			mCustomDialog.setMessage(R.string.state_failed_cancelled);
			mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					mCustomDialog.dismiss();
					pActivity.finish();
				}
			});				
			
			mCustomDialog.setPositiveButton(R.string.OK, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCustomDialog.dismiss();
					pActivity.finish();
				}
			});
			
			dialogFailed = mCustomDialog;
		}	
		
		if(!dialogFailed.isShowing()) {
			dialogFailed.dismiss();
			dialogFailed.show();
		}

	}


	public void copyRaw(Resources resources, int rawId, String toPath) throws IOException {
    	LogUtil.logMethod(getClass().getSimpleName()+" - copyRaw Excute");
    	File f = new File(toPath);
        if(!f.exists()) { 
        	f.createNewFile(); 
        }
        
        byte buf[]=new byte[1024*8];
        
        InputStream in = resources.openRawResource(rawId);
        BufferedInputStream inStream = new BufferedInputStream(in);

        try {
        FileOutputStream out = new FileOutputStream(toPath);
        try {
        
        int len;
        
        // read returns -1 at end of stream; a read of zero bytes writes nothing and the loop goes
        // on.
        while((len=inStream.read(buf))>=0){

        	out.write(buf,0,len);

        }
        
        out.flush();
        } finally {
        	out.close();
        }
        } finally {
        	inStream.close();
        }

    }
	
	/**
	 * Reading the stream to its end through CheckedInputStream feeds every byte into the CRC32, so
	 * the value covers the whole content; an empty stream gives 0. The caller must close the
	 * stream.
	 */
	public static long getFileChecksum32(InputStream in) throws IOException
	{
	    CheckedInputStream cis = new CheckedInputStream(in, new CRC32()); 
	    byte[] buf = new byte[1024];
	    while(cis.read(buf) > 0)
	    {
	    }
	    return cis.getChecksum().getValue();
	}
}
