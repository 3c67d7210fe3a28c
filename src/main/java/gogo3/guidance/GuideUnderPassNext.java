/*
 * Speaks a follow-up underpass prompt without changing the display. With guidance enabled, guideMe
 * passes m_lCode, a toward value of 0 and the next-sound flag on, and the prompt is appended to
 * the recent play list rather than replacing it.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideUnderPassNext extends Guidance {
	
	public GuideUnderPassNext(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide) {
		
		if(EnNavCore2Activity.m_bGuidanceShoudBeGiven){
			guideEnterUnderpassTTS(m_lCode, 0, true);
		}
	}
	
	private boolean guideEnterUnderpassTTS(int code, int toWard, boolean isGuideNextSound)
	{
		// Without playable TTS nothing is built or played, and false is returned.
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
			
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();
		ttsMgr.getCurrentTTSPlayListMaker().guideEnterUnderpass(code, toWard, isGuideNextSound);
		ttsMgr.play(true, true);
		return true;		
	}

}
