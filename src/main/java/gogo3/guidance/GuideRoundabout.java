/*
 * Draws a roundabout image chosen from the angle. It then either speaks the roundabout
 * announcement or, under guidance type 2, only raises the shared m_bRoundaboutLastGuidance flag.
 * The image is shown regardless of the guidance switch, and a spoken announcement stores its
 * distance in the inherited m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideRoundabout extends Guidance {
	
	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {

		this.useThenGuidance = isThenGuidanceInRealPosition;

		// Type 1 resets m_lCode to -1 before the TTS call, so the announcement receives -1 as its
		// guide code instead of the previous distance.
		if( EnNavCore2Activity.m_nGuidanceType == 1 ) {
			m_lCode = -1;
		}

		if( EnNavCore2Activity.m_nGuidanceType == 2 ) {
			show(getRoundAboutImageByAngle(angle, false), lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection),
					nNextDistance, bNeedUpdateDate);
			// Type 2 zeroes the distance, but the helper speaks nothing under type 2, so this
			// value never reaches speech.
			lDist = 0;
		}
		else {
			show(getRoundAboutImageByAngle(angle, false), lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
		}

		guideRoundAboutTTS(m_lCode, lDist, false);
	}

	private boolean guideRoundAboutTTS(int lGuideMeCode, int lDist, boolean isThenGuidance) {
		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}

		if (EnNavCore2Activity.isPlayableTTS) {
			// Guidance type 2 defers the roundabout announcement to the last guidance
			if (EnNavCore2Activity.m_nGuidanceType == 2) {
				// Overrides the value guideMe just copied from isThenGuidanceInRealPosition.
				this.useThenGuidance = true;

				EnNavCore2Activity.m_bRoundaboutLastGuidance = true;
			} else {
				TTSMgr tts = navcore.GetTTSMgr();
				tts.clearIndex();
				tts.getCurrentTTSPlayListMaker().guideRoundAbout(lGuideMeCode, lDist, isThenGuidance);
				tts.play(true);
				this.m_lCode = lDist;
			}
			// Returns true in both branches, including type 2, where nothing is played and m_lCode
			// keeps its value.
			return true;
		}

		return false;
	}
}
