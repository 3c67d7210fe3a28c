/*
 * Stand-in for the Vocalizer TTS engine's audio-output listener (see VocalizerEngine).
 */
package com.ixnotec.android.vocalizer;

public interface VocalizerAudioOutputListener {
	void onAudioData(VocalizerAudioSettings settings, short[] data);
}
