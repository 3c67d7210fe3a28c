/*
 * Speaks a follow-up exit-right prompt by voice only, with no call to show. guideMe checks
 * m_bGuidanceShoudBeGiven, then guideExitRightTTS checks isPlayable, builds the play list through
 * the current play-list maker and plays it.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideExitRightNext extends Guidance {
	@Override
	public void guideMe(final int lType, final int lCode, final int lAngle, final int lbOrdinalExit,
			final String strFirstLine, final String strFirstLineSound,
			final String strSecondLine, final String strSecondLineSound,
			final String strThirdLine, final String strThirdLineSound,
			final String strSourceFileNameLine, final String strSourceFileNameLineMap,
			final String strDestinationFileNameLine, final boolean bEndguidance, final boolean bP2P,
			final int lNextGuidanceType, final int lNextGuidanceDistance, final int lNextGuidanceAngle, final boolean bNextThenGuidance) {

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// Code 0 and bNextHint true select the follow-up form, and the exit name argument is
			// blanked before it reaches the play-list maker. m_lCode is read but never updated
			// here.
			guideExitRightTTS(m_lCode, 0, strSecondLineSound, strSourceFileNameLineMap, strSecondLine,
					strSourceFileNameLine, strThirdLine, strDestinationFileNameLine, true);
		}
	}

	private boolean guideExitRightTTS(final int code0, final int code, final String name0, final String name1, final String name2, final String exitName, final String ordinal, final String direction, final boolean bNextHint) {
		if (EnNavCore2Activity.isPlayable) {
			String tempExitName = exitName;
			if (bNextHint) tempExitName = "";
			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideExitRight(code0, code, name0, name1, name2, tempExitName, ordinal, direction, bNextHint);
			// This uses the two-argument play overload, unlike GuideExitRight's single-argument
			// call.
			ttsMgr.play(true, true);
			return true;
		}
		return false;
	}

}
