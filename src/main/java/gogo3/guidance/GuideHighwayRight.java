/*
 * Shows the enter-right-highway arrow and announces the highway entry by voice, with no road
 * names. guideMe stores the then-guidance flag and calls show. It then calls guideEnterHighwayTTS,
 * which passes code0, code and the hint flag to the play-list maker and saves code into m_lCode
 * after playing.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideHighwayRight extends Guidance{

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
		// Type 2 zeroes only the spoken code. With lCode 5, show still receives 5, while the voice
		// call and m_lCode get 0.
		if (EnNavCore2Activity.m_nGuidanceType == 2) {
			show(R.drawable.t13_a_enter_righthighway, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
			newCode = 0;
		} else {
			show(R.drawable.t13_a_enter_righthighway, newCode, getNextGuidanceImageName(lNextGuidanceType, lNextGuidanceAngle), lNextGuidanceDistance, bEndguidance);
		}
		// m_lCode is passed as code0 before the helper replaces it, so the previous code travels
		// alongside the new one.
		guideEnterHighwayTTS(m_lCode, newCode, false);
	}

	private boolean guideEnterHighwayTTS(final int code0, final int code, final boolean bNextHint) {
		if(!EnNavCore2Activity.m_bGuidanceShoudBeGiven) return false;

		if (EnNavCore2Activity.isPlayable) {
			TTSMgr ttsMgr = navcore.GetTTSMgr();
			ttsMgr.clearIndex();
			ttsMgr.getCurrentTTSPlayListMaker().guideEnterHighway(code0, code, bNextHint);
			ttsMgr.play(true);
			// This is written only after play, so when either activity flag blocks speech, m_lCode
			// keeps its old value.
			m_lCode = code;
			return true;
		}
		return false;
	}

}
