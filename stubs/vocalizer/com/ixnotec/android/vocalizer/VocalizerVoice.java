/*
 * Stand-in for the Vocalizer TTS engine's voice description (see VocalizerEngine).
 */
package com.ixnotec.android.vocalizer;

public class VocalizerVoice {
	private final String language;
	private final String voiceName;
	private final String voiceOperatingPoint;

	VocalizerVoice(String language, String voiceName, String voiceOperatingPoint) {
		this.language = language;
		this.voiceName = voiceName;
		this.voiceOperatingPoint = voiceOperatingPoint;
	}

	public String getLanguage() {
		return language;
	}

	public String getVoiceName() {
		return voiceName;
	}

	public String getVoiceOperatingPoint() {
		return voiceOperatingPoint;
	}
}
