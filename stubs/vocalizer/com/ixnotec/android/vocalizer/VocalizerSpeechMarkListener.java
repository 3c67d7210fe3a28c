/*
 * Stand-in for the Vocalizer TTS engine's speech-mark listener (see VocalizerEngine, which has no
 * speech marks to report).
 */
package com.ixnotec.android.vocalizer;

public interface VocalizerSpeechMarkListener {
	void onSpeechMarkReceived(VocalizerSpeechMark mark);
}
