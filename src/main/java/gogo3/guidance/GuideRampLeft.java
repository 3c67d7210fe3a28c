/*
 * Draws the left-exit ramp image, then speaks the left-ramp announcement through the shared TTS
 * manager. The image is shown even when the guidance switch stops speech. Each spoken announcement
 * stores its distance in the inherited m_lCode, which the next call passes back as the guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideRampLeft extends Guidance {

	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {
		this.useThenGuidance = isThenGuidanceInRealPosition;
		if( EnNavCore2Activity.m_nGuidanceType == 2 ) {
			show(R.drawable.t10_a_exit_left, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection),
					nNextDistance, bNeedUpdateDate);
			// Guidance type 2 keeps the drawn distance but announces 0; for example, 400 is drawn
			// as 400 and spoken as 0.
			lDist = 0;
		}
		else {
			show(R.drawable.t10_a_exit_left, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
		}

		// Arguments go by position: the starting-point sub name becomes the current road name, the
		// next road name becomes the current road sub name, the destination sub name becomes the
		// next road name, the next cross name becomes the next road sub name, and bIsLastCode
		// becomes the main-name flag.
		guideRampLeftTTS(m_lCode, lDist, strStartingPointSubName, strNextRoadName, strDestPointSubName, strNextCrossName, bIsLastCode, false);
	}

	private boolean guideRampLeftTTS(int lGuideMeCode, int lDist, String strCurrentRoadName, String
			strCurrentRoadSubName, String strNextRoadName, String strNextRoadSubName, boolean
			isNextRoadMainName, boolean isThenGuidance) {

		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}
		if (EnNavCore2Activity.isPlayableTTS) {
			// guideMe passes false, so the sub name is never blanked in this class.
			if (isThenGuidance) {
				strCurrentRoadSubName = "";
			}
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideRampLeft(lGuideMeCode, lDist, strCurrentRoadName, strCurrentRoadSubName, strNextRoadName, strNextRoadSubName, isNextRoadMainName, isThenGuidance);
			tts.play(true);
			this.m_lCode = lDist;
			return true;
		}
		return false;
	}
}
