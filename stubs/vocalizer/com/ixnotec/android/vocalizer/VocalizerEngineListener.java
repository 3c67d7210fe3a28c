/*
 * Stand-in for the Vocalizer TTS engine's listener (see VocalizerEngine).
 */
package com.ixnotec.android.vocalizer;

public interface VocalizerEngineListener {
	void onStateChanged(int state);

	void onVoiceListChanged();

	void onSpeakElementStarted(String element);

	void onSpeakElementCompleted(String element);
}
