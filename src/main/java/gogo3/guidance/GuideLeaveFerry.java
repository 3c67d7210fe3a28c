/*
 * Shows the go-straight arrow for leaving a ferry and announces it by voice, with no road names.
 * guideMe stores the then-guidance flag and calls show. It then calls guideLeaveFerryTTS, which
 * checks both activity flags, passes code0, code and the hint flag to the play-list maker, plays
 * the list and saves code into m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideLeaveFerry extends Guidance{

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
		// Type 2 zeroes only the spoken code. For lCode 2, show gets 2 while the voice call and
		// m_lCode get 0; other types keep 2.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t12_a_go_straight, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(R.drawable.t12_a_go_straight, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// m_lCode is read as code0 before the helper replaces it.
		guideLeaveFerryTTS(m_lCode, newCode, false);
	}

	private boolean guideLeaveFerryTTS(final int code0, final int code, final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		if (EnNavCore2Activity.isPlayable) {

			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideLeaveFerry(code0, code, bNextHint);
			ttsMgr.play(true);
			// This is reached only after a play, so a blocked prompt keeps the old m_lCode and
			// returns false.
			m_lCode = code;
			return true;
		}
		return false;
	}
}
