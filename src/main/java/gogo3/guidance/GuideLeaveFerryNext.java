/*
 * Speaks a follow-up leave-ferry prompt by voice only, with no call to show. guideMe checks
 * m_bGuidanceShoudBeGiven, then guideLeaveFerryTTS checks isPlayable, builds the play list and
 * plays it through the two-argument play overload.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideLeaveFerryNext extends Guidance{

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

		if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			// Code 0 and bNextHint true mark the follow-up. m_lCode is passed as code0 but is
			// never updated in this class.
			guideLeaveFerryTTS(m_lCode, 0, true);
		}
	}

	private boolean guideLeaveFerryTTS(final int code0, final int code, final boolean bNextHint) {
		if (EnNavCore2Activity.isPlayable) {
			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideLeaveFerry(code0, code, bNextHint);
			ttsMgr.play(true, true);
			return true;
		}
		return false;
	}
}
