/*
 * Shows the enter-underpass image with lane and fork data, then speaks the matching prompt. In
 * guidance type 2 the image still gets the real segidx, but segidx is zeroed afterwards, so the
 * voice prompt receives 0. The prompt interrupts and starts a new recent play list.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideUnderPass extends Guidance {
	
	public GuideUnderPass(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide) {
		
		useThenGuidance = bThenGuide;
		
		if(EnNavCore2Activity.m_nGuidanceType == 2){
			show(R.drawable.t12_a_enter_underpass, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
			segidx = 0;
		}
		else{
			show(R.drawable.t12_a_enter_underpass, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
		}
		
		/* TTS 정보 구성 - tts 음성 안내 */
		guideEnterUnderpassTTS(m_lCode, segidx, false);
	}
	
	private boolean guideEnterUnderpassTTS(int code, int toWard, boolean isGuideNextSound)
	{
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven)
			return false;
		
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
			
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();
		ttsMgr.getCurrentTTSPlayListMaker().guideEnterUnderpass(code, toWard, isGuideNextSound);
		ttsMgr.play(true);
		// The spoken toward value becomes the code for the next call; if guidance or TTS is off,
		// the method returns early and the old value stays.
		m_lCode = toWard;
		return true;
	}
}
