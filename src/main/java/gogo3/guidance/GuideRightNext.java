/*
 * Speaks only the follow-up right-turn announcement, with distance 0 and the then-guidance flag
 * set, and draws no image. It uses the two-argument play overload and leaves m_lCode unchanged, so
 * repeated calls pass the same guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideRightNext extends Guidance {
	
	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {
		
		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// Same argument order as GuideRight, so names land in the same slots.
			guideRightTTS(m_lCode, 0, strStartingPointSubName, strNextRoadName, strDestPointSubName, strNextCrossName, true);
		}
	}

	private boolean guideRightTTS(int lGuideMeCode, int lDist, String strCurrentRoadName, String strNextRoadName, String
			strNextRoadSubName, String strNextRoadSecondSubName, boolean isThenGuidance) {
		if (EnNavCore2Activity.isPlayableTTS) {
			// Always true from guideMe, so the next road name is sent as an empty string while the
			// other three names are spoken as passed.
			if (isThenGuidance) {
				strNextRoadName = "";
			}
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideRight(lGuideMeCode, lDist, strCurrentRoadName, strNextRoadName, strNextRoadSubName, strNextRoadSecondSubName, isThenGuidance);
			tts.play(true, true);
			return true;
		}
		return false;
	}
}
