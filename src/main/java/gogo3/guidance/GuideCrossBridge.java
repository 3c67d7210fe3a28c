package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Bridge-crossing guidance. It draws its symbol and requests playback, with the spoken distance
 * zeroed under guidance type 2.
 */
public class GuideCrossBridge  extends Guidance {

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
    useThenGuidance = isOverView;

    if (EnNavCore2Activity.m_nGuidanceType == 2) {
      // 안내 타입 2: 거리 없이 음성 안내
      show(
          R.drawable.t12_a_enter_tunnel,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
      // Set after show, so the drawn distance is unaffected.
      distanceToGuide = 0;
    } else {
      show(
          R.drawable.t12_a_enter_tunnel,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
    }
    guideCrossBridgeTTS( m_lCode, distanceToGuide, false );
  }
		
  private boolean guideCrossBridgeTTS( int currentCode, int distance, boolean omitText ) {
    // Both gates return false before the TTS manager is fetched, which leaves m_lCode unchanged.
    if( !EnNavCore2Activity.m_bGuidanceShoudBeGiven ) return false;
    boolean rc = false;
    if( !EnNavCore2Activity.isPlayable ) {
      return rc;
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    ttsMgr.getCurrentTTSPlayListMaker().guideCrossBridge(currentCode, distance, omitText);
    rc = true;
    ttsMgr.play(true);
    // Remembered after play, so the next call receives it as currentCode.
    m_lCode = distance;
    return rc;
  }

}
