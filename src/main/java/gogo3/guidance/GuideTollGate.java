/*
 * Draws the toll-gate image and then speaks the toll-gate announcement through the shared TTS
 * manager. The image appears even when the guidance switch stops speech. A spoken announcement
 * stores its distance in the inherited m_lCode, which the next call passes back as the guide code.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public class GuideTollGate extends Guidance {
	
	@Override
	public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
			String strStartingPointName,  String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
			String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
			int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {
		this.useThenGuidance = isThenGuidanceInRealPosition;
		if( EnNavCore2Activity.m_nGuidanceType == 2 ) {
			show(R.drawable.t00_a_tollgate, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection),
					nNextDistance, bNeedUpdateDate);
			// Guidance type 2 keeps the drawn distance but announces 0.
			lDist = 0;
		}
		else {
			show(R.drawable.t00_a_tollgate, lDist,
					getNextGuidanceImageName(nNextTurns, nFirstTypeAfterIntersection), nNextDistance, bNeedUpdateDate);
		}

		guideTollGateTTS(m_lCode, lDist, false);
	}
	
	private boolean guideTollGateTTS(int lGuideMeCode, int lDist, boolean isGuideForward) {
		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}
		
		if (EnNavCore2Activity.isPlayableTTS) {
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideTollGate(lGuideMeCode, lDist, isGuideForward);
			tts.play(true);
			// Set only after play starts, so a call that speaks nothing leaves m_lCode unchanged.
			this.m_lCode = lDist;
			return true;
		}
		return false;
	}
}
