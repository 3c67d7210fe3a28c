/*
 * Speaks queued guidance text through a speech engine and coordinates each utterance with a
 * connected partner over the shared link buffer. Callers append text to the StringBuffer given to
 * the constructor. In link state 40, play() first asks the partner to start, and
 * TTSHandlerCallback messages then drive playSound, end-of-guidance messages, retries and
 * rejection. Depending on getNavLinkConnected, text is spoken locally or handed to the engine,
 * whose Transfer callback passes a file name to TransferVoiceFiles, which sends the matching ogg
 * data over the link. The flags isTTSPlaying, bNavLinkStartSoundIsRequested and m_bStartVoice
 * decide when focus is released and when end messages go out, and every link write happens between
 * lockNavLinkBuffer and unlockNavLinkBuffer.
 */
package gogo3.guidance.tts;

import android.content.Context;
import android.media.AudioManager;
import android.os.Message;
import android.os.SystemClock;

import com.config.Config;
import com.ixnotec.NuanceTTS;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.download.DownloadURLAndListManager;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Holds player state that is shared by the public entry points, the handler callback and
 * background threads. Most methods synchronize on this instance, but HandleMessage synchronizes on
 * the inner callback object instead.
 */
public class TTSPlayer {
	
	/**
	 * Source of the config, the audio service, the memory path and the global navigation activity.
	 */
	private EnActivity					context;
	private static final boolean		USE_BREAKSTRING					= true;
	private static final boolean		USE_BREAK_SEGMENT				= false;		// NOT USE MODE
	private static final boolean		ON_DEBUG						= false;
	private static final long			DELAY_END						= 2000;
	TTSHandler							mHandler;
	/**
	 * Pending text, held by reference together with the caller. playSound moves its whole content
	 * into m_strNowPlayedTTS, and stop, mute, phone calls and REJECT clear it.
	 */
	private StringBuffer				strTTSPlayLists;
	private AudioManager				mAudioManager;
	/**
	 * Set when play() schedules a start request and cleared by NAVLINK_END or REJECT while idle,
	 * and by END_TESTVOICE. While it is set, play() makes no new request and abandonAudioFocus
	 * keeps focus.
	 */
	public boolean						bNavLinkStartSoundIsRequested;
	/**
	 * True from the moment setAudioFocusState lowers music until resetVolume restores it, which
	 * stops a second lowering from overwriting curMediaVol.
	 */
	private boolean						m_bLowerMusic					= false;
	public boolean						bIsPlaybufferReady				= false;
	public boolean						isTTSPlaying;
	/**
	 * Wall-clock time of the last start request, with zero meaning none is outstanding.
	 * TTS_NAVLINK_START and REJECT reset it.
	 */
	private long						m_lTickRequestSended;
	/**
	 * Time the last NAVLINK_END finished while idle; play() keeps a 750 ms gap after it.
	 */
	private long						m_lTickSpeechIsEnd;
	/**
	 * True from play()'s start request until NAVLINK_END sends end guidance. END_RECALL also reads
	 * it to detect that new guidance has begun.
	 */
	private boolean						m_bStartVoice;
	/**
	 * Makes playHCITTS prefix a 500 ms break only to the first utterance after a start request in
	 * state 40.
	 */
	private boolean						m_bFirstStart;
	private int							curMediaVol;

	private int							m_nTtsAudioType;
	/**
	 * Set to zero in the constructor. play() acts only while it is zero, and setLanguege returns
	 * it.
	 */
	int									m_nTtsStatus;

	private int							m_iSpeed;
	private static final int			VOLUME_TTS						= 300;
	/**
	 * Defaults to 200. setVolume maps 0..20 onto 0..300 in steps of 15, and the value is used in
	 * the effect tags.
	 */
	private int							m_iVolume;
	private int							m_iPitch;	
	public static boolean				isRetry							= false;
	private String						strTmpRecalculate				= "";
	/**
	 * Last text handed to playHCITTS. getEffectNumber reads it for sendPlayIndex and
	 * TransferVoiceFiles.
	 */
	private static String				m_strNowPlayedTTS				= "";
	/**
	 * Number of END_RECALL resends so far, capped at 2 and reset when the retry cycle ends.
	 */
	private static int					nSendCount						= 0;
	/**
	 * When non-empty and present in the raw text, backgroundPlayThreadProcessing strips these tags
	 * and replaces them with getPlayEffectTag's result.
	 */
	private String						m_strEffectTags;
	/**
	 * Alternates TTS_END handling in state 40. The first end with an empty queue plays a DELAY_END
	 * break, and the second end posts TTS_NAVLINK_END.
	 */
	private boolean						m_bDelaySoundPlayed;
	NuanceTTS							m_NuanceTTS;

	private final boolean DEBUG	= true;

	/**
	 * Only logs focus changes, so losing focus neither pauses nor stops speech. The same instance
	 * must reach abandonAudioFocus, because Android releases focus by matching the listener.
	 */
	private AudioManager.OnAudioFocusChangeListener	mAudioFocusChangeListener		= new AudioManager.OnAudioFocusChangeListener() {
																			@Override
																			public void onAudioFocusChange(int focusChange) {
																				LogUtil.logTTS("[mAudioFocusChangeListener] onAudioFocusChange focusChange : " + focusChange);
																			}
																		};
	
