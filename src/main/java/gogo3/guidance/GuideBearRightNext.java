package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.guidance.tts.TTSMgr;

/**
 * Follow-up bear-right announcement. It draws nothing and always speaks with distance 0 and the
 * new road name blanked.
 */
public class GuideBearRightNext  extends Guidance {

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
    // The guidance flag is checked here, so the helper checks only isPlayableTTS. This class reads
    // m_lCode but never writes it.
    if (EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
      // useDistance fills the isLookStraight parameter, and omitText is always true.
      guideBearRightTTS(
          m_lCode,
          0,  
          roadName,
          roadName_new,
          nextRoadName, 
          nextRoadName_new,
          useDistance,
          true);
    }
  }
	
  private boolean guideBearRightTTS(
      int currentCode,
      int distance,
      String roadName,
      String roadName_new,
      String nextRoadName,
      String nextRoadName_new,
      boolean isLookStraight,
      boolean omitText) {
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
    // Uses the two-argument play, unlike the main bear-right handler.
    ttsMgr.play( true, true );
    return true;
  }
}
