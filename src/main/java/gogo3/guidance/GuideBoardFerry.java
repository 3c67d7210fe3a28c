package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Ferry-boarding guidance. It shows the go-straight symbol and speaks without road names; only
 * code, distance and omitText reach the play list.
 */
public class GuideBoardFerry  extends Guidance {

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
          R.drawable.t12_a_go_straight,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
      // Zeroed after show, so under guidance type 2 only the spoken text loses the distance.
      distanceToGuide = 0;
    } else {
      show(
          R.drawable.t12_a_go_straight,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
    }
    guideBoardFerryTTS( m_lCode, distanceToGuide, false );
  }
		
  private boolean guideBoardFerryTTS( int currentCode, int distance, boolean omitText ) {
    if( !EnNavCore2Activity.m_bGuidanceShoudBeGiven ) return false;
    
    if( !EnNavCore2Activity.isPlayableTTS ) {
      return false;
    }

        TTSMgr ttsMgr = navcore.GetTTSMgr();
        ttsMgr.clearIndex();
        ttsMgr.getCurrentTTSPlayListMaker().guideBoardFerry(currentCode, distance, omitText);
        ttsMgr.play(true);
        // Recorded after play, so the next call passes this distance as currentCode. It is not
        // recorded when either gate returns false.
        m_lCode = distance;
        return true;
  }

}
