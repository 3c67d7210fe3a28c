/*
 * Stand-in for the Vocalizer TTS engine's audio format description (see VocalizerEngine). The app
 * reads nothing from it.
 */
package com.ixnotec.android.vocalizer;

public class VocalizerAudioSettings {

	VocalizerAudioSettings() {
	}
}
