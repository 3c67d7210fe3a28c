/*
 * Speaks a follow-up via-point arrival prompt with no image. When guidance is enabled it passes
 * the core's current path index, m_lCode, a toward value of 0 and the next-sound flag, and appends
 * the result to the recent play list.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideViaPointNext extends Guidance {
	
	public GuideViaPointNext(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide){
		
		if(EnNavCore2Activity.m_bGuidanceShoudBeGiven){
			guideViaPointArriveTTS(m_lCode, 0, true);
		}
	}

	private boolean guideViaPointArriveTTS(int code, int toWard, boolean isGuideNextSound)
	{
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
			
		
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();
		ttsMgr.getCurrentTTSPlayListMaker().guideViaPointArrive(navcore.GetPathIndex(), code, toWard, isGuideNextSound);
		ttsMgr.play(true, true);		
		return true;
	}
}
