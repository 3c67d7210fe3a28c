/*
 * Shows the via-point image and speaks the via-point arrival prompt, which also takes the core's
 * current path index. In guidance type 2 the image keeps segidx, but the prompt gets 0. The prompt
 * interrupts and starts a new recent play list, and on success its toward value is stored in
 * m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideViaPoint extends Guidance {
	
	public GuideViaPoint(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide){
		
		useThenGuidance = bThenGuide;
		
		if(EnNavCore2Activity.m_nGuidanceType == 2){
			show(R.drawable.t00_a_viapoint, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork); 
			segidx = 0;
		}
		else{
			show(R.drawable.t00_a_viapoint, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork); 
		}
		
		/* TTS 정보 구성 - tts 음성 안내 */
		guideViaPointArriveTTS(m_lCode, segidx, false);
	}

	private boolean guideViaPointArriveTTS(int code, int toWard, boolean isGuideNextSound)
	{
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven)
			return false;
		
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
		
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();
		// The path index is read from navcore at play time, not from guideMe's pathidx argument.
		ttsMgr.getCurrentTTSPlayListMaker().guideViaPointArrive(navcore.GetPathIndex(), code, toWard, isGuideNextSound);
		ttsMgr.play(true);		
		m_lCode = toWard;
		return true;
	}
}
