/*
 * Stand-in for the Vocalizer TTS engine's speech mark (see VocalizerEngine, which makes none).
 */
package com.ixnotec.android.vocalizer;

public class VocalizerSpeechMark {

	private VocalizerSpeechMark() {
	}
}
