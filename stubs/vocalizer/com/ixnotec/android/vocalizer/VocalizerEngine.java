/*
 * Stand-in for the Vocalizer TTS engine, with only the members the app calls. Speech is handed on
 * to Android's TextToSpeech, so it is heard on a device and recorded by Robolectric's
 * ShadowTextToSpeech. Vocalizer's escape tags (ESC, then "\tag\") are engine markup, such as
 * reading modes and effect sounds, and are dropped before speaking. One voice is offered:
 * "American English", "Susan", "premium-high". States and speak-element callbacks reach the
 * listeners on the main looper.
 */
package com.ixnotec.android.vocalizer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

public class VocalizerEngine {

	public static final int STATE_UNINITIALIZED = 0;
	public static final int STATE_INITIALIZED = 1;
	public static final int STATE_READY = 2;
	public static final int STATE_SPEAKING = 3;
	public static final int STATE_PAUSED = 4;

	private static final VocalizerVoice[] VOICES = {
		new VocalizerVoice("American English", "Susan", "premium-high"),
	};

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private TextToSpeech tts;
	private int state = STATE_UNINITIALIZED;
	private VocalizerVoice currentVoice;

	private VocalizerEngineListener listener;
	private VocalizerAudioOutputListener audioOutputListener;
	private boolean audioToListener;

	private float volume = 1.0f;
	private String lastText;
	private String lastId;

	public VocalizerEngine(Context context) {
		this.context = context;
	}

	public void setListener(VocalizerEngineListener listener) {
		this.listener = listener;
	}

	/**
	 * Android's TextToSpeech gives no speech marks, so this listener is never called.
	 */
	public void setSpeechMarkListener(VocalizerSpeechMarkListener listener) {
	}

	/**
	 * With audioToListener set, the synthesized samples (16-bit PCM) are also given to the listener.
	 */
	public void setAudioOutputListener(VocalizerAudioOutputListener listener, boolean audioToListener) {
		audioOutputListener = listener;
		this.audioToListener = audioToListener;
	}

	public void initialize() {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				if (status == TextToSpeech.SUCCESS)
					setState(STATE_INITIALIZED);
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(final String utteranceId) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						setState(STATE_SPEAKING);
						if (listener != null)
							listener.onSpeakElementStarted(utteranceId);
					}
				});
			}

			@Override
			public void onAudioAvailable(String utteranceId, byte[] audio) {
				if (!audioToListener || audioOutputListener == null)
					return;
				final short[] samples = new short[audio.length / 2];
				for (int i = 0; i < samples.length; i++)
					samples[i] = (short) ((audio[2 * i] & 0xFF) | (audio[2 * i + 1] << 8));
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						audioOutputListener.onAudioData(new VocalizerAudioSettings(), samples);
					}
				});
			}

			@Override
			public void onDone(final String utteranceId) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onSpeakElementCompleted(utteranceId);
						if (state == STATE_SPEAKING)
							setState(STATE_READY);
					}
				});
			}

			@Override
			public void onError(String utteranceId) {
				onDone(utteranceId);
			}
		});
	}

	public boolean isInitialized() {
		return state != STATE_UNINITIALIZED;
	}

	public void release() {
		if (tts != null) {
			tts.shutdown();
			tts = null;
		}
		currentVoice = null;
		setState(STATE_UNINITIALIZED);
	}

	/**
	 * Reads the installed voices again; the list never changes.
	 */
	public boolean reload() {
		if (!isInitialized())
			return false;
		if (listener != null)
			listener.onVoiceListChanged();
		return true;
	}

	public int getState() {
		return state;
	}

	/**
	 * A prioritized text interrupts what is being spoken; otherwise it is queued.
	 */
	public void speak(String text, boolean prioritize, String id) {
		if (tts == null || currentVoice == null)
			return;
		Bundle params = new Bundle();
		params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);
		tts.speak(text.replaceAll("\u001b\\\\[^\\\\]*\\\\", " ").replaceAll("\\s+", " ").trim(),
				prioritize ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params, id);
		lastText = text;
		lastId = id;
	}

	public boolean stop() {
		if (tts == null)
			return false;
		boolean stopped = tts.stop() == TextToSpeech.SUCCESS;
		if (state == STATE_SPEAKING || state == STATE_PAUSED)
			setState(STATE_READY);
		return stopped;
	}

	public boolean isSpeaking() {
		return state == STATE_SPEAKING;
	}

	/**
	 * Android's TextToSpeech cannot pause, so the text is stopped and spoken again on resume.
	 */
	public void pause() {
		if (state != STATE_SPEAKING)
			return;
		tts.stop();
		setState(STATE_PAUSED);
	}

	public void resume() {
		if (state != STATE_PAUSED)
			return;
		setState(STATE_READY);
		speak(lastText, true, lastId);
	}

	public VocalizerVoice[] getVoiceList() {
		return isInitialized() ? VOICES : null;
	}

	public VocalizerVoice getCurrentVoice() {
		return currentVoice;
	}

	public boolean loadVoice(VocalizerVoice voice) {
		if (tts == null || voice != VOICES[0])
			return false;
		tts.setLanguage(Locale.US);
		currentVoice = voice;
		setState(STATE_READY);
		return true;
	}

	/**
	 * 100 is full volume.
	 */
	public void setSpeechVolume(int value) {
		volume = Math.max(0, Math.min(value, 100)) / 100f;
	}

	/**
	 * 100 is the normal rate.
	 */
	public void setSpeechRate(int value) {
		if (tts != null)
			tts.setSpeechRate(value / 100f);
	}

	/**
	 * 100 is the normal pitch.
	 */
	public void setSpeechPitch(int value) {
		if (tts != null)
			tts.setPitch(value / 100f);
	}

	private void setState(int newState) {
		state = newState;
		if (listener != null)
			listener.onStateChanged(newState);
	}
}
