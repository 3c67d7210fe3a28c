/*
 * Shows a U-turn image and speaks a U-turn prompt built from the next link name and the second
 * sign. When isDriveOnLeftLink returns 1 for the current link index, the left-hand U-turn drawing
 * is used; any other value selects the standard one. Both guidance types show the image the same
 * way, but type 2 then zeroes segidx, so the prompt receives 0.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideUturn extends Guidance {
	
	public GuideUturn(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide) {
		int nLinkIdx = 0;
		useThenGuidance = bThenGuide;
		
		nLinkIdx = EnNavCore2Activity.GetCurrentLinkIndex();
		int nRC = EnNavCore2Activity.isDriveOnLeftLink(nLinkIdx);
		
		if(EnNavCore2Activity.m_nGuidanceType == 2){
			if(nRC == 1){
				show(R.drawable.t06_a_uturn_left, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
			}else{
				show(R.drawable.t06_a_uturn, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
			}
			segidx = 0;
		}
		else{
			if(nRC == 1){
				show(R.drawable.t06_a_uturn_left, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
			}else{
				show(R.drawable.t06_a_uturn, segidx, getNextGuidanceImageName(availableLane, laneCount), laneInfo, bFork);
			}
		}
		
		guideUturnTTS(m_lCode, segidx, nextlinkname, secondSign, false);
	}
	
	private boolean guideUturnTTS(int code, int nNextUturn, String curLandmarkName, String name, boolean b_isNextHasNext){
				
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven)
			return false;
		
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
	
			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideUturn(code, nNextUturn, curLandmarkName, name, b_isNextHasNext);
			ttsMgr.play(true);
			// Only reached after both gates pass; an early false return leaves m_lCode unchanged.
			m_lCode = nNextUturn;
		return true;
	}
}
