/*
 * Speaks a follow-up keep-right prompt by voice only, with no call to show. guideMe checks
 * m_bGuidanceShoudBeGiven; guideKeepRightTTS checks isPlayable, builds the play list and plays it
 * through the two-argument play overload. m_lCode is read as code0 but never written in this
 * class.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideKeepRightNext extends Guidance{

	@Override
	public void guideMe(final int lType, final int lCode, final int lAngle, final int lbOrdinalExit,
			final String strFirstLine, final String strFirstLineSound,
			final String strSecondLine, final String strSecondLineSound,
			final String strThirdLine, final String strThirdLineSound,
			final String strSourceFileNameLine, final String strSourceFileNameLineMap,
			final String strDestinationFileNameLine, final boolean bEndguidance, final boolean bP2P,
			final int lNextGuidanceType, final int lNextGuidanceDistance, final int lNextGuidanceAngle, final boolean bNextThenGuidance) {

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {

			// The new code is fixed at 0 and bNextHint at true, which picks the follow-up wording.
			// bP2P still drives keepPrompt.
			guideKeepRightTTS(	m_lCode,
								0,
								strSecondLine,
								strSourceFileNameLine,
								strThirdLine,
								strDestinationFileNameLine,
								bP2P, true);
		}
	}

	private boolean guideKeepRightTTS(final int code0, final int code, final String name0, final String name1, final String name2, final String keepDirection, boolean keepPrompt, final boolean bNextHint) {

		if (EnNavCore2Activity.isPlayable) {
			String tempRoadName = name1;
			// This is always taken from guideMe, so the second road name is blanked.
			if (bNextHint) tempRoadName = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideKeepRight(code0, code, name0, tempRoadName, name2, keepDirection, keepPrompt, bNextHint);
			ttsMgr.play(true, true);
			return true;
		}
		return false;
	}
}
