package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

/**
 * Follow-up ferry-boarding announcement. It only speaks, with distance 0 and omitText true.
 */
public class GuideBoardFerryNext  extends Guidance {

	@Override
  public void guideMe(
      int code,
      int distanceToGuide, // 안내까지의 거리
      int isOverPassOrUnderPass,
      int lookStraightExist,
      String roundAboutNumber,
      String subContent,
      String roadName,
      String content,
      String nextRoadName,
      String subContent_new,
      String roadName_new,
      String content_new,
      String nextRoadName_new,
      boolean isLookStraight,
      boolean useDistance,
      int symbolType,
      int symbolIconOrder,
      int repeatType,
      boolean isOverView) {
    if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
      guideBoardFerryTTS( m_lCode, 0, true );
    }
  }
		
  private boolean guideBoardFerryTTS( int currentCode, int distance, boolean omitText ) {
    // Gated on isPlayable; guideMe has already checked the guidance flag.
    if( !EnNavCore2Activity.isPlayable ) {
      return false;
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    ttsMgr.getCurrentTTSPlayListMaker().guideBoardFerry(currentCode, distance, omitText);
    // Does not update m_lCode, so the main handler's last distance stays current.
    ttsMgr.play(true, true);
    return true;
  }

}
