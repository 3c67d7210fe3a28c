package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Main bear-right guidance. It shows the bear-right symbol, then speaks the instruction, without
 * the distance when guidance type 2 is set.
 */
public class GuideBearRight  extends Guidance {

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
          R.drawable.t02_a_bearright,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
      // Zeroed after show, so the symbol keeps the real distance and only the spoken text drops
      // it.
      distanceToGuide = 0;
    } else {
      show(
          R.drawable.t02_a_bearright,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
    }
    // m_lCode holds the distance last spoken and is passed as currentCode. omitText is false here,
    // and useDistance fills the isLookStraight parameter.
    guideBearRightTTS(
        m_lCode,
        distanceToGuide,  
        roadName,
        roadName_new,
        nextRoadName, 
        nextRoadName_new,
        false,
        useDistance);
  }
	
  private boolean guideBearRightTTS(
      int currentCode,
      int distance,
      String roadName,
      String roadName_new,
      String nextRoadName,
      String nextRoadName_new,
      boolean omitText,
      boolean isLookStraight) {
    // Both gates return before the TTS manager is touched, and m_lCode then keeps its previous
    // value.
    if( !EnNavCore2Activity.m_bGuidanceShoudBeGiven ) return false;
    if( !EnNavCore2Activity.isPlayableTTS ) {
      return false;
    }

    String currentRoadName_new = roadName_new;

    if( omitText == true ) {
      currentRoadName_new = "";
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();
    
    ttsMgr.getCurrentTTSPlayListMaker().guideBearRight( 
        currentCode,
        distance,
        roadName, 
        currentRoadName_new, 
        nextRoadName,
        nextRoadName_new, 
        isLookStraight,
        omitText );

    ttsMgr.play(true);
    
    // Stored only after play is requested. For example, speaking 500 and then 200 passes 500 as
    // currentCode on the second call.
    m_lCode = distance;
    return true;
  }
}
