/*
 * Speaks only the follow-up overpass announcement, with distance 0 and the then-guidance flag set,
 * and draws no image. It checks the guidance switch in guideMe and uses the two-argument play
 * overload. It never updates m_lCode, so repeated calls all pass the same guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideOverPassNext extends Guidance {

	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// The then-guidance flag is fixed to true here, whatever isThenGuidanceInRealPosition
			// holds.
			guideEnterOverpassTTS(m_lCode, 0, true);
		}
	}

	private boolean guideEnterOverpassTTS(int lGuideMeCode, int lDist, boolean isThenGuidance) {
		if (EnNavCore2Activity.isPlayableTTS) {
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideEnterOverpass(lGuideMeCode, lDist, isThenGuidance);
			tts.play(true, true);
			return true;
		}
		return false;
	}
}
