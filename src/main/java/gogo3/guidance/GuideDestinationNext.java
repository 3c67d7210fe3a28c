package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

/**
 * Follow-up arrival message. It only speaks, with distance 0 and omitText true.
 */
public class GuideDestinationNext  extends Guidance {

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
      // m_lCode is passed as it stands; this class never writes it.
      guideDestArriveTTS( m_lCode, 0, true );
    }
  }
		
  private boolean guideDestArriveTTS( int currentCode, int distance, boolean omitText ) {
    if( !EnNavCore2Activity.isPlayable ) {
      return false;
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    // The path index is read at call time, as in the main destination handler.
    ttsMgr.getCurrentTTSPlayListMaker().guideDestArrive(navcore.GetPathIndex(), currentCode, distance, omitText);

    ttsMgr.play(true, true);

    return true;
  }

}
