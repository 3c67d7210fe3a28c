package gogo3.connectivity;

import android.os.Handler;
import android.os.Message;

import gogo3.ennavcore2.EnNavCore2Activity;

import java.io.UnsupportedEncodingException;

/**
 * After the BgWorker is created, you must call <code>handler.run()</code> to start it.
 *
 */
public class BgWorker extends Handler {
	/**
	 * doBackgroundWork returns a delay in ms (0 or more) to run again, NOT_REPEAT to stop until
	 * run() is called, or END to drop the callback for good.
	 */
	public static final int BGWORKER_NOT_REPEAT = -1;
	public static final int BGWORKER_END = -2;
	private EnNavCore2Activity.BgWorkerCallback mCallback;
	
	public BgWorker(EnNavCore2Activity.BgWorkerCallback callback) {
		mCallback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// mCallback만 null이 아니면 실행할 준비가 된 것.
		if (mCallback != null) {
			long nextInterval = 0;

			// 일감 시작
			try {
				// If this throws, nextInterval stays 0 and the work runs again at once.
				nextInterval = mCallback.doBackgroundWork(msg);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 다음 실행 명령
			if (nextInterval >= 0) {
				// 0이나 0이상의 값이면 지정된 시간이 후에 실행
				sendEmptyMessageDelayed(0, nextInterval);
			} else if (nextInterval == BGWORKER_END) { // 종료 명령 : -2
				// callback의 참조만 null로 해줘도, 더 이상 실행되지 않고, GC의 대상이 된다.
				mCallback = null;
			}
		}
	}
	
	/**
	 * Starts the worker by posting the first message.
	 */
	public void run() {
		sendEmptyMessage(0);
	}


}
