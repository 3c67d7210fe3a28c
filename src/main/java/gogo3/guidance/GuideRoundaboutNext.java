/*
 * Speaks only the follow-up roundabout announcement, with distance 0 and the last flag true, and
 * draws no image. It does not consult the guidance type or m_bRoundaboutLastGuidance. It uses the
 * two-argument play overload and never updates m_lCode.
 */
package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

public class GuideRoundaboutNext extends Guidance {
    @Override
    public void guideMe(int lGuideMeCode, int lDist, int angle, int totalDist, String strGuideText,
            String strStartingPointName, String strStartingPointSubName, String strDestPointName, String strDestPointSubName, String strCurrentRoadName,
            String strNextRoadName, String strCurrentCrossName, String strNextCrossName, boolean bNeedUpdateDate, boolean bIsLastCode,
            int nNextTurns, int nNextDistance, int nFirstTypeAfterIntersection, boolean isThenGuidanceInRealPosition) {

        if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
            // Only the guidance switch gates this call; isPlayableTTS is checked inside the
            // helper.
            guideRoundAboutTTS(m_lCode, 0, true);
        }
    }

    private boolean guideRoundAboutTTS(int lGuideMeCode, int lDist, boolean isGuideForward) {
        if (EnNavCore2Activity.isPlayableTTS) {
            TTSMgr tts = navcore.GetTTSMgr();
            tts.clearIndex();
            tts.getCurrentTTSPlayListMaker().guideRoundAbout(lGuideMeCode, lDist, isGuideForward);
            tts.play(true, true);
            return true;
        }
        return false;
    }
}
