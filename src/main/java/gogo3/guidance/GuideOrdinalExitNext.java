/*
 * Speaks a follow-up exit-number prompt by voice only, and only when the next maneuver asks for
 * then-guidance. guideMe checks bNextThenGuidance and m_bGuidanceShoudBeGiven, and derives code0
 * and the hint flag from the activity's m_bRoundaboutLastGuidance. guideOrdinalExitTTS then logs
 * the flag, builds the play list and plays it.
 */
package gogo3.guidance;

import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideOrdinalExitNext extends Guidance {
	@Override
	public void guideMe(final int lType, final int lCode, final int lAngle, final int lbOrdinalExit,
			final String strFirstLine, final String strFirstLineSound,
			final String strSecondLine, final String strSecondLineSound,
			final String strThirdLine, final String strThirdLineSound,
			final String strSourceFileNameLine, final String strSourceFileNameLineMap,
			final String strDestinationFileNameLine, final boolean bEndguidance, final boolean bP2P,
			final int lNextGuidanceType, final int lNextGuidanceDistance, final int lNextGuidanceAngle, final boolean bNextThenGuidance) {

		if(bNextThenGuidance){
			if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
				// Both values follow m_bRoundaboutLastGuidance. If it is false, code0 is 1 and
				// bNextHint is true, so the second name is dropped; if it is true, code0 is 0 and
				// bNextHint is false, so the name is spoken. The new code is 0 either way.
				guideOrdinalExitTTS((EnNavCore2Activity.m_bRoundaboutLastGuidance==false) ? 1 : 0, 0, lbOrdinalExit, strSecondLine, strSourceFileNameLine, strThirdLine, strDestinationFileNameLine,  EnNavCore2Activity.m_bRoundaboutLastGuidance==false);
			}
		}
	}

	// When bNextHint is set, the second name is left out of the announcement.
	private boolean guideOrdinalExitTTS(final int code0, final int code, final long ordinal, final String name0, final String name1, final String name2, final String direction, final boolean bNextHint) {
		LogUtil.logGuidance("[guideOrdinalExitTTS] bNextHint = " + bNextHint);
		if (EnNavCore2Activity.isPlayableTTS) {
			String tempName1 = name1;
			if (bNextHint) tempName1 = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideOrdinalExit(code0, code, ordinal, name0, tempName1, name2, direction, bNextHint);
			// This uses the two-argument play overload, and m_lCode is never written in this
			// class.
			ttsMgr.play(true, true);
			return true;
		}
		return false;
	}
}
