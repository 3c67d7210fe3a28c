/*
 * Plays a follow-up tunnel-entry voice prompt and shows no image. When guidance is enabled,
 * guideMe passes the stored m_lCode, a toward value of 0 and the next-sound flag to the play-list
 * maker, then plays the result as a continuation of the recent play list.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideTunnelNext extends Guidance {
	
	public GuideTunnelNext(){
		super();
	}

	@Override
	public void guideMe(int pathidx, int segidx, int curpathtype, int nextpathtype, String curlinkname, String nextlinkname, String towardsname,
			String viaPlace, String firstSign, String secondSign, String numberSign, String motorwayExitSign, String extraSign, boolean bFork, boolean bRamp, 
			int availableLane, int laneInfo, int laneCount, boolean bThenGuide) {
		
		if(EnNavCore2Activity.m_bGuidanceShoudBeGiven){
			guideEnterTunnelTTS(m_lCode, 0, true);
		}
	}
	
	private boolean guideEnterTunnelTTS(int code, int toWard, boolean isGuideNextSound) {
		if(!EnNavCore2Activity.isPlayableTTS)
			return false;
		
		TTSMgr ttsMgr = navcore.GetTTSMgr();
		ttsMgr.clearIndex();
		ttsMgr.getCurrentTTSPlayListMaker().guideEnterTunnel(code, toWard, isGuideNextSound);
		// isNext true appends to the recent play list instead of resetting it, so a replay covers
		// both prompts.
		ttsMgr.play(true, true);
		return true;
	}
}
