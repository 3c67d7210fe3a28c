package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

/**
 * Follow-up bridge-crossing step. It draws nothing, uses distance 0 and omitText true, and leaves
 * m_lCode unchanged.
 */
public class GuideCrossBridgeNext  extends Guidance {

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
      guideCrossBridgeTTS( m_lCode, 0, true );
    }
  }
		
  private boolean guideCrossBridgeTTS( int currentCode, int distance, boolean omitText ) {
    boolean rc = false;
    // Only isPlayable is checked here; guideMe has already checked the guidance flag.
    if( !EnNavCore2Activity.isPlayable ) {
      return rc;
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    ttsMgr.getCurrentTTSPlayListMaker().guideCrossBridge(currentCode, distance, omitText);

    rc = true;
    // Uses the two-argument play, unlike the main bridge handler.
    ttsMgr.play(true, true);
    return rc;
  }

}
