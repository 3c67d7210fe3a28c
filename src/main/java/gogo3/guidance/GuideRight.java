/*
 * Draws the right-turn image, then speaks the right-turn announcement through the shared TTS
 * manager. The image is shown even when the guidance switch stops speech. Each spoken announcement
 * stores its distance in the inherited m_lCode, which the next call passes back as the guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideRight extends Guidance {
	
	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {
		this.useThenGuidance = isThenGuidanceInRealPosition;
		if( EnNavCore2Activity.m_nGuidanceType == 2 ) {
			show(R.drawable.t03_a_turn_right, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection),
					nNextDistance, bNeedUpdateDate);
			// Guidance type 2 keeps the drawn distance but announces 0.
			lDist = 0;
		}
		else {
			show(R.drawable.t03_a_turn_right, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
		}

		// Arguments go by position: the starting-point sub name becomes the current road name, the
		// next road name stays the next road name, the destination sub name becomes the next road
		// sub name, and the next cross name becomes the second sub name.
		guideRightTTS(m_lCode, lDist, strStartingPointSubName, strNextRoadName, strDestPointSubName, strNextCrossName, false);
	}

	private boolean guideRightTTS(int lGuideMeCode, int lDist, String strCurrentRoadName, String strNextRoadName, String
			strNextRoadSubName, String strNextRoadSecondSubName, boolean isThenGuidance) {
		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}
		// No name is blanked here, so all four names reach the play list maker as guideMe passed
		// them.
		if (EnNavCore2Activity.isPlayableTTS) {
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideRight(lGuideMeCode, lDist, strCurrentRoadName, strNextRoadName, strNextRoadSubName, strNextRoadSecondSubName, isThenGuidance);
			tts.play(true);
			this.m_lCode = lDist;
			return true;
		}
		return false;
	}
}
