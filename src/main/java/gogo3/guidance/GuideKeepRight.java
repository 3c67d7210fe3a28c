/*
 * Shows the bear-right arrow and announces a keep-right by voice. guideMe stores the then-guidance
 * flag and calls show with the arrow, the next-maneuver image and the distance. guideKeepRightTTS
 * then checks both activity flags, passes the road names, keep direction and prompt flag to the
 * play-list maker, plays the list and records the spoken code in m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideKeepRight extends Guidance{

	@Override
	public void guideMe(	final int lType,
							final int lCode,
							final int lAngle,
							final int lbOrdinalExit,
							final String strFirstLine,
							final String strFirstLineSound,
							final String strSecondLine,
							final String strSecondLineSound,
							final String strThirdLine,
							final String strThirdLineSound,
							final String strSourceFileNameLine,
							final String strSourceFileNameLineMap,
							final String strDestinationFileNameLine,
							final boolean bEndguidance,
							final boolean bP2P,
							final int lNextGuidanceType,
							final int lNextGuidanceDistance,
							final int lNextGuidanceAngle,
							final boolean bNextThenGuidance) {

		this.useThenGuidance = bNextThenGuidance;
		int newCode = lCode;
		// Both branches call show identically; type 2 only sends code 0 to the voice part. With
		// lCode 6, other types speak with 6.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t02_a_bearright, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(R.drawable.t02_a_bearright, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// m_lCode is read as code0 before it is overwritten. bP2P is passed as keepPrompt.
		guideKeepRightTTS(	m_lCode,
							newCode,
							strSecondLine,
							strSourceFileNameLine,
							strThirdLine,
							strDestinationFileNameLine,
							bP2P, false);
	}

	private boolean guideKeepRightTTS(final int code0, final int code, final String name0, final String name1, final String name2, final String keepDirection, boolean keepPrompt, final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		boolean result = false;

		if (EnNavCore2Activity.isPlayable) {
			String tempRoadName = name1;
			// The only caller passes false, so strSourceFileNameLine is spoken unchanged from
			// here.
			if (bNextHint) tempRoadName = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideKeepRight(code0, code, name0, tempRoadName, name2, keepDirection, keepPrompt, bNextHint);
			result = true;
			ttsMgr.play(true);
			// This is set only when playback ran, so a blocked prompt leaves m_lCode as it was.
			m_lCode = code;
		}
		return result;
	}
}
