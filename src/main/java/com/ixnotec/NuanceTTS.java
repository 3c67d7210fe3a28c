/*
 * Drives a speech engine for spoken guidance and, when the nav link value is 50 or more or exactly
 * 30, also captures each spoken element to a file for the TTS player. Audio capture follows the
 * engine's state callbacks in order. Entering the speaking state opens a timestamp-named .pcm
 * file. Each audio-data callback appends samples to it. Element completion closes the file, wraps
 * it in a WAV header, deletes the .pcm and passes the base name to the player callback. The public
 * initNuanceTTSEngine(callback) must run first, since several methods use ttsEngine without a null
 * check. The voice selection lives in static fields shared by all instances.
 */
package com.ixnotec;

import android.media.AudioManager;
import android.os.SystemClock;

import com.ixnotec.android.vocalizer.VocalizerAudioOutputListener;
import com.ixnotec.android.vocalizer.VocalizerAudioSettings;
import com.ixnotec.android.vocalizer.VocalizerEngine;
import com.ixnotec.android.vocalizer.VocalizerEngineListener;
import com.ixnotec.android.vocalizer.VocalizerSpeechMark;
import com.ixnotec.android.vocalizer.VocalizerSpeechMarkListener;
import com.ixnotec.android.vocalizer.VocalizerVoice;
import com.util.LogUtil;

