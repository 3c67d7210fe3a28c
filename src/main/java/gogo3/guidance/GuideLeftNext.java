/*
 * Speaks a follow-up turn-left prompt by voice only, with no call to show. guideMe checks
 * m_bGuidanceShoudBeGiven; guideLeftTTS checks isPlayableTTS, builds the play list and plays it
 * through the two-argument play overload. m_lCode is read as code0 but never written here.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideLeftNext extends Guidance {
	@Override
	public void guideMe(final int lType, final int lCode, final int lAngle, final int lbOrdinalExit,
			final String strFirstLine, final String strFirstLineSound,
			final String strSecondLine, final String strSecondLineSound,
			final String strThirdLine, final String strThirdLineSound,
			final String strSourceFileNameLine, final String strSourceFileNameLineMap,
			final String strDestinationFileNameLine, final boolean bEndguidance, final boolean bP2P,
			final int lNextGuidanceType, final int lNextGuidanceDistance, final int lNextGuidanceAngle, final boolean bNextThenGuidance) {

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// Code 0 and bNextHint true select the follow-up form.
			guideLeftTTS(m_lCode, 0, strSecondLine, strSourceFileNameLine, strThirdLine, strDestinationFileNameLine, true);
		}
	}

	private boolean guideLeftTTS(final int code0, final int code, final String name0, final String name1, final String name2, final String name3, final boolean bNextHint) {
		if (EnNavCore2Activity.isPlayableTTS) {
			String tempName1 = name1;
			// This is always taken from guideMe, so strSourceFileNameLine is blanked before it
			// reaches the play-list maker.
			if (bNextHint) tempName1 = "";

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideLeft(code0, code, name0, tempName1, name2, name3, bNextHint);
			ttsMgr.play(true, true);
			return true;
		}
		return false;
	}
}
