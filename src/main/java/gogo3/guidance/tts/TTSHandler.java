/*
 * Forwards each message this handler receives to the TTS player callback; once destroyHandler
 * runs, incoming messages are dropped.
 */
package gogo3.guidance.tts;

import android.os.Handler;
import android.os.Message;

public class TTSHandler extends Handler{

	private TTSPlayer.TTSHandlerCallback mCallback;
	
	public TTSHandler(TTSPlayer.TTSHandlerCallback callback) {
		mCallback = callback;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(mCallback != null){
			mCallback.HandleMessage(msg);
		}
	}
	
	public void destroyHandler(){
		mCallback = null;
	}

}
