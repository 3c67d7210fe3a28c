/*
 * Speaks the follow-up U-turn prompt with no image. When guidance is enabled it passes m_lCode, a
 * toward value of 0, the next link name and the second sign with the has-next flag on. The prompt
 * is appended to the recent play list, and m_lCode is not changed.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideUturnNext extends Guidance {
	
	public GuideUturnNext(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide) {
		
		if(EnNavCore2Activity.m_bGuidanceShoudBeGiven){
			guideUturnTTS(m_lCode, 0, nextlinkname, secondSign, true);
		}
	}
	
	private boolean guideUturnTTS(int code, int nNextUturn, String curLandmarkName, String name, boolean b_isNextHasNext){
				
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
	
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();			
		ttsMgr.getCurrentTTSPlayListMaker().guideUturn(code, nNextUturn, curLandmarkName, name, b_isNextHasNext);
		ttsMgr.play(true, true);		
		return true;	
	}
}