	/**
	 * Forwards the engine's file name only in link state 50 or 54 with isAoaConnected set, or in
	 * state 30. In any other state the name is dropped.
	 */
	private TransferAudioFileCallback callback =  new TransferAudioFileCallback() {
		
		@Override
		public void Transfer(String filename) {
			if (((EnNavCore2Activity.getNavLinkConnected() == 50  ||
				 EnNavCore2Activity.getNavLinkConnected() == 54	  ) && EnNavCore2Activity.isAoaConnected ) 
				|| EnNavCore2Activity.getNavLinkConnected() == 30){
				TransferVoiceFiles(filename);
			}
		}
	};

	private static void LogVoice(String msg, Context context){
	}
	/**
	 * 
	 * 해당 클래스 생성시  네비소스로부터 받은 플레이 Lists 를 전달받음.
	 */
	public TTSPlayer(EnActivity context, StringBuffer strTTSPlayLists) {
		// The queue is stored without copying, so text the caller appends later is what playSound
		// reads. The engine is not created here, so initNuanceTTS must run before stop, playback
		// or setVolume, all of which dereference m_NuanceTTS.
		this.context = context;
		this.mAudioManager = (AudioManager) context.getSystemService(EnActivity.AUDIO_SERVICE);
		this.strTTSPlayLists = strTTSPlayLists;
		m_strEffectTags = ""; 
		isTTSPlaying = false;
		m_bStartVoice = false;

		m_nTtsAudioType = AudioManager.STREAM_MUSIC;
		m_nTtsStatus = 0;

		this.m_iSpeed = 100;
		this.m_iVolume = 200;
		this.m_iPitch = 100;

		this.mHandler = new TTSHandler(new TTSHandlerCallback());

		LogVoice("----------------------------------Start Roadvox App with TTSPlayer----------------------------------", context);
	}

