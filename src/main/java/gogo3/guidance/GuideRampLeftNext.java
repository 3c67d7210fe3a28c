/*
 * Speaks only the follow-up left-ramp announcement, with distance 0 and the then-guidance flag
 * set, and draws no image. It uses the two-argument play overload and never updates m_lCode, so
 * repeated calls pass the same guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideRampLeftNext extends Guidance {

	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// The argument order matches GuideRampLeft's call, so both announcements receive the
			// same names in the same slots.
			guideRampLeftTTS(m_lCode, 0, strStartingPointSubName, strNextRoadName, strDestPointSubName, strNextCrossName, bIsLastCode, true);
		}
	}

	private boolean guideRampLeftTTS(int lGuideMeCode, int lDist, String strCurrentRoadName, String
			strCurrentRoadSubName, String strNextRoadName, String strNextRoadSubName, boolean isNextRoadMainName,
									 boolean isThenGuidance) {
		if (EnNavCore2Activity.isPlayableTTS) {
			// Always true from guideMe here, so the current road sub name slot, which guideMe
			// fills with strNextRoadName, is spoken as an empty string.
			if (isThenGuidance) {
				strCurrentRoadSubName = "";
			}

			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideRampLeft(lGuideMeCode, lDist, strCurrentRoadName, strCurrentRoadSubName, strNextRoadName, strNextRoadSubName, isNextRoadMainName, isThenGuidance);
			tts.play(true, true);
			return true;
		}
		return false;
	}
}
