/*
 * Shows the exit-right arrow and announces the exit by voice. guideMe records the then-guidance
 * flag and passes the arrow, the next-maneuver image and the distance to show. It then calls
 * guideExitRightTTS, which checks both activity flags, fills the play list, plays it and stores
 * the new code in m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideExitRight extends Guidance{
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
		// Both branches call show with the same arguments; guidance type 2 only zeroes the code
		// that the voice part receives. For lCode 3, type 2 speaks with code 0 and any other type
		// speaks with 3.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t02_a_exit_right, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(R.drawable.t02_a_exit_right, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// m_lCode is read as code0 before guideExitRightTTS overwrites it, so the play-list maker
		// receives both the stored code and the new one.
		guideExitRightTTS(	m_lCode,
							newCode,
							strSecondLineSound,
							strSourceFileNameLineMap,
							strSecondLine,
							strSourceFileNameLine,
							strThirdLine,
							strDestinationFileNameLine, false);
	}

	private boolean guideExitRightTTS(	final int code0,
										final int code,
										final String name0,
										final String name1,
										final String name2,
										final String exitName,
										final String ordinal,
										final String direction,
										final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		boolean result = false;

		if (EnNavCore2Activity.isPlayable) {
			String tempExitName = exitName;
			if (bNextHint) tempExitName = "";
			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideExitRight(code0, code, name0, name1, name2, tempExitName, ordinal, direction, bNextHint);
			result = true;
			ttsMgr.play(true);
			// This runs only after a play. If isPlayable is false, m_lCode keeps its old value and
			// the method returns false.
			m_lCode = code;
		}

		return result;
	}

}
