/*
 * Draws the enter-overpass image and then speaks the matching announcement through the shared TTS
 * manager. show runs before the TTS helper, so the image appears even when the guidance switch
 * stops speech. The inherited m_lCode carries the distance of the last spoken announcement into
 * the next call as its guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Shows the enter-overpass image and plays the overpass announcement.
 */
public class GuideOverPass extends Guidance {

	@Override
	public void guideMe(int lGuideMeCode, int lDist, int lAngle, int nTotalDist, String strGuideText, String strStartingPointName, String strStartingPointSubName, String strDestPointName,
							String strDestPointSubName, String strCurrentRoadName, String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
							int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {
		this.useThenGuidance = isThenGuidanceInRealPosition;

		// Both branches draw the real distance; only guidance type 2 zeroes the spoken one. For
		// example, lDist 300 is drawn as 300 but announced as 0.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t01_a_enter_rightoverpass, lDist, getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
			lDist = 0;
		} else {
			show(R.drawable.t01_a_enter_rightoverpass, lDist, getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
		}

		guideEnterOverpassTTS(m_lCode, lDist, false);
	}

	private boolean guideEnterOverpassTTS(int lGuideMeCode, int lDist, boolean isThenGuidanceInRealPosition) {
		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}
		if (EnNavCore2Activity.isPlayableTTS) {
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideEnterOverpass(lGuideMeCode, lDist, isThenGuidanceInRealPosition);
			tts.play(true);
			// Set only after play starts, so a call that speaks nothing leaves m_lCode unchanged.
			this.m_lCode = lDist;
			return true;
		}
		return false;
	}

}
