package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

/**
 * Left-exit guidance. It shows the exit-left symbol and speaks the exit, passing both content and
 * road names to the play list.
 */
public class GuideExitLeft  extends Guidance {
	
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
          R.drawable.t10_a_exit_left,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
      // Zeroed after show, so the drawn distance is unchanged and the spoken distance is 0 under
      // type 2.
      distanceToGuide = 0;
    } else {
      show(
          R.drawable.t10_a_exit_left,
          distanceToGuide,
          getNextGuidanceImageName(symbolType, repeatType),
          symbolIconOrder,
          isLookStraight);
    }
    // omitText is false here, so roadName_new passes through as received. This call takes no
    // look-straight or useDistance argument.
    guideExitLeftTTS(
        m_lCode,
        distanceToGuide,
        content,
        content_new,
        roadName,
        roadName_new,
        nextRoadName,
        nextRoadName_new,
        false);
  }
	
  private boolean guideExitLeftTTS(
      int currentCode,
      int distance,
      String content,
      String content_new,
      String roadName,
      String roadName_new,
      String nextRoadName,
      String nextRoadName_new,
      boolean omitText ) {
    if( !EnNavCore2Activity.m_bGuidanceShoudBeGiven ) return false;
    
    boolean rc = false;
    if( !EnNavCore2Activity.isPlayable ) {
      return rc;
    }
    // Blanks only roadName_new; content, content_new and both next road names still go through.
    // Reassigning the parameter leaves the caller's variable untouched.
    if( omitText ) {
      roadName_new = "";
    }

    TTSMgr ttsMgr = navcore.GetTTSMgr();
    ttsMgr.clearIndex();  
    ttsMgr.getCurrentTTSPlayListMaker().guideExitLeft(
        currentCode, 
        distance,
        content,
        content_new,
        roadName, 
        roadName_new,
        nextRoadName,
        nextRoadName_new,
        omitText);
    rc = true;
    ttsMgr.play(true);
    // Remembered after play, so the next call receives it as currentCode.
    m_lCode = distance;
    return rc;
  }


}
