package gogo3.download;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.Helpers;
import com.util.LogUtil;
import com.util.OrientationControl;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.R;

import java.io.File;

/**
 * Puts the expansion file in place when DownloadProcessActivity found it missing. The file is
 * copied from the bundled raw archive to the name and folder the expansion downloader uses. Result
 * 0 with a DownloadProcessActivity intent hands control back, and that screen then unzips it. Any
 * other way out leaves result 2, which closes the app like the download screen's failures do.
 */
public class ExpansionDataDownloaderActivity extends EnActivity {

	private ExpansionFileManager obbManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		OrientationControl.fixOrientation(this, true);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_process_activity);
		setTitleBarVisibility(View.GONE);
		setResult(2);

		TextView download_name = (TextView)findViewById(R.id.download_name);
		download_name.setText("Expansion Data ("+DownloadProcessActivity.NOW_STEP_OBB+"/"+DownloadProcessActivity.MAX_STEP+")");

		obbManager = new ExpansionFileManager(this, download_name, (TextView)findViewById(R.id.tvNeedBody),
				null, (ProgressBar)findViewById(R.id.download_progress), null);

		if (obbManager.expansionFilesDelivered())
			returnToDownloadProcess();
		else
			startRawCopy();
	}

	/**
	 * Message 0 (checksum mismatch) copies again; message 1 means the copy is complete.
	 */
	private final Handler copyHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				startRawCopy();
			} else if (msg.what == 1) {
				if (obbManager.expansionFilesDelivered()) {
					returnToDownloadProcess();
				} else {
					// The copy does not have the expansion file's expected size.
					LogUtil.logDownLoad("expansion file not delivered");
					finish();
				}
			}
		}
	};

	private void startRawCopy() {
		ExpansionFileManager.XAPKFile xf = ExpansionFileManager.xAPKS[0];
		GetObbFromRawProcess copy = new GetObbFromRawProcess(this, copyHandler);
		copy.copyPath = new File(Helpers.generateSaveFileName(this,
				Helpers.getExpansionAPKFileName(this, xf.mIsMain, xf.mFileVersion)));
		copy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
	}

	private void returnToDownloadProcess() {
		setResult(0, new Intent(this, DownloadProcessActivity.class));
		finish();
	}

	@Override
	public void titleRightButtonClicked() {
	}

	@Override
	public void titleLeftButtonClicked() {
	}
}
