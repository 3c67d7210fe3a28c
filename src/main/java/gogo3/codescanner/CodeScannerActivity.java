package gogo3.codescanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.util.LogUtil;

import java.util.List;

import gogo3.ennavcore2.R;

/**
 * Shows the back camera and reads a QR code from its preview frames. The first code read is
 * returned as extra KEY_CODE_NUMBER with RESULT_OK; back, or a camera that cannot be opened,
 * returns RESULT_CANCELED.
 */
public class CodeScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	public static final String KEY_CODE_NUMBER = "KEY_CODE_NUMBER";

	private static final int CAMERA_ID = 0;

	private Camera camera;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_scanner);

		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.scanner_surface);
		surfaceView.getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			camera = Camera.open(CAMERA_ID);

			// The preview turns with the screen; the frames are decoded as the camera gives them,
			// since a QR code reads in any orientation.
			Camera.CameraInfo info = new Camera.CameraInfo();
			Camera.getCameraInfo(CAMERA_ID, info);
			int degrees = getWindowManager().getDefaultDisplay().getRotation() * 90;
			camera.setDisplayOrientation((info.orientation - degrees + 360) % 360);

			Camera.Parameters params = camera.getParameters();
			List<String> focusModes = params.getSupportedFocusModes();
			if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				camera.setParameters(params);
			}

			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(this);
			camera.startPreview();
		} catch (Exception e) {
			LogUtil.logException(e);
			releaseCamera();
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}

	/**
	 * Runs on the main thread for every preview frame (NV21, luminance first) until a code is
	 * read.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
				0, 0, size.width, size.height, false);
		try {
			Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			LogUtil.logMethod("QR code : " + result.getText());

			releaseCamera();
			Intent intent = new Intent();
			intent.putExtra(KEY_CODE_NUMBER, result.getText());
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// No code in this frame; the next one is tried.
		} finally {
			reader.reset();
		}
	}

	private void releaseCamera() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