	/**
	 * 
	 * TTS 기능 사용 완료후 모든 트랙및 데이터 스레드 폐기.
	 */
	public void destroyHCITTS() {
		// The end-of-guidance message goes out only when a start was requested and has not yet
		// been ended, so the partner is never told to end guidance it did not start.
		if (bNavLinkStartSoundIsRequested) {
			if (m_bStartVoice) {
				EnNavCore2Activity.lockNavLinkBuffer();
				// END_VOICE_GUIDANCE
				if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 69634) == 0) {
					EnNavCore2Activity.finish2WriteNavLinkBuffer();
					LogUtil.logTTS("Voice End Sended");
				}
				EnNavCore2Activity.unlockNavLinkBuffer();
				EnNavCore2Activity.SendDebugMessage("Android END_VOICE_GUIDANCE Sended");
			}
		}

		if (this.mHandler != null) {
			LogUtil.logTTS("mHandler.destroyHandler()");
			this.mHandler.destroyHandler();
			// mHandler is null from here on, so play, checkResponse and message posting must not
			// be called after destroy.
			mHandler = null;
		}

		// Releases focus only if both isTTSPlaying and bNavLinkStartSoundIsRequested are already
		// false.
		abandonAudioFocus();
	}

	public void initNuanceTTS(EnNavCore2Activity activity){
		// Registers the Transfer callback, which the engine uses to hand back file names for the
		// link path.
		m_NuanceTTS = new NuanceTTS(activity);
		m_NuanceTTS.initNuanceTTSEngine(callback);
	}

	void releaseNuanceTTS(){
		// Does nothing when initNuanceTTS never ran.
		if(m_NuanceTTS != null){
			m_NuanceTTS.releaseNuanceTTSEngine();
		}
	}

	/**
	 * 재생 중이면 정지하고 현재 TTS 상태를 반환.
	 */
	synchronized int setLanguege(int mLoader) {
		// Stops any playback first, so the status is returned with nothing speaking.
		if (this.isTTSPlaying) {
			stop();
		}
		isTTSPlaying = false;

		return m_nTtsStatus;

	}

	public synchronized void stop() {
		// The queue is cleared before the engine stops, so a later TTS_END finds no text to
		// replay. isTTSPlaying is not cleared here, so the abandonAudioFocus call below keeps
		// focus while it is still true.
		strTTSPlayLists.delete(0, strTTSPlayLists.length());

		try {
			m_NuanceTTS.stopNuanceTTS();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		abandonAudioFocus();

		// Blocks the caller, which still holds this object's lock, for 100 ms.
		SystemClock.sleep(100);
	}

	/**
	 * 응답에 대한 TTS 실행.
	 */
	synchronized public void play() {
		final Config pConfig = context.GetConfig();
		// While muted or during a call, queued text is discarded rather than kept for later.
		if (pConfig.MUTE || GlobalVariable.getInstance(context).navCoreActivity.m_bOnPhoneCall ) {
			if (strTTSPlayLists.length() > 0) {
				strTTSPlayLists.delete(0, strTTSPlayLists.length());
			}
			return;
		}

		// 앱 자체 시뮬레이션 모드.
		if (EnNavCore2Activity.IsSimulationMode() != 0) {
			// In simulation mode with SIMULVOICE off, simulation sound is ended and nothing is
			// spoken.
			if (!pConfig.SIMULVOICE) {
				stop();
				EnNavCore2Activity.soundEndSimulationMode();
				return;
			}
		}

		if (m_nTtsStatus == 0) {
			// In state 40, speech waits for the partner. Focus is requested, the flags are set and
			// sendStartRequest is scheduled, and playback itself starts on TTS_NAVLINK_START.
			// Further play() calls while a request is outstanding only leave their text queued.
			if (EnNavCore2Activity.getNavLinkConnected() == 40) {
				if (!bNavLinkStartSoundIsRequested) {
					int nResult = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, m_nTtsAudioType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
					LogUtil.logTTS("Audio focus request result = " + nResult);
					m_bStartVoice = true;
					bNavLinkStartSoundIsRequested = true;
					this.m_bFirstStart = true;
					final long cur= System.currentTimeMillis();
					long customDelay = 0;
					// 직전 안내 종료 후 750ms 가 지나기 전이면 남은 시간만큼 지연
					if(m_lTickSpeechIsEnd != 0 && (cur - m_lTickSpeechIsEnd) < 750){
						// Example: if the last end was 300 ms ago, customDelay is 450. If it was
						// 900 ms ago, the delay stays 0 and the timestamp is kept.
						customDelay = 750 - (cur - m_lTickSpeechIsEnd);
						m_lTickSpeechIsEnd = 0;
					}
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							sendStartRequest();							
						}
					}, customDelay);
				} 
			} else {
				// In other link states no request or playback starts here; only the ready flag is
				// set.
				bIsPlaybufferReady = true;
			}
		}
	}

	private void playBreakSegment() {
		new Thread() {
			@Override
			public void run() {
				int nTestVolume = (int) EnNavCore2Activity.nTestVolume;

				if (EnNavCore2Activity.isOpenSoundMode) {
					m_strEffectTags = "<speed=\"" + m_iSpeed + "\">" + "<volume=\"" + nTestVolume + "\">" + "<pitch=\"" + m_iPitch + "\">";
				} else {
					m_strEffectTags = "<speed=\"" + m_iSpeed + "\">" + "<volume=\"" + m_iVolume + "\">" + "<pitch=\"" + m_iPitch + "\">";
				}

				mHandler.sendEmptyMessageDelayed(4, 0);
			}
		};
	}

	private void sendStartRequest() {
		// Nothing is sent in open sound mode. If speech is still playing, a first message is
		// written before the start message, and each write is finished only when
		// start2WriteNavLinkBuffer returns 0.
		if (EnNavCore2Activity.isOpenSoundMode) {
			return;
		}

		EnNavCore2Activity.soundStartSimulationMode();
		if (isTTSPlaying) {
			EnNavCore2Activity.lockNavLinkBuffer();
			if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 135186) == 0) {
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		}

		EnNavCore2Activity.lockNavLinkBuffer();
		if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 69633) == 0) {
			EnNavCore2Activity.finish2WriteNavLinkBuffer();
		}
		EnNavCore2Activity.unlockNavLinkBuffer();

		// checkResponse times out measured from this moment.
		m_lTickRequestSended = System.currentTimeMillis();
	}

	private void sendEndGuidance() {
		// Mirrors sendStartRequest: the end message always comes first, and the second message
		// follows only when nothing is playing.
		if (EnNavCore2Activity.isOpenSoundMode) {
			return;
		}
		EnNavCore2Activity.lockNavLinkBuffer();
		// END_VOICE_GUIDANCE
		if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 69634) == 0) {
			EnNavCore2Activity.finish2WriteNavLinkBuffer();
		}
		EnNavCore2Activity.unlockNavLinkBuffer();

		if (!isTTSPlaying) {
			EnNavCore2Activity.lockNavLinkBuffer();
			if(EnNavCore2Activity.start2WriteNavLinkBuffer(0, 135186) == 0){
				EnNavCore2Activity.finish2WriteNavLinkBuffer();
			}
			EnNavCore2Activity.unlockNavLinkBuffer();
		}
		EnNavCore2Activity.SendDebugMessage("Android : END_VOICE_GUIDANCE Sended");
	}

	public void checkResponse() {
		// Has no timer of its own, so a timeout is detected only when this is called. Example:
		// with a request at time t, a call at t+10001 ms sends end guidance and posts REJECT. A
		// zero timestamp, meaning the request was already answered, does nothing.
		if (!isTTSPlaying && bNavLinkStartSoundIsRequested) {
			if ((m_lTickRequestSended != 0) && (System.currentTimeMillis() - m_lTickRequestSended > 10000)) {
				sendEndGuidance();
				mHandler.sendEmptyMessage(TTSHandlerCallback.TTS_NAVLINK_REJECT);
			}
		}
	}


	public synchronized void playSound() {
		// An empty queue returns without touching any flags or focus.
		if (strTTSPlayLists.length() == 0) {
			return;
		}

		LogUtil.logTTS("[playSound][final] strPlayList = " + strTTSPlayLists.toString());

		boolean bNAVLinkState = false;

		// In these states a call made while speaking returns and leaves its text queued for
		// TTS_END to play. In other states isTTSPlaying is not set here, so calls are not
		// serialized.
		switch (EnNavCore2Activity.getNavLinkConnected()) {
		case 0:
		case 10:
		case 11:
		case 20:
		case 21:
		case 40:
		case 54:

			bNAVLinkState = true;
			break;
		}

		if (bNAVLinkState == true) {
			if (isTTSPlaying) {
				return;
			}

			isTTSPlaying = true;
		}
		
		// Music is lowered before speech, and resetVolume undoes it.
		setAudioFocusState();
		
		if (!EnNavCore2Activity.isOpenSoundMode) {
			// The whole queue becomes one utterance and is then cleared, so text appended during
			// playback forms the next utterance. In open sound mode the queue is dropped by stop
			// and an empty string is played.
			m_strNowPlayedTTS = strTTSPlayLists.toString();
			strTTSPlayLists.delete(0, strTTSPlayLists.length());
			
			playHCITTS(m_strNowPlayedTTS);
		} else {
			stop();
			playHCITTS("");
		}
	}

	public synchronized void sendPlayIndex() {

		EnNavCore2Activity.soundStartSimulationMode();

		int nEffectId = getEffectNumber(m_strNowPlayedTTS);
		// Payload is an optional effect id followed by m_nGuidanceVoiceIndex, each sizeof(3)
		// bytes. With an effect the size is 2*sizeof(3), otherwise sizeof(3), and it must match
		// the bytes written below.
		int nTotalSize = EnNavCore2Activity.sizeof(3) + (nEffectId == -1 ? 0 : EnNavCore2Activity.sizeof(3));

		EnNavCore2Activity.lockNavLinkBuffer();
		if (EnNavCore2Activity.start2WriteNavLinkBuffer( nTotalSize, 135189) == 0) {
			if (nEffectId != -1) {
				EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nEffectId), EnNavCore2Activity.sizeof(3));
			}
			EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(EnNavCore2Activity.m_nGuidanceVoiceIndex) , EnNavCore2Activity.sizeof(3));
			EnNavCore2Activity.finish2WriteNavLinkBuffer();
		}
		EnNavCore2Activity.unlockNavLinkBuffer();

	}

	public synchronized void resetVolume() {
		Config pConfig = context.GetConfig();
		// Restores the volume only if this player lowered it and no link is connected.
		if (m_bLowerMusic && pConfig.LOWERMUSICDURINGGUIDANCE && EnNavCore2Activity.isNavLinkConnected() == 0) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, curMediaVol, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			m_bLowerMusic = false;
		}
	}
	
	synchronized void playHCITTS(String strTXT) {
		if(EnNavCore2Activity.getNavLinkConnected() == 40) {
			// Only the first utterance after a start request gets the leading pause.
			if(m_bFirstStart)
			{
				m_bFirstStart = false;
				strTXT = " <break time=\"500ms\"/> . " + strTXT;	
			}
		}
		
		// In the link states 30, 50-52, 54, 60 and 61, processing runs on the calling thread while
		// the lock is held, and simulation sound starts only outside a call. Local states process
		// on a new thread so the caller returns at once. Any other state drops the text silently.
		switch (EnNavCore2Activity.getNavLinkConnected()) {
		case 30:
		case 50:
		case 51:
		case 52:
		case 54:
		case 60:
		case 61:
		{
			if (EnNavCore2Activity.m_nIsCallState == 0) {
				EnNavCore2Activity.soundStartSimulationMode();
			}
			backgroundPlayThreadProcessing(strTXT);
			return;
		}
		case 0:
		case 10:
		case 11:
		case 20:
		case 21:
		case 40:
		{
			EnNavCore2Activity.soundStartSimulationMode();
			final String strPlay = strTXT;
			new Thread() {
				@Override
				public void run() {
					backgroundPlayThreadProcessing(strPlay);
				};
			}.start();
			break;
		}
		default:
			break;
		}
	}
	
	void abandonAudioFocus() {
		// Focus is kept while speaking or awaiting a start. REJECT and END_TESTVOICE call
		// AudioManager directly to skip this check.
		if (isTTSPlaying == false && bNavLinkStartSoundIsRequested == false) {
			EnNavCore2Activity.SendDebugMessage("Android : abandonAudioFocus");
			LogUtil.logTTS("AudioFocus abandonAudioFocus");
			mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
		}
	}
	
	
	
	private void backgroundPlayThreadProcessing(String strTXT) {
			String strEffectTags = "";
			String strFinalGuidanceString;

			// 재탐색 안내 문구가 남아 있으면 앞에 붙임
			if (strTmpRecalculate.length() > 0) {
				strFinalGuidanceString = strTmpRecalculate + " " + strTXT;
				strTmpRecalculate = "";
			} else {
				strFinalGuidanceString = strTXT;
			}

			boolean bNavLinkNone = EnNavCore2Activity.isNavLinkConnected() == 0;
			// Output method depends on whether any link is connected.
			m_NuanceTTS.setAudioStreamOutputMethod(bNavLinkNone);

			switch(EnNavCore2Activity.getNavLinkConnected()){
			case 30:
			case 50:
			case 51:
			case 52:
			case 54:
			case 60:
			case 61:
				// Old wav and ogg files are deleted from the user folder before the new text goes
				// to the engine. This path plays with the false flag and adds no effect tags.
				String strGuidesDir = DownloadURLAndListManager.getURLWithSeparator(DeviceMemoryManager.loadMemoryPath(context)) + "user";
				StringUtil.deleteAllTargetFiles(strGuidesDir, ".wav");
				StringUtil.deleteAllTargetFiles(strGuidesDir, ".ogg");

				if(strFinalGuidanceString.matches(".*phoneme alphabet.*"))
				{
					strFinalGuidanceString = m_NuanceTTS.getConvertedPhoneticSentence(strFinalGuidanceString);
				}
				LogUtil.logHighMessage("[USE_NUANCE_TTS] strFinalGuidanceString =  " + strFinalGuidanceString);
				m_NuanceTTS.playNuanceTTS(" " + strFinalGuidanceString, false, "text_id");
				return;
			default :
				break;
			}
			
			LogUtil.logNuanceTTS("m_strEffectTags = " + m_strEffectTags);
			
			if (m_strEffectTags != null && m_strEffectTags.length() > 0) {
				// The raw text is tested, and the tags are removed from the final text.
				// getPlayEffectTag returns an audio tag only when the tags equal one of its five
				// names, and an empty string otherwise.
				if (strTXT.matches(".*" + m_strEffectTags + ".*")) {
					strFinalGuidanceString = strFinalGuidanceString.replace(m_strEffectTags, "");
					strEffectTags = getPlayEffectTag(m_strEffectTags);
				}
			}
			
			if(strFinalGuidanceString.matches(".*phoneme alphabet.*"))
			{
				LogUtil.logTTS("SAMPA Matched = " + strFinalGuidanceString);
				strFinalGuidanceString = m_NuanceTTS.getConvertedPhoneticSentence(strFinalGuidanceString);
			}
			LogUtil.logHighMessage("[USE_NUANCE_TTS] strFinalGuidanceString = " + strEffectTags + " " + strFinalGuidanceString);
			
			
			final String effect = strEffectTags;
			final String strGuidanceString = strFinalGuidanceString;
			// Local playback is posted so the engine call runs on the UI handler's thread.
			GlobalVariable.getInstance(context).navCoreActivity.uiControlHandler.post(new Runnable() {
				
				@Override
				public void run() {
					m_NuanceTTS.playNuanceTTS(effect + " " + strGuidanceString , true, "text_id");
				}
			});
			
	}

	void setVolume(int nVolume) {

		if (m_NuanceTTS == null) {
			LogUtil.logTTS("Nuance SVOX TTS Engine is not initialized");
		}

		// Example: 10 gives m_iVolume 150. An input of 21 or -1 only logs and leaves the volume
		// unchanged.
		if ((nVolume >= 0) && (nVolume <= 20)) {
			LogUtil.logTTS("Sound Volume : " + nVolume);

			m_iVolume = nVolume * 15;
			LogUtil.logTTS("PTTS_SetVolume == " + m_iVolume);
			m_NuanceTTS.setSpeechVolume(m_iVolume);
		} else {
			LogUtil.logTTS("TTS Volume should be 0 ~ 20");
		}
	}
	
	private void setAudioFocusState() {
		Config pConfig = context.GetConfig();

		// The stream type is reset to music on every call, and it is the type the START handler
		// requests focus for.
		m_nTtsAudioType = AudioManager.STREAM_MUSIC;

		// Lowers music by one step, once, until resetVolume. Example: volume 7 is saved and set to
		// 6. At volume 0, tmp clamps to 0 and 0 > 0 fails, so nothing changes, but m_bLowerMusic
		// becomes true with curMediaVol 0.
		if ((!m_bLowerMusic && pConfig.LOWERMUSICDURINGGUIDANCE) && EnNavCore2Activity.isNavLinkConnected() == 0) {
			m_bLowerMusic = true;
			curMediaVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			int tmp = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1;
			if (tmp < 0) {
				tmp = 0;
			}

			if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > tmp) {
				curMediaVol = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tmp, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
			}
		}
	}
	
	private String ExceptionHandlingOfPronunciation(String strProcessed) {

		if (strProcessed.contains("#")) {
			LogUtil.logTTS("# in sampa");
			strProcessed = strProcessed.replaceAll("#", "");
		}

		if (strProcessed.contains("|")) {
			LogUtil.logTTS("| in sampa");
			strProcessed = strProcessed.replaceAll("|%", "");
		}

		// "SA-" must be rewritten before the general hyphen step, or it would become "SA " instead
		// of "S A ". Example: "SA-B" becomes "S A B".
		if (strProcessed.contains("SA-")) {
			LogUtil.logTTS("- in sampa");
			strProcessed = strProcessed.replaceAll("SA-", "S A ");
		}

		if (strProcessed.contains("-")) {
			LogUtil.logTTS("- in sampa");
			strProcessed = strProcessed.replaceAll("-", " ");
		}

		LogUtil.logTTS("[tts] strProcessed == " + strProcessed);
		return strProcessed;
	}
	
	private synchronized String getPlayEffectTag(String strGuidanceString) {
		// Two-stage mapping: an exact name gives an id from 0 to 4, and the id gives a wav file.
		// Any other input returns an empty string.
		String strEffectFileID = "";
		int nNavigonEffectID = -1;
		
		switch (strGuidanceString) {
		case "새소리" : {
			nNavigonEffectID = 0;
			break;
		}
		case "딩동" : {
			nNavigonEffectID = 1;
			break;
		}
		case "드득" : {
			nNavigonEffectID = 2;
			break;
		}
		case "띠링" : {
			nNavigonEffectID = 3;
			break;
		}
		case "띠리링" : {
			nNavigonEffectID = 4;
			break;
		}
		default:
			break;
		}
		
		switch (nNavigonEffectID) {
		case 0: {
			strEffectFileID = "dingding.wav";
			break;
		}
		case 1: {
			strEffectFileID = "safety.wav";
			break;
		}
		case 2: {
			strEffectFileID = "traffic_pass.wav";
			break;
		}
		case 3: {
			strEffectFileID = "traffic_alert.wav";
			break;
		}
		case 4: {
			strEffectFileID = "routesuccess.wav";
			break;
		}
		default:
			break;
		}
		
		if (strEffectFileID.length() != 0) {
			// The tag points at an absolute path built from the memory path plus
			// localization/effect/ and the file name.
			String strEffectFile = "localization/effect/" + strEffectFileID;
			String strEffectFilePath = DeviceMemoryManager.loadMemoryPath(context);
			// ESC 로 시작하는 효과음 재생 태그
			strEffectFileID = "\u001b\\audio=\"" + strEffectFilePath + "/" + strEffectFile + "\"\\";
			LogUtil.logNuanceTTS("INPUT = " + strGuidanceString + ": RESULT strEffectFileID = " + strEffectFileID);
		}
		
		return strEffectFileID;
	}
	
	private int getEffectNumber(String strTTS) {
		// Applies only when the text contains "effect=". Three names are tested in order and the
		// first match wins, giving 0, 2 or 4, and -1 otherwise. sendPlayIndex omits the field on
		// -1, while TransferVoiceFiles sends -1 as is.
		int nEffectID = -1;

		LogUtil.logTTS("[getEffectNumber] strTTS = " + strTTS);

		if (strTTS.matches(".*effect=.*")) {
			if (strTTS.contains("새소리")) {
				nEffectID = 0;
			} else if (strTTS.contains("딩동")) {
				nEffectID = 2;
			} else if (strTTS.contains("드득")) {
				nEffectID = 4;
			}
		}

		LogUtil.logTTS("[getEffectNumber] nEffectID = " + nEffectID);

		return nEffectID;
	}
	
	private void TransferVoiceFiles(String filename){
		int nMsgProcessIndex = 0;

		int nVoiceIdx = EnNavCore2Activity.m_nGuidanceVoiceIndex;
		String strWavPath = DeviceMemoryManager.loadMemoryPath(context) + "/user/" + filename + ".wav";
		LogUtil.logTTS("strSrcFileName = " + filename + " : path = " + strWavPath);
		File f = new File(strWavPath);
		int nAdditionalInfo = 0;

		// The reroute file is never sent. It only sets the phrase that the next
		// backgroundPlayThreadProcessing prefixes, and it returns before any file is deleted.
		if (filename.equals("guideReroute")) {
			strTmpRecalculate = "recalculating" +  ". " ;
			LogUtil.logTTS("REROUTING : strTmpRecalculate = " + strTmpRecalculate);
			return;
		}

		String strOggPath = DeviceMemoryManager.loadMemoryPath(context) + "/user/" + filename + ".ogg";
		File ff = new File(strOggPath);
		int StreamFileSize = 0;
		FileInputStream oggFile = null;

		// With no ogg present, one is exported from a readable wav. An unreadable wav returns
		// early and leaves its file in place.
		if(!ff.exists()){
			if(f.canRead()){
				EnNavCore2Activity.ExportOgg(strWavPath);
			}else{
				LogUtil.logException("Wav file CANNOT READ STATE !!");
				return;
			}
		}else{
			LogUtil.logTTS("OGG EXIST : " + strOggPath);
		}

		try {
			oggFile = new FileInputStream(ff);
			// available() is taken as the whole file size. If opening fails, the size stays 0,
			// nothing is sent, and the files are still deleted below.
			StreamFileSize = oggFile.available();
		} catch (Exception e ) {
			LogUtil.logException("make ogg in e : " + e);
		}

		try {

			byte[] data = null;
			LogUtil.logTTS("EnNavCore2Activity.m_bSendVoiceNow = " + EnNavCore2Activity.m_bSendVoiceNow + ", StreamFileSize = " + StreamFileSize );

			// Data goes out only while m_bSendVoiceNow is set.
			if(EnNavCore2Activity.m_bSendVoiceNow){

				int nRouteNumber = EnNavCore2Activity.m_nCurrentRouteNumber;

				if (oggFile != null && StreamFileSize > 0) {
					data = new byte[StreamFileSize];
					oggFile.read(data);

					if(EnNavCore2Activity.m_nVoicePriorityStatus == 1 || EnNavCore2Activity.m_nVoicePriorityStatus == 0){
						nMsgProcessIndex = 135188;
					}else if (EnNavCore2Activity.m_nVoicePriorityStatus == 2) {
						nMsgProcessIndex = 8448;
					}

					// Clearing m_bSendVoiceNow means later files are not sent until it is set
					// again elsewhere in the activity.
					if(EnNavCore2Activity.m_bSendVoiceNow){
						nMsgProcessIndex = 135191;
						nAdditionalInfo = getEffectNumber(m_strNowPlayedTTS);
						EnNavCore2Activity.m_bSendVoiceNow = false;
					}

					EnNavCore2Activity.lockNavLinkBuffer();

					// Layout: four integers of sizeof(3) bytes each (voice index, route number,
					// additional info, data size) followed by the ogg bytes. The declared size is
					// StreamFileSize + 4*sizeof(3).
					if (EnNavCore2Activity.start2WriteNavLinkBuffer(StreamFileSize + (EnNavCore2Activity.sizeof(3) * 4), nMsgProcessIndex) == 0) {
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nVoiceIdx), EnNavCore2Activity.sizeof(3));
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nRouteNumber), EnNavCore2Activity.sizeof(3));
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nAdditionalInfo), EnNavCore2Activity.sizeof(3));
						EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(StreamFileSize), EnNavCore2Activity.sizeof(3));
						EnNavCore2Activity.write2NavLinkBuffer(data, StreamFileSize);
						EnNavCore2Activity.finish2WriteNavLinkBuffer();
					}

					EnNavCore2Activity.unlockNavLinkBuffer();

					LogUtil.logTTS("nMsgProcessIndex = " + Integer.toHexString(nMsgProcessIndex));
					LogUtil.logTTS("Pre-RouteNumber = " + EnNavCore2Activity.m_nPreRouteNumber);
					LogUtil.logTTS("nVoiceIdx = " + nVoiceIdx);
					LogUtil.logTTS("nRouteNumber = " + nRouteNumber);
					LogUtil.logTTS("nAdditionalInfo = " + nAdditionalInfo);
					LogUtil.logTTS("StreamFileSize = " + StreamFileSize);
					LogUtil.logTTS("fileWavName = " + filename + ", strTTSPlayLists = " + filename);
				}

				// The route number is recorded even when the file was empty.
				EnNavCore2Activity.m_nPreRouteNumber = nRouteNumber;

			}
			else
			{
				LogUtil.logTTS("DO NOT SEND NOW : " + EnNavCore2Activity.m_bSendVoiceNow );

			}

		}catch (IOException e ) {
			LogUtil.logException(e);
		} finally {
			if (oggFile != null) {
				try {
					oggFile.close();
				} catch (IOException e) {
					LogUtil.logException(e);
				}
			}

		}

		if(!filename.equals("guideReroute")){
			// The wav and ogg are deleted after each attempt, whether or not they were sent.
			if (f.exists()) {
				f.delete();
			}

			if (ff.exists()) {
				ff.delete();
			}
		}
	}

	/******************************************************************
	 *
	 * TTS MESSAGE HANDLER
	 *
	 ******************************************************************/

	public class TTSHandlerCallback {			

		/**
		 * Codes carried in msg.what. TTS_NAVLINK_BREAK_END only logs.
		 */
		public static final int TTS_END = 0;
		public static final int TTS_NAVLINK_END = 1;
		public static final int TTS_NAVLINK_START = 2;
		public static final int TTS_NAVLINK_REJECT = 3;
		public static final int TTS_NAVLINK_BREAK_END = 4;
		public static final int TTS_NAVLINK_END_RECALL = 5;
		public static final int TTS_NAVLINK_END_TESTVOICE = 6;

		public synchronized void HandleMessage(Message msg) {

			// Codes not listed are ignored.
			switch (msg.what) {
			// TTS Utterance End
			case TTS_END:
				EnNavCore2Activity.SendDebugMessage("Android : Voice Guidance End");
				LogUtil.logTTS("[HandleMessage][TTS_END] Voice End");

				isTTSPlaying = false;
				// Leftover queued text plays immediately as the next utterance.
				if (strTTSPlayLists.length() > 0) {
					LogUtil.logTTS("[HandleMessage] Voice strTTSPlayLists.length()");
					m_bDelaySoundPlayed = false;
					playSound();
				} 
				else {
					// With no link, simulation sound ends and open sound mode is cleared.
					if (EnNavCore2Activity.isNavLinkConnected() == 0) {
						if(EnNavCore2Activity.isOpenSoundMode){
							EnNavCore2Activity.isOpenSoundMode = false;
						}
						EnNavCore2Activity.soundEndSimulationMode();
						LogUtil.logTTS("[TTSHandlerCallback] NOT BYOM --> Recieved TTS_END Message");
					}
					else if (EnNavCore2Activity.getNavLinkConnected() == 40) {
						LogUtil.logTTS("[TTSHandlerCallback] WITH BYOM --> Recieved TTS_END Message");
						// Example: the first empty-queue end appends a 2000 ms break and sets the
						// flag. The end of that break clears the flag and posts NAVLINK_END.
						if (m_bDelaySoundPlayed) {
							m_bDelaySoundPlayed = false;
							mHandler.sendEmptyMessageDelayed(TTS_NAVLINK_END, 0);
						} else {
							EnNavCore2Activity.SendDebugMessage("Android : Voice Delay End - 2 Second Delay");
							LogUtil.logTTS("[HandleMessage] Voice Delay End - 1 Second Delay");

							if (!EnNavCore2Activity.isOpenSoundMode) {
								strTTSPlayLists.append(" <break time=\"" + DELAY_END + "ms\"/>" + " . ");
								m_bDelaySoundPlayed = true;
								playSound();
							}
						}
					}
				}

				break;
			case TTS_NAVLINK_END:
				EnNavCore2Activity.SendDebugMessage("[HandleMessage] Android : Voice Guidance NAVLINK_End");
				LogUtil.logTTS("[HandleMessage][TTS_NAVLINK_END] Voice NAVLINK_End");

				if (EnNavCore2Activity.isOpenSoundMode) {
					return;
				}

				// Finalizes only while idle. It records the end time for play()'s 750 ms gap,
				// sends end guidance once per start, and clears the request flag so the next
				// play() may request again.
				if (!isTTSPlaying) {
					m_lTickSpeechIsEnd = System.currentTimeMillis();

					if (m_bStartVoice) {
						sendEndGuidance();
						EnNavCore2Activity.bEndVoiceIsSended = true;
						m_bStartVoice = false;
					}

					EnNavCore2Activity.soundEndSimulationMode();
					bNavLinkStartSoundIsRequested = false;
				}
				break;

			case TTS_NAVLINK_START:
				EnNavCore2Activity.SendDebugMessage("Android : Voice Guidance NAVLINK_START");

				LogUtil.logTTS("[HandleMessage][TTS_NAVLINK_START] Voice ");
				// Clearing the timestamp stops checkResponse from timing out. Focus is requested
				// again before speaking in state 40.
				m_lTickRequestSended = 0;
				int mResult = mAudioManager.requestAudioFocus(mAudioFocusChangeListener, m_nTtsAudioType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

				LogUtil.logTTS("[TTS_NAVLINK_START][TTS_AUDIO_TYPE == " + m_nTtsAudioType + " ] AudioFocus requestAudioFocus result : " + mResult);

				if (EnNavCore2Activity.getNavLinkConnected() == 40) {
					playSound();
				} else {
					bIsPlaybufferReady = true;
				}

				break;
			case TTS_NAVLINK_BREAK_END:
				LogUtil.logTTS("[HandleMessage] Voice TTS_NAVLINK_BREAK_END");
				break;
			case TTS_NAVLINK_REJECT:
				EnNavCore2Activity.SendDebugMessage("Android : Voice Guidance NAVLINK_REJECT");
				LogUtil.logTTS("[HandleMessage] Voice TTS_NAVLINK_REJECT");
				m_lTickRequestSended = 0;
				// Queued text is dropped. When speaking, the engine is stopped and the request
				// flag stays set. Focus is released directly, bypassing abandonAudioFocus's
				// checks.
				strTTSPlayLists.delete(0, strTTSPlayLists.length());
				if (isTTSPlaying) {
					stop();
				} else {
					bNavLinkStartSoundIsRequested = false;
				}
				EnNavCore2Activity.soundEndSimulationMode();
				mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
				break;

			case TTS_NAVLINK_END_RECALL:
				EnNavCore2Activity.SendDebugMessage("Android : Voice Guidance TTS_NAVLINK_END_RECALL");
				LogUtil.logTTS("[HandleMessage] Voice TTS_NAVLINK_END_RECALL");
				if (EnNavCore2Activity.isOpenSoundMode) {
					return;
				}

				if (!m_bStartVoice) {
					// Resends end guidance up to twice, 3333 ms apart, while no new start exists.
					// Example: count 0 sends and becomes 1, count 1 sends and becomes 2, and the
					// next run resets to 0 and posts NAVLINK_END.
					if (EnNavCore2Activity.bEndVoiceIsSended && nSendCount < 2) {
						EnNavCore2Activity.lockNavLinkBuffer();
						// END_VOICE_GUIDANCE
						if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, 69634) == 0) {
							EnNavCore2Activity.finish2WriteNavLinkBuffer();
						}
						EnNavCore2Activity.unlockNavLinkBuffer();

						LogUtil.logTTS("[HandleMessage] TTS_NAVLINK_END_RECALL :: Count == " + nSendCount);
						nSendCount++;
						mHandler.sendEmptyMessageDelayed(TTS_NAVLINK_END_RECALL, 3333);
					} else {
						LogUtil.logTTS("[HandleMessage] NAVLINK_HEADUNIT_TO_SMARTDEVICE_END_VOICE_GUIDANCE_ACK :: Nothing Work !!");
						nSendCount = 0;
						isTTSPlaying = false;
						m_bDelaySoundPlayed = false;
						mHandler.sendEmptyMessageDelayed(TTS_NAVLINK_END, 0);
					}
				} else {
					LogUtil.logTTS("[HandleMessage] TTS_NAVLINK_END_RECALL :: NEW Guidance Create !!");
					// A new start cancels pending recalls so they cannot end the new guidance.
					mHandler.removeMessages(TTS_NAVLINK_END_RECALL);
					nSendCount = 0;
				}
				break;
			case TTS_NAVLINK_END_TESTVOICE:
				LogUtil.logTTS("[HandleMessage] TTS_NAVLINK_END_TESTVOICE");
				// Clears both flags, then releases focus unconditionally.
				isTTSPlaying = false;
				bNavLinkStartSoundIsRequested = false;
				mAudioManager.abandonAudioFocus(mAudioFocusChangeListener);
				break;
			} // switch
		}
	}
	
	/**
	 * The engine receives this through initNuanceTTS. Names are given without extension and
	 * resolved under the user folder by TransferVoiceFiles.
	 */
	public interface TransferAudioFileCallback {
        void Transfer(String file_name);
    }
	
	
	
}
