package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Arrival guidance. It shows the destination symbol and speaks the arrival message.
 */
public class GuideDestination  extends Guidance {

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
          R.drawable.t00_a_destination,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
      // Zeroed after show, so the drawn distance stays real and only speech drops it under type 2.
      distanceToGuide = 0;
    } else {
      show(
          R.drawable.t00_a_destination,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
    }
    guideDestArriveTTS( m_lCode, distanceToGuide, false );
  }
		
  private boolean guideDestArriveTTS( int currentCode, int distance, boolean omitText ) {
    if( !EnNavCore2Activity.m_bGuidanceShoudBeGiven ) return false;
    
    if( !EnNavCore2Activity.isPlayable ) {
      return false;
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    // The path index is read from navcore at call time, so the message follows navcore's current
    // path state.
    ttsMgr.getCurrentTTSPlayListMaker().guideDestArrive(navcore.GetPathIndex(), currentCode, distance, omitText);

    ttsMgr.play(true);
    // Remembered after play, so the next call passes it as currentCode.
    m_lCode = distance;

    return true;
  }

}
