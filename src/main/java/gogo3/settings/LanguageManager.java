/*
 * Fixes the language to US English: the index converter returns 0, and applyVoiceSetting sets the
 * display and TTS language to LANGUAGE_ENGLISH_US and turns TTS on.
 */
package gogo3.settings;

import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;

public class LanguageManager {
    public static final int LANGUAGE_ENGLISH_US     = 0;
    public static final int PTTS_EN_US_SVOX = 107;
  
  public static int convertTextListIdxToWorldLangIdx() {
    return 0;
  }
  
  public static void applyVoiceSetting(EnActivity enActivity) {
      EnNavCore2Activity.setLanguageValueForDisplay(LANGUAGE_ENGLISH_US);
      enActivity.GetTTSMgr().setLanguageBYOM(LANGUAGE_ENGLISH_US);
    enActivity.GetConfig().TTSONOFF = true;
  }
}