import gogo3.download.DownloadURLAndListManager;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSPlayer;
import gogo3.settings.status.DeviceMemoryManager;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NuanceTTS implements VocalizerEngineListener, VocalizerSpeechMarkListener, VocalizerAudioOutputListener {
	

		/**
		 * Only gates the extra current-voice log line in loadVoiceNuanceTTS.
		 */
		private static final boolean DEBUG = true;
		/**
		 * Rate and pitch are reapplied after every voice load, together with the configured
		 * volume.
		 */
		private final int RATE = 90;
		private final int PITCH = 100;
		
		/**
		 * Stays null until initNuanceTTSEngine runs; it is then either reused from the activity or
		 * newly created.
		 */
		VocalizerEngine ttsEngine = null;
		private VocalizerVoice[] availableVoices = null;

		
		/**
		 * These static fields are the voice that the STATE_INITIALIZED callback loads.
		 * loadVoiceNuanceTTS overwrites them only after a successful load, and each constructor
		 * call resets them to the defaults.
		 */
		private static String strLanguage = "";
		private static String strVoiceName = "";
		private static String strVoiceOperatingPoint = "";
		/**
		 * These hold the current capture's timestamp base name and its full path without
		 * extension. They are set on entering STATE_SPEAKING and read when the element completes.
		 */
		private String strAudiofileName = "";
		private String strAudiofilepath = "";
		

		private EnNavCore2Activity navCore2Activity;
		TTSPlayer.TransferAudioFileCallback ttsPlayerCallback;

		private final String extPCM = ".pcm";
		private final String extWav = ".wav";
		private final String extOgg = ".ogg";
		/**
		 * This is the open .pcm stream of the capture in progress. It is null when no capture is
		 * open or when opening failed, and then incoming samples are dropped.
		 */
		private BufferedOutputStream fout = null; 

		/*********************************************************************************************************
		 *
		 * Constructor
		 *
		 **********************************************************************************************************/
		public NuanceTTS(EnNavCore2Activity navCore2Activity) {
			super();
			this.navCore2Activity = navCore2Activity;
			// Resets the shared static voice fields, so a voice chosen through an earlier instance
			// is replaced by the defaults.
			initDefaultLanguage();
		}
		/**
		 * 초기 언어 설정 : 미국 영어로 설정
		 */
		private void initDefaultLanguage() {
			strLanguage 			 = "American English";
			strVoiceName 			 = "Susan";
			strVoiceOperatingPoint = "premium-high";
		}
		
		/**
		 * Nuance TTS 엔진을 초기화한다.
		 */
		private void initNuanceTTSEngine() {
			LogUtil.logTTS("initialize Engine");
			
			// Picks up an engine that the activity kept across a configuration change, so a
			// restart does not create and initialize a second engine.
			ttsEngine = (VocalizerEngine)navCore2Activity.getLastNonConfigurationInstance();

			// A fresh engine reports its states later through onStateChanged. The voice is loaded
			// when it reaches STATE_INITIALIZED.
			if(ttsEngine == null){
				LogUtil.logTTS("ttsEngine is NULL");
				ttsEngine = new VocalizerEngine(navCore2Activity.getApplicationContext()); 
				ttsEngine.setListener(this);
				ttsEngine.setSpeechMarkListener(this);
				ttsEngine.setAudioOutputListener(this, false);
				ttsEngine.initialize();
			}else{
				LogUtil.logTTS("ttsEngine is NOT NULL");
				ttsEngine.setListener(this);
				ttsEngine.setSpeechMarkListener(this);
				ttsEngine.setAudioOutputListener(this, false);
				onStateChanged(ttsEngine.getState());
			}
			// Makes the hardware volume keys adjust the music stream while this activity is in
			// front.
			setAudioStreamType();
		}
		
		 
		/**
		 * Nuance TTS 엔진을 초기화한다.
		 * @param callbackListener 초기화된 오디오 파일 정보를 듣는 리스너
		 */
		public void initNuanceTTSEngine(TTSPlayer.TransferAudioFileCallback callbackListener) {
			LogUtil.logTTS("initialize Engine : with Callback");
			ttsPlayerCallback = callbackListener;
			initNuanceTTSEngine();
		}
		
		/**
		 * Nuance 엔진 초기화 여부
		 * @return
		 */
		public boolean isInitializeNuanceTTS(){
			return ttsEngine.isInitialized();
		}
		
		/**
		 * Nuance 엔진 해제	
		 */
		public void releaseNuanceTTSEngine(){
			LogUtil.logTTS("release Nuance TTS Engine");
			if(ttsEngine!=null){
				ttsEngine.release();
			}
		}
		
		/**
		 * Nuance 엔진 새로고침
		 * @return
		 */
		public boolean reloadNuanceTTSEngine(){
			boolean isRefresh = false;
			if(ttsEngine!=null){
				isRefresh = ttsEngine.reload();
			}
			LogUtil.logTTS("reload Engine : " + isRefresh);
			return isRefresh;
		}
		
		private void setAudioStreamType() {
			navCore2Activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}

		/**
		 * 드라이브 모드에서는 스트리밍 방식을 사용하고, 설정 모드에서는 자원변환 방식으로 전환한다.
		 * @param isMode 설정 모드 여부
		 */
		public void setAudioStreamOutputMethod(boolean isMode) {
			if (ttsEngine == null) {
				LogUtil.logTTS("ttsEngine NULL");
				return;
			}
			LogUtil.logTTS("Set the sound source output method : "+  isMode);
			// The flag is inverted: settings mode (true) passes false and drive mode (false)
			// passes true, the same value the init path sets.
			ttsEngine.setAudioOutputListener(this, !isMode);
		}

		/**
		 * tags:
		 *  	 tags are strings that have special meaning to Vocalizer
		 *  	 they must be prepended with "\" to enter tag mode
		 *  	 and end with a trailing "\" to exit tag mode.
		 */
		public void playNuanceTTS(String text, boolean prioritize, String id) {
			if(ttsEngine != null){
				LogUtil.logTTS("Speak text = "+ text);
				ttsEngine.speak(text, prioritize, id);
			}
		}
	
		/**
		 * stop Nuance TTS 
		 */
		public boolean stopNuanceTTS() {
			// Reports success when there is no engine to stop.
			boolean isOK = true;
			if(ttsEngine != null){
				LogUtil.logTTS("stop() ");
				isOK =  ttsEngine.stop();
			}
			return isOK;
		}
		
		public boolean isTTSPlaying(){
			return ttsEngine.isSpeaking();
		}
		
		/**
		 * 재생 중지	
		 */
		public void pauseNuanceTTS() {
			if(ttsEngine != null){
				ttsEngine.pause();
			}
		}
		
		/**
		 * 재생 다시 시작
		 */
		public void resumeNuanceTTS() {
			if(ttsEngine != null){
				ttsEngine.resume();
			}
		}
		
		/**
		 * 언어 설정
		 * @param strLanguage 바뀔 음성(언어)
		 * @param strVoiceName 바뀔 여성 음성 or 남성 음성
		 * @param strVoiceOperatingPoint 바뀔 음성 품질
		 */
		public void loadVoiceNuanceTTS(String strLanguage, String strVoiceName, String strVoiceOperatingPoint) {
			// Precondition: the engine must exist and be initialized, which is the case when this
			// runs from the STATE_INITIALIZED callback.
			if (!ttsEngine.isInitialized()) {
				LogUtil.logException("No initialized tts engine.");
				return;
			}
	
			availableVoices = ttsEngine.getVoiceList();
			if (availableVoices == null) {
				LogUtil.logException("loadSelectedVoice: no available voices.");
				return;
			}
	
			LogUtil.logTTS("newVoiceIdx = " + strLanguage + ", newSpkr = " + strVoiceName +" --> availableVoices : "+  availableVoices.length);
			
			VocalizerVoice currentVoice = ttsEngine.getCurrentVoice();
			if (DEBUG && currentVoice != null) {
				LogUtil.logTTS("currentVoice : getLanguage = " + currentVoice.getLanguage() + ", getVoiceName = "+ currentVoice.getVoiceName());
			}
	
			// A voice matches only when language, voice name and operating point are all equal.
			// Every matching entry is loaded in turn, and an empty match leaves the current voice
			// in place.
			for (VocalizerVoice voiceinfo : availableVoices) {
				if (voiceinfo.getLanguage().equals(strLanguage)
						&& voiceinfo.getVoiceName().equals(strVoiceName)
						&& voiceinfo.getVoiceOperatingPoint().equals(strVoiceOperatingPoint)) {
	
					LogUtil.logTTS(
							"SET VOICE INFORMATION :" + 
							" getLanguage = " 			+ voiceinfo.getLanguage() +
							", getVoiceName = " 		+ voiceinfo.getVoiceName() +
							", VoiceOperatingPoint = " 	+ voiceinfo.getVoiceOperatingPoint());
	
					if (ttsEngine != null) {
						boolean isEngineInitialized = ttsEngine.loadVoice(voiceinfo);
						LogUtil.logHighMessage("Engine initialize Result = " + isEngineInitialized);
						
						// Parameters shadow the static fields, so the class prefix is needed to
						// store the newly active voice.
						if(isEngineInitialized){
							NuanceTTS.strLanguage 			 = strLanguage;
							NuanceTTS.strVoiceName 			 = strVoiceName;
							NuanceTTS.strVoiceOperatingPoint = strVoiceOperatingPoint;
						}
					}
				}
			}
			
			// Runs whether or not a voice matched. For example, a configured level of 10 sets
			// volume 50, rate 90 and pitch 100.
			try {
				ttsEngine.setSpeechVolume(getSpeechVolume());
				ttsEngine.setSpeechRate(RATE);				
				ttsEngine.setSpeechPitch(PITCH);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		/**
		 * 현재 누앙스 엔진 상태값	
		 * @return
		 */
		public int getNuanceEngineState(){
			if(ttsEngine!=null){
				return ttsEngine.getState();
			}
			return 6;
		}
	
		/**
		 * 현재 음성 정보 가져오기
		 * @return
		 */
		public VocalizerVoice getCurrentVoice(){
			if(ttsEngine!=null){
				return ttsEngine.getCurrentVoice();
			}
			return null;
		}

		/**
		 * PCM 파일 만들기
		 * @param fout
		 * @param data
		 */
		private void wirteToAudioFile(BufferedOutputStream fout, short data[]) {
			LogUtil.logTTS("file path = " + strAudiofilepath + extPCM + ", audio file size = " + data.length);
			if (fout != null) {
				try {
					// Each 16-bit sample becomes two bytes, low byte first, matching the
					// little-endian layout that rawToWave's header declares.
					byte[] bData = new byte[data.length * 2];
					int j = 0; 
					for (int i = 0; i < data.length; i++) {
						// For example, 0x1234 becomes 0x34 then 0x12, and -2 (0xFFFE) becomes 0xFE
						// then 0xFF, because the shift keeps the sign.
						bData[j] = (byte) (data[i] & 0xFF);
						bData[j + 1] = (byte) (data[i] >> 8);
						j += 2;
					}

					// A write failure is logged and that chunk is lost, but later chunks are still
					// appended.
					fout.write(bData);
				} catch (IOException ioe) {
					LogUtil.logException(ioe);
				}
			}
		}

		private void closeFileOutput() {
			try {
				if (fout != null) {
					// Flushing before close ensures that the buffered samples reach disk before
					// rawToWave reads the file length.
					fout.flush();
					fout.close();
					fout = null;
				}
			}catch (Exception ex) {
				LogUtil.logException(ex);
			}
		}


		public String getConvertedPhoneticSentence(String strTTS)
		{
			int nVoiceLanguage = navCore2Activity.GetConfig().VOICELANGUAGE;
			
			// Only the en-US form of the opening phoneme tag is matched, so tags for any other
			// language pass through unchanged.
			String strReplace = "<phoneme alphabet =\"x-NAVTEQ-sampa_"+ "en-US" +"\" ph='";
			String strNewReplace = " \u001b\\tn=address\\ \u001b\\toi=nts\\" ;
			String strOldReplace = "'> </phoneme>";
			String strNewReplace1 = "\u001b\\toi=orth\\ \u001b\\tn=normal\\";
			
			String strTest = strTTS;
			// The opening tag becomes one pair of escape-prefixed engine tags, and the closing tag
			// becomes the pair that restores normal text handling. The phoneme text between them
			// is kept as is.
			strTest = strTest.replace(strReplace, strNewReplace);
			strTest = strTest.replace(strOldReplace, strNewReplace1);
			
			StringBuffer sb = new StringBuffer(strTest);
			
			return sb.toString();
		}

		
		/*********************************************************************************************************
		 *
		 * 누앙스 콜백
		 *
		 **********************************************************************************************************/
		@Override
		public void onAudioData(VocalizerAudioSettings settings, short[] data) {
			// Samples are written when the link value is 50 or more, or exactly 30, matching the
			// condition that opens and closes the file.
			if(EnNavCore2Activity.getNavLinkConnected() >= 50 || EnNavCore2Activity.getNavLinkConnected()==30){	//TTS CMU로 보내기 Internal CMU
				wirteToAudioFile(fout, data);
			}  
		}

		@Override
		public void onSpeakElementCompleted(String element) {
			LogUtil.logMethod("arg0 = " +element);
			
			// Must match the test used in STATE_SPEAKING and onAudioData, or a file could be
			// opened and never closed.
			if(EnNavCore2Activity.getNavLinkConnected() >=50  || EnNavCore2Activity.getNavLinkConnected()==30 ){	//TTS CMU로 보내기 Internal CMU
				// Closing first releases the stream, so the conversion below sees the complete
				// file.
				closeFileOutput();
	
				try {
					File pcmFile = new File(strAudiofilepath + extPCM);
					File wavFile = new File(strAudiofilepath + extWav);
					// If opening failed at speech start, no .pcm exists and the player is not
					// notified.
					if(!pcmFile.exists()){
						return;
					}
					rawToWave(pcmFile, wavFile); // PCM -> Wav 변환
					SystemClock.sleep(10);
		
				} catch (IOException e) {
					e.printStackTrace();
				}			
				// The player receives only the base name, which has no directory or extension. The
				// .wav sits beside it under user/. This also runs when the conversion threw.
				ttsPlayerCallback.Transfer(strAudiofileName);
			}
			
		}

		@Override
		public void onSpeakElementStarted(String arg0) {
		}

		@Override
		public void onStateChanged(int state) {
			switch (state) {
				case VocalizerEngine.STATE_UNINITIALIZED:
					LogUtil.logTTS("Nuance : MSG = " + "VocalizerEngine.STATE_UNINITIALIZED");
					break;
				case VocalizerEngine.STATE_INITIALIZED:		// TTS 초기화 완료 : 음성 로드
					LogUtil.logTTS("Nuance : MSG = " + "VocalizerEngine.STATE_INITIALIZED");
					
					// Loads the voice held in the static fields, which is American English, Susan,
					// premium-high unless a later load changed it.
					loadVoiceNuanceTTS(strLanguage, strVoiceName, strVoiceOperatingPoint);
					break;
				case VocalizerEngine.STATE_READY:			// TTS 준비 (발화 종료)
					LogUtil.logTTS("Nuance : MSG = " + "VocalizerEngine.STATE_READY");
					
					// With no nav link, the end of speech leaves sound simulation mode and clears
					// the player's playing flag.
					if (EnNavCore2Activity.isNavLinkConnected() == 0) {
						EnNavCore2Activity.soundEndSimulationMode();
						navCore2Activity.GetTTSMgr().mTTSPlayer.isTTSPlaying = false;
					}
					break;
				case VocalizerEngine.STATE_SPEAKING:		// 발화중			
					// Opens a new capture at each speech start. The link test must match
					// onAudioData and onSpeakElementCompleted.
					if(EnNavCore2Activity.getNavLinkConnected() >=50  || EnNavCore2Activity.getNavLinkConnected()==30){	//TTS CMU로 보내기 Internal CMU
						try {
							
							// The millisecond clock is the file name. For example, 12345 gives
							// user/12345.pcm under the memory path, and later user/12345.wav.
							strAudiofileName = ""+ System.currentTimeMillis();
							strAudiofilepath = DownloadURLAndListManager.getURLWithSeparator( DeviceMemoryManager.loadMemoryPath(navCore2Activity)) + "user/" + strAudiofileName; 
							fout = new BufferedOutputStream(new FileOutputStream(strAudiofilepath + extPCM));
						} catch (FileNotFoundException e) {
							LogUtil.logException(e);
						}
					}
					
					LogUtil.logTTS("Nuance : MSG = " + "VocalizerEngine.STATE_SPEAKING");
					// Sound simulation mode starts only while m_nIsCallState is 0.
					if(EnNavCore2Activity.m_nIsCallState == 0)
						EnNavCore2Activity.soundStartSimulationMode();
					break;
				case VocalizerEngine.STATE_PAUSED:
					LogUtil.logTTS("Nuance : MSG = " + "VocalizerEngine.STATE_PAUSED");	
					break;

				default:
					String stateMsg = "VocalizerEngine : NONE MSG = " + state;
					LogUtil.logTTS("Nuance : MSG = " + stateMsg);	
					break;
			}
		}

		@Override
		public void onSpeechMarkReceived(VocalizerSpeechMark mark) {
		}

		@Override
		public void onVoiceListChanged() {
			LogUtil.logTTS("Nuance : strLanguage = " + strLanguage 
								+ ", strVoiceName = " + strVoiceName 
								+", strVoiceOperatingPoint = " + strVoiceOperatingPoint);
		}
		

		/**	 	
		 * getter
		 * @return 현재 설정된 Volume 값
		 */
		private int getSpeechVolume(){
			// The configured level is scaled by 5. For example, level 10 gives engine volume 50.
			int nInitConfigVolume = 	navCore2Activity.GetConfig().VOLUMELEVEL * 5;
			
			LogUtil.logTTS("Get Config Volume = " + nInitConfigVolume);
			
			return 	nInitConfigVolume;
		}
		
		/**	
		 * setter
		 * @param value 설정할 Volume 값
		 */
		public void setSpeechVolume(int value){
			LogUtil.logTTS("Set config Volume = " + value);
			ttsEngine.setSpeechVolume(value);
		}
		
		
		private byte[] fullyReadFileToBytes(File f) throws IOException 
		{
			// The file length is cast to int, so the whole file must fit in one array.
			int size = (int) f.length();
			byte bytes[] = new byte[size];
			byte tmpBuff[] = new byte[size];
			try (FileInputStream fis = new FileInputStream(f))
			{
				// A single read can return fewer bytes, so the loop fetches the remainder through
				// tmpBuff and copies it in at offset size - remain.
				int read = fis.read(bytes, 0, size);
				if (read < size) 
				{
					int remain = size - read;
					while (remain > 0)
					{
						read = fis.read(tmpBuff, 0, remain);
						System.arraycopy(tmpBuff, 0, bytes, size - remain, read);
						remain -= read;
					}
				}
			}
			catch(IOException ex)
			{
				LogUtil.logException(ex);
			}
			// On an IOException the array is still returned, with any unread tail left as zeros.
			return bytes;
		}
		
		
		/**
		 * 음성 합성 후 음성 파일 확장자를 변환한다.
		 * @param rawFile	변환 할 Raw 파일
		 * @param waveFile	Raw 파일로 부터 만들 파일
		 * @throws IOException
		 */
		private void rawToWave(final File rawFile, final File waveFile) throws IOException 
		{
			// The buffer is sized from the file length after closeFileOutput has flushed it. Its
			// length supplies both size fields of the header.
			byte[] rawData = new byte[(int) rawFile.length()];
			DataInputStream input = null;
	
			try {
				input = new DataInputStream(new FileInputStream(rawFile));
				input.read(rawData);
			} catch (Exception ex) {
				LogUtil.logException(ex);
			} finally 
			{
				if (input != null) 
				{
					input.close();
				}
			}
	
			DataOutputStream output = null;
			try 
			{
				output = new DataOutputStream(new FileOutputStream(waveFile));
	
				// WAVE header
				writeString(output, "RIFF"); 				// chunk id
				// This is the RIFF size: 36 header bytes after this field plus the data. For
				// example, 1000 data bytes give 1036.
				writeInt(output, 36 + rawData.length); 		// chunk size
				writeString(output, "WAVE"); 				// format
				writeString(output, "fmt "); 				// subchunk 1 id
				writeInt(output, 16); 						// subchunk 1 size
				writeShort(output, (short) 1); 				// audio format (1 = PCM)
				writeShort(output, (short) 1); 				// number of channels
				
				// The header declares 22050 Hz mono 16-bit audio. The engine output is taken to be
				// in that format, because the samples are copied unchanged.
				writeInt(output, 22050); 					// sample rate
				// The byte rate is 22050 samples times 1 channel times 2 bytes, which gives 44100.
				writeInt(output, 44100); 					// byte rate
				
				// The block align is 1 channel times 2 bytes per sample.
				writeShort(output, (short) 2); 				// block align
				writeShort(output, (short) 16); 			// bits per sample
				writeString(output, "data"); 				// subchunk 2 id
				writeInt(output, rawData.length); 			// subchunk 2 size
				
				
				// Audio samples: the raw PCM data is already little endian, as .wav expects
					short[] shorts = new short[rawData.length /2];
					// to turn bytes to shorts as either big endian or little endian. 
					ByteBuffer.wrap(rawData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);					
					// Create a ByteBuffer (big endian by default)
					ByteBuffer bb = ByteBuffer.allocate(shorts.length * 2);
					// Insert shorts into the ByteBuffer
					for (int s : shorts) {
						bb.putShort((short) s);
					}
					// The sample bytes are the .pcm file read again in full and written as they
					// are after the 44-byte header.
					output.write(fullyReadFileToBytes(rawFile));
	
			}catch(Exception e) {
				LogUtil.logException(e);	
			} finally 
			{
				if (output != null) 
				{
					output.close();
				}
	
			}
			// 변환이 끝난 PCM 파일 삭제
			if(rawFile.exists())
				rawFile.delete();		
		}
		

		
		private void writeInt(final DataOutputStream output, final int value) throws IOException 
		{
			// Writes the low byte first, which is the little-endian order WAV requires.
			// DataOutputStream.write keeps only the low 8 bits of each shifted value, so 16
			// becomes 10 00 00 00 in hex.
			output.write(value >> 0);
			output.write(value >> 8);
			output.write(value >> 16);
			output.write(value >> 24);
		}


		private void writeShort(final DataOutputStream output, final short value) throws IOException 
		{
			// Writes little-endian as well, so (short) 1 becomes 01 00.
			output.write(value >> 0);
			output.write(value >> 8);
		}


		private void writeString(final DataOutputStream output, final String value) throws IOException 
		{
			for (int i = 0; i < value.length(); i++) 
			{
				// Writes only the low byte of each char, which is enough for the four-character
				// ASCII chunk ids.
				output.write(value.charAt(i));
			}
		}

}
