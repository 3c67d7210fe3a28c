/*
 * Shows a turn arrow chosen from the maneuver angle and announces by voice which exit to take, by
 * its ordinal number. guideMe stores the then-guidance flag, gets the image from
 * getTurnImageByAngle and calls show. It then calls guideOrdinalExitTTS, which passes the ordinal
 * and road names to the play-list maker, plays the list and stores the spoken code in m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideOrdinalExit extends Guidance{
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

		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			// Both branches call show identically; type 2 only sends code 0 to the voice part. For
			// lCode 7, other types speak with 7.
			show(getTurnImageByAngle(lAngle, false), newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(getTurnImageByAngle(lAngle, false), newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// lbOrdinalExit is widened from int to the helper's long ordinal parameter. m_lCode is
		// read as code0 before it is overwritten.
		guideOrdinalExitTTS(m_lCode, newCode,
				lbOrdinalExit,
				strSecondLine,
				strSourceFileNameLine,
				strThirdLine,
				strDestinationFileNameLine,
				false);
	}

	private boolean guideOrdinalExitTTS(final int code0, final int code, final long ordinal, final String name0, final String name1, final String name2, final String direction, final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		boolean result = false;

		// This is gated on isPlayableTTS. m_lCode and the result change only inside this block,
		// and the only caller's false bNextHint keeps name1 intact.
		if (EnNavCore2Activity.isPlayableTTS) {
			String tempName1 = name1;
			if (bNextHint) tempName1 = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideOrdinalExit(code0, code, ordinal, name0, tempName1, name2, direction, bNextHint);
			result = true;
			ttsMgr.play(true);
			m_lCode = code;
		}
		return result;
	}
}
