/*
 * Shows the turn-left arrow and announces the turn by voice with road names. guideMe stores the
 * then-guidance flag, calls show and then guideLeftTTS. That helper checks m_bGuidanceShoudBeGiven
 * and isPlayableTTS, passes four name lines to the play-list maker, plays the list and records the
 * spoken code in m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideLeft extends Guidance {
	@Override
	public void guideMe(final int lType, final int lCode, final int lAngle, final int lbOrdinalExit,
			final String strFirstLine, final String strFirstLineSound,
			final String strSecondLine, final String strSecondLineSound,
			final String strThirdLine, final String strThirdLineSound,
			final String strSourceFileNameLine, final String strSourceFileNameLineMap,
			final String strDestinationFileNameLine, final boolean bEndguidance, final boolean bP2P,
			final int lNextGuidanceType, final int lNextGuidanceDistance, final int lNextGuidanceAngle, final boolean bNextThenGuidance) {

		this.useThenGuidance = bNextThenGuidance;
		int newCode = lCode;
		// Type 2 gives show lCode but gives the voice call 0. With lCode 3, other types speak with
		// 3.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t09_a_turn_left, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(R.drawable.t09_a_turn_left, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// m_lCode is read as code0 before guideLeftTTS overwrites it.
		guideLeftTTS(m_lCode, newCode, strSecondLine, strSourceFileNameLine, strThirdLine, strDestinationFileNameLine, false);
	}

	private boolean guideLeftTTS(final int code0, final int code, final String name0, final String name1, final String name2, final String name3, final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		boolean result = false;

		// This helper tests isPlayableTTS, not isPlayable, before speaking.
		if (EnNavCore2Activity.isPlayableTTS) {
			String tempName1 = name1;
			// This is never taken from guideMe, which passes false, so strSourceFileNameLine is
			// spoken.
			if (bNextHint) tempName1 = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideLeft(code0, code, name0, tempName1, name2, name3, bNextHint);
			result = true;
			ttsMgr.play(true);
			m_lCode = code;
		}
		return result;
	}
}
