/*
 * Builds English spoken-guidance phrases by appending text pieces, in speaking order, to the play
 * list kept by the TTSPlayListMaker base class. Fixed wording is fetched by index from
 * getTTSTextMgr(), and street, exit or destination names arrive as phoneme strings that are
 * wrapped between getStartSAMPA() and getEndSAMPA(); a wrapped name is dropped whenever
 * checkCurrentSAMPA reports it. Distances all pass through makeDistPlayList, which picks metric or
 * mile wording from getConfig().DISTANCEUNIT and records the play-list start and end index of the
 * distance piece. Most maneuver methods share one shape: at eventDist 0 they speak only the
 * maneuver, optionally preceded by text 33 when isBefore is set, and otherwise they speak a lead
 * text, the distance, then the maneuver. Because every call appends, the order of the
 * addTTSPlayList calls inside a method is the order heard.
 */
package gogo3.guidance.tts;

import com.quavalio.ENPOINT;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.route.PathIndex;

/**
 * English implementation of the guide callbacks. It declares no fields of its own, so the play
 * list, the distance indices and m_isDestHouseNumber all live in the inherited base-class state,
 * and one instance keeps appending to that shared list across calls.
 */
public class TTSPlayListMaker_EN extends TTSPlayListMaker {

    /**
     * Hands the manager to the base class; nothing else is set up here, so the play list and text
     * manager come entirely from the base.
     */
    public TTSPlayListMaker_EN(TTSMgr mgr) {
        super(mgr);
    }

    /**
     * Convenience form that always passes false, so the flag stored through setIsAfter is cleared
     * for this distance.
     */
    public void makeDistPlayList(long lMeter) {

        makeDistPlayList(false, lMeter);
    }

    /**
     * Formats one distance token and brackets it with play-list indices. The start index is taken
     * before anything is appended and the end index after, so the pair spans exactly the piece
     * this call adds, or is empty when nothing is added. bDist is only stored through setIsAfter
     * and does not change the wording.
     */
    @Override
    public void makeDistPlayList(boolean bDist, long lMeter) {

        float distVal;
        String strToken;


        setStartIndex(getPlayListLength());
        setIsAfter(bDist);

        LogUtil.logTTS("[makeDistPlayList][EN] input distance :: lMeter == " +  lMeter);

        // A DISTANCEUNIT of 1 selects metres and kilometres; any other value, not only one
        // specific code, falls through to the mile branch.
        if( getConfig().DISTANCEUNIT == 1 ) {
           // From 950 m upward the distance is spoken in kilometres with one decimal, rounded half
           // up by adding 0.05 before truncating the tenths. Example: 1234 gives 1.284, times 10
           // is 12.84, truncated to 12, divided back to 1.2. At 950 the sum is exactly 1.0, so a
           // point just under a kilometre is already announced as one kilometre.
           if (lMeter >= 950) {
               distVal = (long)((lMeter / 1000.f + 0.05f) * 10.f);
               distVal /= 10;

               // The decimal is dropped when the tenths digit is zero or the value exceeds 10, and
               // the int cast then truncates. Examples: 1.0 becomes "1km", 1.2 stays "1.2km", and
               // 12345 m gives 12.3 which is spoken as "12km".
               if (((long)(distVal * 10)) % 10 == 0 || distVal > 10) {
                   strToken = (int)distVal + "km";
               } else {
                   strToken = String.format("%.1fkm", distVal);
               }

           } else {
               // Below 950 m the value is rounded to a coarser step and written back into lMeter:
               // 11 to 99 to the nearest 10 (47 gives 4.7 plus 0.5, truncated to 5, so 50), and
               // 100 to 949 to the nearest 100 (250 gives 300, 949 gives 9.99 truncated to 9, so
               // 900). Values of 10 or less, zero and negative inputs are spoken unchanged, for
               // example "0m" or "-5m".
               if (lMeter > 10 && lMeter < 100) {
                   distVal = (int)((lMeter / 10.f) + 0.5f) * 10;
                   lMeter = (int)distVal;
               } else if (lMeter >= 100) {
                   distVal = (int)((lMeter / 100.f) + 0.5f) * 100;
                   lMeter = (int)distVal;
               }

               // Uses lMeter rather than distVal, which is why the rounded steps above are copied
               // back into lMeter.
               strToken = lMeter + "m";
           }
        } else {
            // Exactly 322 m is not spoken as a number; text 0 is used as the whole token. Any
            // other value, even one metre off, goes through the conversion below.
            if( lMeter == 322 ) {
                strToken = getTTSTextMgr().getText( 0 );
            } else {
                // The value from StringUtil.M_TO_MILE is rounded to one decimal the same half-up
                // way as kilometres: a converted 2.96 becomes 30.1 after adding 0.05 and scaling,
                // truncates to 30, and reads 3.0; a converted 0.74 becomes 7.9, truncates to 7,
                // and reads 0.7.
                distVal = StringUtil.M_TO_MILE( lMeter );
                distVal = (long) ((distVal + 0.05f) * 10.f) / 10.0f;
                // Same decimal rule as the kilometre branch: 3.0 is spoken "3mi", 0.7 is spoken
                // "0.7mi", and anything above 10 loses its tenths through the int cast.
                if (((long)(distVal * 10)) % 10 == 0 || distVal > 10) {
                    strToken = (int)distVal + "mi";
                } else {
                    strToken = String.format("%.1fmi", distVal);

                }
            }
        }

        // The token is padded with a leading space and a trailing ", " so it joins the surrounding
        // phrase. Every numeric branch yields a non-empty token, so only the text 0 case can skip
        // the append.
        if (strToken.length() > 0) {
            addTTSPlayList(" " + strToken + ", ");
        }

        LogUtil.logTTS("[makeDistPlayList] addTTSPlayList distance :: strToken == " + strToken);

        // Taken after the append; when the token was empty, start and end are equal and mark no
        // distance piece.
        setEndIndex(getPlayListLength());
    }

    /**
     * Gated on the static EnNavCore2Activity.m_nGuidanceVoiceIndex: when checkIndexIfTransferred
     * returns true the method appends nothing, otherwise it adds text 51 as a single entry. The
     * index is read as whatever other code last stored there.
     */
    @Override
    public void guideReroute() {

        if (checkIndexIfTransferred(EnNavCore2Activity.m_nGuidanceVoiceIndex)) {
            return;
        }

        addTTSPlayList(getTTSTextMgr().getText( 51));

    }

    /**
     * Same gate as guideReroute on the shared static voice index; only the appended entry differs,
     * here text 52.
     */
    @Override
    public void guideHighLight() {

        if (checkIndexIfTransferred(EnNavCore2Activity.m_nGuidanceVoiceIndex)) {
            return;
        }

        addTTSPlayList(getTTSTextMgr().getText( 52));

    }

    /**
     * Unlike the two methods above, this one overwrites the static voice index with 86 before the
     * gate, so the check always sees 86 whatever was stored earlier, and every later reader of
     * that shared field also sees 86.
     */
    @Override
    public void guideSpeedWarning() {

        EnNavCore2Activity.m_nGuidanceVoiceIndex = 86;

        if (checkIndexIfTransferred(EnNavCore2Activity.m_nGuidanceVoiceIndex)) {
            return;
        }

        // Texts 50 and 49 are combined into one play-list entry joined by ", ", so they are queued
        // as a single piece rather than two.
        String strIndex = "";

        strIndex = getTTSTextMgr().getText( 50);
        strIndex += ", ";
        strIndex += getTTSTextMgr().getText( 49);

        addTTSPlayList( strIndex );

    }


    /**
     * Always speaks text 44 and the distance, with no zero-distance special case, so an eventDist
     * of 0 in metric units is still announced as "0m". strCompSAMPA must not be null because its
     * length is read directly.
     */
    @Override
    public void guideContinue(long eventDist, String nextStName, String strCompSAMPA) {

        String strNextStPhoneme;
        String strToSAMPA;
        String strNextStSAMPA;


        addTTSPlayList( getTTSTextMgr().getText( 44) );
        makeDistPlayList(false, eventDist);

        strNextStPhoneme = strCompSAMPA;
        strNextStSAMPA = "";
        // The name phrase is built only for a non-empty phoneme: a space, text 63, then the
        // phoneme between the start and end markers.
        if( strNextStPhoneme.length() > 0) {
           strNextStSAMPA = " ";
           strNextStSAMPA += getTTSTextMgr().getText( 63);
           strNextStSAMPA += getStartSAMPA();
           strNextStSAMPA += strNextStPhoneme ;
           strNextStSAMPA += getEndSAMPA();
        }

        strToSAMPA = strNextStSAMPA;

        // Here checkCurrentSAMPA receives the whole phrase including the leading space and text
        // 63, whereas the turn methods below pass only the wrapped phoneme.
        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        if(strToSAMPA != null) {
            if (strToSAMPA.length() > 0) {
                addTTSPlayList(strToSAMPA);
            }
        }
    }


    /**
     * Left turn announcement using text 13. The name spoken after the turn is chosen, filtered,
     * then appended according to eventDist, eventType and isBefore; the right, bear, sharp, keep
     * and ramp methods below follow the same flow with different texts.
     */
    @Override
    public void guideLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

        // The exit phoneme wins over the next-street phoneme, and only one of them is ever spoken.
        // Both arguments must be non-null since their lengths are read; plain szExit and szNextSt
        // text play no part here.
        if (szExitPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szExitPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else if (szNextStPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szNextStPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else {
            strExitSAMPA = "";
        }

        strToSAMPA = strExitSAMPA;

        // When checkCurrentSAMPA reports the wrapped name it is cleared, so the turn is still
        // announced but without the name.
        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        // Exactly zero distance skips the distance token. With isBefore, text 33 and the turn text
        // go into one entry and no name follows; without it, the turn text comes first and text 63
        // and the name are appended as two further entries.
        if (eventDist == 0) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 13));
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 13));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(", " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        } else {
            // Every non-zero eventDist reaches this branch, negative values included, and
            // eventType -1 is the only type that gets distance-dependent lead wording.
            if (eventType == -1) {
                // Above 8047 the lead is text 44; every other distance gets text 34, since the two
                // lower branches append the same text and the 724 split changes nothing in the
                // output.
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                // The distance sits between the lead and the maneuver, so the start and end
                // indices that makeDistPlayList records point into the middle of this phrase.
                makeDistPlayList(false, eventDist);

                // Only beyond 8047 is text 33 inserted after the distance. Example in metric
                // units: eventDist 10000 yields text 44, " 10km, ", text 33, text 13, then text 63
                // and the name if one survived the filter.
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 13));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(", " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            } else {
                // Any eventType other than -1 always uses text 34 as the lead and never inserts
                // text 33, whatever the distance.
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 13));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(", " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Same flow as guideLeft with text 14 as the maneuver. In the distance branches the name is
     * introduced with " , " (a space before the comma) while the zero-distance branch uses ", ",
     * the same as guideLeft.
     */
    @Override
    public void guideRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

        if (szExitPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szExitPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else if (szNextStPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szNextStPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else {
            strExitSAMPA = "";
        }

        strToSAMPA = strExitSAMPA;

        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        if (eventDist == 0) {
            if (isBefore) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 14));
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 14));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(", " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        } else {
            if (eventType == -1) {

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }
                addTTSPlayList(" " + getTTSTextMgr().getText( 14));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 14));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Bear left with text 17. Besides the shared flow, isAlt chooses text 66 instead of text 63 in
     * front of the name, and that choice is applied in each of the three places where a name can
     * be spoken.
     */
    @Override
    public void guideBearLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

        if (szExitPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szExitPhoneme;
           strExitSAMPA += getEndSAMPA();
        } else if (szNextStPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szNextStPhoneme;
           strExitSAMPA += getEndSAMPA();
        } else {
           strExitSAMPA = "";
        }

        strToSAMPA = strExitSAMPA;

        if(checkCurrentSAMPA(strToSAMPA)) {
           strToSAMPA = "";
        }

        if( eventDist == 0 ) {
           if( isBefore == true ) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 17));
           } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 17));

              if( strToSAMPA.length() > 0 ) {
                 if( isAlt == true ) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                 } else {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                 }
                 addTTSPlayList(" " + strToSAMPA);
              }

           }
        } else {
           if (eventType == -1) {

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 17));

                if( strToSAMPA.length() > 0 ) {
                    if( isAlt == true ) {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                    } else {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    }

                    addTTSPlayList(" " + strToSAMPA);
                }

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 17));

                if( strToSAMPA.length() > 0 ) {
                    if( isAlt == true ) {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                    } else {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    }

                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }


    /**
     * Bear right with text 18; the isAlt rule picks text 66 over text 63 exactly as in
     * guideBearLeft.
     */
    @Override
    public void guideBearRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

       if (szExitPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szExitPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szNextStPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else {
          strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if (checkCurrentSAMPA(strToSAMPA)) {
          strToSAMPA = "";
       }

       if (eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 18));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 18));

            if (strToSAMPA.length() > 0) {
                if( isAlt == true ) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                } else {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                }

                addTTSPlayList(" " + strToSAMPA);
            }

          }
       } else {
          if (eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 18));

              if( strToSAMPA.length() > 0 ) {
                  if( isAlt == true ) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }

          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 18));

              if (strToSAMPA.length() > 0) {
                  if( isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       }
    }

    /**
     * Sharp left with text 19; there is no isAlt parameter, so the name is always introduced with
     * text 63.
     */
    @Override
    public void guideSharpLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

       if (szExitPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szExitPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szNextStPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else {
          strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if (checkCurrentSAMPA(strToSAMPA)) {
          strToSAMPA = "";
       }

       if (eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 19));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 19));

              if (strToSAMPA.length() > 0) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }

          }
       } else {
          if (eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 19));

              if( strToSAMPA.length() > 0 ) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }

          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 19));

              if (strToSAMPA.length() > 0) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       }
    }


    /**
     * Sharp right with text 20, otherwise identical to guideSharpLeft, including the " , " joiner
     * before text 63.
     */
    @Override
    public void guideSharpRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

       if (szExitPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szExitPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szNextStPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else {
          strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if (checkCurrentSAMPA(strToSAMPA)) {
          strToSAMPA = "";
       }

       if (eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 20));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 20));

              if (strToSAMPA.length() > 0) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }

          }
       } else {
          if (eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 20));

              if (strToSAMPA.length() > 0) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }

          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 20));

              if(strToSAMPA.length() > 0) {
                  addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       }
    }

    /**
     * Keep left with text 15. The name is introduced by text 64 by default and by text 66 when
     * isAlt is set, unlike the turn methods that default to text 63.
     */
    @Override
    public void guideKeepLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

       if (szExitPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szExitPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szNextStPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else {
          strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if(checkCurrentSAMPA(strToSAMPA)) {
          strToSAMPA = "";
       }

       if(eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 15));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 15));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       } else {
          if (eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 15));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }
                  addTTSPlayList(" " + strToSAMPA);
              }
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 15));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66) );
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64) );
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       }
    }

    /**
     * Keep right with text 16, using the same text 64 or text 66 choice as guideKeepLeft.
     */
    @Override
    public void guideKeepRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

       if (szExitPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szExitPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
          strExitSAMPA = getStartSAMPA();
          strExitSAMPA += szNextStPhoneme;
          strExitSAMPA += getEndSAMPA();
       } else {
          strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if(checkCurrentSAMPA(strToSAMPA)) {
          strToSAMPA = "";
       }

       if(eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 16));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 16));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }
          }
       } else {
          if (eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 16));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }

                  addTTSPlayList(" " + strToSAMPA);
              }

          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 16));

              if (strToSAMPA.length() > 0) {
                  if (isAlt == true) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }

                  addTTSPlayList(" " + strToSAMPA);

              }
          }
       }
    }

    /**
     * U-turn with text 46. Only the next-street phoneme can supply a name, since there is no exit
     * argument, and szNextSt itself is never spoken.
     */
    @Override
    public void guideUturn(long eventType, long eventDist, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strNextStSAMPA;
        String strToSAMPA;

        if (szNextStPhoneme.length() > 0) {
            strNextStSAMPA = getStartSAMPA();
            strNextStSAMPA += szNextStPhoneme;
            strNextStSAMPA += getEndSAMPA();
        } else {
            strNextStSAMPA = "";
        }

        strToSAMPA = strNextStSAMPA;

        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        if (eventDist == 0) {
            if (isBefore) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 46));
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 46));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }

            }
        } else {
            if (eventType == -1) {
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                }else if( eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                // In the far case this method inserts text 12 instead of the text 33 plus ", "
                // used by the other maneuvers.
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 12));
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 46));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 46));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 63));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Exit to the left, combining two optional names: an exit part spoken before text 38 and a
     * next-street part spoken after text 65. Each part is chosen and filtered on its own, so
     * either can be spoken without the other.
     */
    @Override
    public void guideExitLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, String szSign, String szSignPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strNextStSAMPA;
        String strToSAMPA;

        // The exit part prefers the wrapped exit phoneme; failing that, plain szExit is used
        // behind ", " without SAMPA markers, so it is read as ordinary text. szExit must not be
        // null whenever szExitPhoneme is empty.
        if (szExitPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szExitPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else if (szExit.length() > 0) {
            strExitSAMPA = ", " + szExit;
        } else {
            strExitSAMPA = "";
        }

        // The next-street part comes only from phonemes, the next-street phoneme first and the
        // sign phoneme second; szNextSt and szSign plain text are never spoken.
        if (szNextStPhoneme.length() > 0) {
            strNextStSAMPA = getStartSAMPA();
            strNextStSAMPA += szNextStPhoneme;
            strNextStSAMPA += getEndSAMPA();
        } else if (szSignPhoneme.length() > 0) {
            strNextStSAMPA = getStartSAMPA();
            strNextStSAMPA += szSignPhoneme;
            strNextStSAMPA += getEndSAMPA();
        } else {
            strNextStSAMPA = "";
        }

        // checkCurrentSAMPA is applied to the exit part as well, including the plain ", " form, so
        // a reported exit is silenced while the next-street part stays.
        if (checkCurrentSAMPA(strExitSAMPA)) {
            strExitSAMPA = "";
        }

        strToSAMPA = strNextStSAMPA;

        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        // With isBefore at zero distance, texts 33, 62 and 38 form one entry without a leading
        // space, and neither name is spoken.
        if (eventDist == 0) {
            if (isBefore) {
                addTTSPlayList(getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 38));
            } else {
                // With an exit part, text 62, the exit and text 38 become three entries; a plain
                // exit such as "12A" therefore arrives as the entry " , 12A". Without one, texts
                // 62 and 38 are joined in a single entry.
                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else {

                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 38));
                }

                // The next-street part is introduced by text 65, not the text 63 used by the turn
                // methods.
                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        } else {
            // Same lead, distance and text 33 insertion as the turn methods, followed by the same
            // exit and next-street sequence as the zero-distance case.
            if (eventType == -1) {
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 38));
                }

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }

            } else {
                // Other event types always lead with text 34 and never add text 33, then speak the
                // exit and next-street parts exactly as above.
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 38));
                }

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Exit to the right, matching guideExitLeft with text 39 in place of text 38. Each chosen
     * branch is also written through LogUtil.logTTS, which does not affect the play list.
     */
    @Override
    public void guideExitRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, String szSign, String szSignPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strNextStSAMPA;
        String strToSAMPA;

        if (szExitPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szExitPhoneme;
            strExitSAMPA += getEndSAMPA();
            LogUtil.logTTS("[guideExitRight] szExitPhoneme :: strExitSAMPA == "+strExitSAMPA);
        } else if (szExit.length() > 0) {
            strExitSAMPA = ", " + szExit;
            LogUtil.logTTS("[guideExitRight] szExit :: strExitSAMPA == " + strExitSAMPA);
        } else {
            strExitSAMPA = "";
        }

        if (szNextStPhoneme.length() > 0) {
            strNextStSAMPA = getStartSAMPA();
            strNextStSAMPA += szNextStPhoneme;
            strNextStSAMPA += getEndSAMPA();
            LogUtil.logTTS("[guideExitRight] szNextStPhoneme :: strToSAMPA == "+strNextStSAMPA);
        } else if (szSignPhoneme.length() > 0) {
            strNextStSAMPA = getStartSAMPA();
            strNextStSAMPA += szSignPhoneme;
            strNextStSAMPA += getEndSAMPA();
            LogUtil.logTTS("[guideExitRight] szSignPhoneme :: strToSAMPA == "+strNextStSAMPA);
        } else {
            strNextStSAMPA = "";
        }

        // The exit part is filtered exactly as in guideExitLeft and is silenced when
        // checkCurrentSAMPA reports it.
        if (checkCurrentSAMPA(strExitSAMPA)) {
            LogUtil.logTTS("[guideExitRight] strExitSAMPA :: strExitSAMPA :: Another SAMPA == "+strExitSAMPA);
            strExitSAMPA = "";
        }

        // Starts empty and takes the next-street part only when checkCurrentSAMPA returns false,
        // which gives the same result as the assign-then-clear order used in guideExitLeft.
        strToSAMPA = "";

        if (checkCurrentSAMPA(strNextStSAMPA)) {
            LogUtil.logTTS("[guideExitRight] strExitSAMPA :: strExitSAMPA :: Another SAMPA == "+strExitSAMPA);
        } else {
            strToSAMPA = strNextStSAMPA;
        }

        // From here the wording follows guideExitLeft entry for entry, with text 39 in every
        // position where that method speaks text 38.
        if (eventDist == 0) {
            if (isBefore) {
                addTTSPlayList(getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 39));
            } else {
                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                } else {

                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 39));
                }

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        } else {
            if (eventType == -1) {
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 39));
                }

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                if (strExitSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62));
                    addTTSPlayList(" " + strExitSAMPA);
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 62) + ", " + getTTSTextMgr().getText( 39));
                }

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Ramp to the left: texts 57 and 38 are joined in one entry. The name comes from the exit
     * phoneme, else the next-street phoneme, and is introduced by text 64, or text 66 when isAlt
     * is set.
     */
    @Override
    public void guideRampLeft(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

        if (szExitPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szExitPhoneme;
           strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szNextStPhoneme;
           strExitSAMPA += getEndSAMPA();
       } else {
           strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

       if (checkCurrentSAMPA(strToSAMPA)) {
           strToSAMPA = "";
       }

       if (eventDist == 0) {
          if (isBefore == true) {
              // Even with isBefore, texts 33, 57 and 38 are appended as a single entry and no name
              // follows.
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 57)+ ", " + getTTSTextMgr().getText( 38));
          } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 57) + ", " + getTTSTextMgr().getText( 38));

              if (strToSAMPA.length() > 0) {
                  if( isAlt == true ) {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                  } else {
                      addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                  }
                  addTTSPlayList(" " + strToSAMPA);
              }

          }
       } else {
           if (eventType == -1) {

               if (eventDist > 8047) {
                   addTTSPlayList(" " + getTTSTextMgr().getText(44));
               } else if (eventDist < 724) {
                   addTTSPlayList(" " + getTTSTextMgr().getText(34));
               } else {
                   addTTSPlayList(" " + getTTSTextMgr().getText(34));
               }

               makeDistPlayList(false, eventDist);

               if (eventDist > 8047) {
                   addTTSPlayList(" " + getTTSTextMgr().getText(33) + ", ");
               }

               addTTSPlayList(" " + getTTSTextMgr().getText(57) + ", " + getTTSTextMgr().getText(38));

               if (strToSAMPA.length() > 0) {
                   if (isAlt == true) {
                       addTTSPlayList(" , " + getTTSTextMgr().getText(66));
                   } else {
                       addTTSPlayList(" , " + getTTSTextMgr().getText(64));
                   }
                   addTTSPlayList(" " + strToSAMPA);
               }
           } else {
               addTTSPlayList(" " + getTTSTextMgr().getText(34));

               makeDistPlayList(false, eventDist);

               addTTSPlayList(" " + getTTSTextMgr().getText(57) + ", " + getTTSTextMgr().getText(38));

               if (strToSAMPA.length() > 0) {
                   if (isAlt == true) {
                       addTTSPlayList(" , " + getTTSTextMgr().getText(66));
                   } else {
                       addTTSPlayList(" , " + getTTSTextMgr().getText(64));
                   }
                   addTTSPlayList(" " + strToSAMPA);
               }
           }
       }
    }

    /**
     * Ramp to the right, identical to guideRampLeft except that text 39 follows text 57.
     */
    @Override
    public void guideRampRight(long eventType, long eventDist, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isAlt, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;

        if (szExitPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szExitPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else if (szNextStPhoneme.length() > 0) {
            strExitSAMPA = getStartSAMPA();
            strExitSAMPA += szNextStPhoneme;
            strExitSAMPA += getEndSAMPA();
        } else {
            strExitSAMPA = "";
        }

        strToSAMPA = strExitSAMPA;

        if (checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        if (eventDist == 0) {
           if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 57) + ", " + getTTSTextMgr().getText( 39));
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 57) + ", " + getTTSTextMgr().getText( 39));

                if(strToSAMPA.length() > 0) {
                    if (isAlt == true) {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                    } else {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                    }
                    addTTSPlayList(" " + strToSAMPA);
                }

            }
        } else {
            if (eventType == -1) {

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 57) + ", " + getTTSTextMgr().getText( 39));

                if (strToSAMPA.length() > 0) {
                    if (isAlt == true) {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                    } else {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                    }
                    addTTSPlayList(" " + strToSAMPA);
                }
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 57) + ", " + getTTSTextMgr().getText( 39));

                if (strToSAMPA.length() > 0) {
                    if (isAlt == true) {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 66));
                    } else {
                        addTTSPlayList(" , " + getTTSTextMgr().getText( 64));
                    }
                    addTTSPlayList(" " + strToSAMPA);
                }
            }
        }
    }

    /**
     * Roundabout announcement with text 21 and no name. With isBefore at zero distance, text 33 is
     * appended as its own entry before text 21, not joined to it as in the turn methods.
     */
    @Override
    public void guideRoundAbout(long eventType, long eventDist, boolean isBefore) {

        if(eventDist == 0) {
            if( isBefore == true ) {
                addTTSPlayList( " " + getTTSTextMgr().getText( 33) + ", ");
            }

            addTTSPlayList( " " + getTTSTextMgr().getText( 21) );
        } else  {
            // Far-distance wording follows the shared pattern: text 44 above 8047, otherwise text
            // 34, then the distance, then text 33 only beyond 8047.
            if( eventType == -1 ) {
                if( eventDist > 8047 ) {
                    addTTSPlayList( " " + getTTSTextMgr().getText( 44) );
                } else if( eventDist < 724) {
                    addTTSPlayList( " " + getTTSTextMgr().getText( 34) );
                } else {
                    addTTSPlayList( " " + getTTSTextMgr().getText( 34) );
                }

                makeDistPlayList(false, eventDist);

                if( eventDist > 8047) {
                    addTTSPlayList( " " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList( " " + getTTSTextMgr().getText( 21) );
            } else {
                addTTSPlayList( " "+ getTTSTextMgr().getText( 34) );

                makeDistPlayList(false, eventDist);

                addTTSPlayList( " " + getTTSTextMgr().getText( 21) );
            }
        }

    }

    /**
     * Names a numbered exit. nOrdianlExit is cast to int and 1 through 10 map to texts 23 through
     * 32; 0, negatives and anything above 10 fall back to text 62.
     */
    @Override
    public void guideOrdinalExit(long eventType, long eventDist, long nOrdianlExit, String szExit, String szExitPhoneme, String szNextSt, String szNextStPhoneme, boolean isBefore) {

        String strExitSAMPA;
        String strToSAMPA;
        String strOrdinalExit;


       switch( (int)nOrdianlExit ) {
          case 1:
              strOrdinalExit = getTTSTextMgr().getText( 23);
              break;
          case 2:
              strOrdinalExit = getTTSTextMgr().getText( 24);
              break;
          case 3:
              strOrdinalExit = getTTSTextMgr().getText( 25);
              break;
          case 4:
              strOrdinalExit = getTTSTextMgr().getText( 26);
              break;
          case 5:
              strOrdinalExit = getTTSTextMgr().getText( 27);
              break;
          case 6:
              strOrdinalExit = getTTSTextMgr().getText( 28);
              break;
          case 7:
              strOrdinalExit = getTTSTextMgr().getText( 29);
              break;
          case 8:
              strOrdinalExit = getTTSTextMgr().getText( 30);
              break;
          case 9:
              strOrdinalExit = getTTSTextMgr().getText( 31);
              break;
          case 10:
              strOrdinalExit = getTTSTextMgr().getText( 32);
              break;
          default:
              strOrdinalExit = getTTSTextMgr().getText( 62);
              break;
       }

        // Name selection and filtering are the same as in the turn methods: exit phoneme first,
        // next-street phoneme second, dropped when checkCurrentSAMPA reports it.
        if (szExitPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szExitPhoneme;
           strExitSAMPA += getEndSAMPA();
       } else if (szNextStPhoneme.length() > 0) {
           strExitSAMPA = getStartSAMPA();
           strExitSAMPA += szNextStPhoneme;
           strExitSAMPA += getEndSAMPA();
       } else {
           strExitSAMPA = "";
       }

        strToSAMPA = strExitSAMPA;

        if(checkCurrentSAMPA(strToSAMPA)) {
            strToSAMPA = "";
        }

        // At zero distance, isBefore puts text 33 in its own entry before the ordinal; otherwise
        // the ordinal is appended with no leading space.
        if (eventDist == 0){
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                addTTSPlayList(" " + strOrdinalExit );
            } else {
                addTTSPlayList(strOrdinalExit);
            }

            // The name is introduced by text 65 in both distance branches.
            if(strToSAMPA.length() > 0) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 65));
                addTTSPlayList(" " + strToSAMPA);
            }
        } else {
            // For any non-zero distance neither eventType nor eventDist is used: no lead text and
            // no distance token are added, only the ordinal and the optional name.
            addTTSPlayList(" " +strOrdinalExit);

            if (strToSAMPA.length() > 0) {
                addTTSPlayList(" " +getTTSTextMgr().getText( 65));
                addTTSPlayList(" " +strToSAMPA);
            }
        }
    }

    /**
     * Entering a highway, spoken with text 58 and no name; the distance branches follow the shared
     * lead, distance and text 33 pattern.
     */
    @Override
    public void guideEnterHighway(long eventType, long eventDist, boolean isBefore) {

       if(eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
          }

          addTTSPlayList(" " + getTTSTextMgr().getText( 58));

       } else {
          if( eventType == -1) {
              if (eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              }else if (eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

            makeDistPlayList(false, eventDist);

            if(eventDist > 8047) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
            }

            addTTSPlayList(" " + getTTSTextMgr().getText( 58));
           } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 58));
           }
       }
    }

    /**
     * Entering a tunnel: texts 53 and 56 are joined with a space in one entry, in every branch.
     */
    @Override
    public void guideEnterTunnel(long eventType, long eventDist, boolean isBefore) {

       if( eventDist == 0 ) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
          }

          addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " +getTTSTextMgr().getText( 56));

       } else {
          if( eventType == -1 ) {
              if( eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              } else if( eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              } else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }

              makeDistPlayList(false, eventDist);

              if( eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }

              addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 56));

           } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 56));
           }
       }
    }

    /**
     * Boarding a ferry with text 47, using the same zero-distance and far-distance structure as
     * the other name-less events.
     */
    @Override
    public void guideBoardFerry(long eventType, long eventDist, boolean isBefore) {

       if( eventDist == 0 ) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
          }

          addTTSPlayList(" " + getTTSTextMgr().getText( 47));

       } else {
           if( eventType == -1 ) {
               if( eventDist > 8047) {
                   addTTSPlayList( " " + getTTSTextMgr().getText( 44) );
               } else if( eventDist < 724) {
                   addTTSPlayList( " " + getTTSTextMgr().getText( 34) );
               } else {
                   addTTSPlayList( " " + getTTSTextMgr().getText( 34) );
               }

               makeDistPlayList(false, eventDist);

               if( eventDist > 8047) {
                   addTTSPlayList( " " + getTTSTextMgr().getText( 33) + ", ");
               }

            addTTSPlayList(" " + getTTSTextMgr().getText( 47));

        } else {
            addTTSPlayList(" " + getTTSTextMgr().getText( 34));

            makeDistPlayList(false, eventDist);

            addTTSPlayList(" " + getTTSTextMgr().getText( 47));
        }
       }
    }

    /**
     * Leaving a ferry with text 48; only the maneuver text differs from guideBoardFerry.
     */
    @Override
    public void guideLeaveFerry(long eventType, long eventDist, boolean isBefore) {

       if(eventDist == 0) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
            }

            addTTSPlayList(" " + getTTSTextMgr().getText( 48));
        } else {
           if (eventType == -1) {
               if (eventDist > 8047) {
                   addTTSPlayList(" " + getTTSTextMgr().getText( 44));
               } else if (eventDist < 724) {
                   addTTSPlayList(" " + getTTSTextMgr().getText( 34));
               } else {
                   addTTSPlayList(" " + getTTSTextMgr().getText( 34));
               }
               makeDistPlayList(false, eventDist);

               if (eventDist > 8047) {
                   addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
               }

               addTTSPlayList(" " + getTTSTextMgr().getText( 48));
           } else {
               addTTSPlayList(" " + getTTSTextMgr().getText( 34));

               makeDistPlayList(false, eventDist);

               addTTSPlayList(" " + getTTSTextMgr().getText( 48));
           }
        }
    }

    /**
     * Toll gate. At zero distance texts 60 and 61 are spoken; otherwise texts 61 and 43 come first
     * and the distance is appended last. eventType is never consulted and no lead text is added.
     */
    @Override
    public void guideTollGate(long eventType, long eventDist, boolean isBefore) {

       if(eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
          }

          addTTSPlayList(" " + getTTSTextMgr().getText( 60) + " " + getTTSTextMgr().getText( 61));
       } else {
          addTTSPlayList(" " + getTTSTextMgr().getText( 61) + " " +getTTSTextMgr().getText( 43));

          makeDistPlayList(false, eventDist);
       }
    }

    /**
     * Via-point arrival. GetDegreeOfViaPointOnPath fills the one-element array; a negative value
     * adds text 38, a positive value text 39, and exactly 0 adds no side at all.
     */
    @Override
    public void guideViaPointArrive(PathIndex pathIndex, long eventType, long eventDist, boolean isBefore) {

        String strVia;
        int[] nDegree = new int[1];


        EnNavCore2Activity.GetDegreeOfViaPointOnPath(nDegree);

        int nAngleEnd = nDegree[0];

        strVia = getTTSTextMgr().getText( 42);

        // At zero distance, isBefore gives texts 33 and 35 in one entry, while arrival without
        // isBefore uses text 41; both are followed by text 42 and the side.
        if (eventDist == 0) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", " + getTTSTextMgr().getText( 35));

                addTTSPlayList(" " + strVia);

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 41));

                addTTSPlayList(" " + strVia);

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }
            }
        } else {
            // Far wording follows the shared lead, distance and text 33 pattern, then texts 35 and
            // 42 and the side.
            if (eventType == -1) {
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 35));

                addTTSPlayList(" " + strVia);

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }

            } else {
                // Other event types lead with text 34 only, then the distance, text 35, text 42
                // and the side.
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 35));

                addTTSPlayList(" " + strVia);

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }
            }
        }
    }

    /**
     * Destination arrival. The spoken name is either the destination phoneme or, when none exists,
     * a formatted house number; the side comes from the sign of the degree that
     * GetDegreeOfDestinationOnPath returns for the destination point.
     */
    @Override
    public void guideDestArrive(PathIndex pathIndex, long eventType, long eventDist, boolean isBefore) {

        int i;

        ENPOINT enDest;

        String strHouseNum;
        String strToSAMPA;

        // The destination point is taken from pathIndex and converted to bytes with
        // StringUtil.ENPOINT2Byte before the degree query fills nDegree[0].
        enDest = pathIndex.GetDestPoint();

        int[] nDegree = new int[1];

        EnNavCore2Activity.GetDegreeOfDestinationOnPath(StringUtil.ENPOINT2Byte(enDest), nDegree);

        int nAngleEnd = nDegree[0];

        strToSAMPA = pathIndex.GetDestSAMPA();

        // A null SAMPA is turned into "" so the length checks below cannot fail on it.
        if( strToSAMPA == null ) {
           strToSAMPA = "";
        }

        // A non-empty SAMPA is wrapped and kept unless checkCurrentSAMPA reports it. Once a SAMPA
        // exists the house number is never consulted, even when the wrapped name is then dropped.
        if( strToSAMPA.length() > 0 ) {
           String tmpToSAMPA = "";

           tmpToSAMPA += getStartSAMPA();
           tmpToSAMPA += strToSAMPA;
           tmpToSAMPA += getEndSAMPA();

           if (!checkCurrentSAMPA(tmpToSAMPA)) {
              strToSAMPA = tmpToSAMPA;
           } else {
              strToSAMPA = "";
           }
        } else {
           // Reached only when the destination has no SAMPA; the house number is read from
           // m_DestPoint and is used only when non-empty.
           strToSAMPA = "";

           if (pathIndex.m_DestPoint.GetHouseNo().length() > 0) {
               // spell out the house number digit by digit, reading '0' as 'O'
               int nlen;
               String strNum;

               strNum = pathIndex.m_DestPoint.GetHouseNo();

               // A TARGET_APP other than 0 speaks the house number exactly as stored, with none of
               // the formatting below.
               if (Resource.TARGET_APP != 0) {
                   strHouseNum = strNum;
               } else {
                   // Every hyphen becomes a space, so "12-4" is read as "12 4"; no digit grouping
                   // is applied in that case.
                   if (strNum.indexOf("-") != -1) {
                       strHouseNum = strNum.replace('-', ' ');
                   } else {
                       StringBuilder strBldr = new StringBuilder();
                       nlen = strNum.length();
                       // One or two characters are kept whole, so "7" and "42" are read as plain
                       // numbers.
                       switch (nlen) {
                           case 1:
                           case 2:
                               strBldr.append(strNum);
                               break;
                           // Three characters are split after the first. "315" becomes "3 15" and
                           // "305" becomes "3 O5", while "300", with two trailing zeros, stays
                           // "300".
                           case 3: {
                               strBldr.append(strNum.charAt(0));
                               if (strNum.charAt(1) == '0' && strNum.charAt(2) == '0') strBldr.append(strNum.charAt(1));
                               else if (strNum.charAt(1) == '0') strBldr.append(" O");
                               else {
                                   strBldr.append(" ");
                                   strBldr.append(strNum.charAt(1));
                               }
                               strBldr.append(strNum.charAt(2));
                               break;
                           }
                           // Four characters are split after the second. "1234" becomes "12 34"
                           // and "1205" becomes "12 O5", while "1200" stays "1200".
                           case 4: {
                               strBldr.append(strNum.charAt(0));
                               strBldr.append(strNum.charAt(1));
                               if (strNum.charAt(2) == '0' && strNum.charAt(3) == '0') strBldr.append(strNum.charAt(2));
                               else if (strNum.charAt(2) == '0') strBldr.append(" O");
                               else {
                                   strBldr.append(" ");
                                   strBldr.append(strNum.charAt(2));
                               }
                               strBldr.append(strNum.charAt(3));
                               break;
                           }
                           // Five or more characters each get a trailing space, so "10234" becomes
                           // "1 O 2 3 4 " including a final space.
                           default:
                               nlen = strNum.length();

                               for (i = 0; i < nlen; i++) {
                                   if (strNum.charAt(i) == '0') {
                                       strBldr.append("O");
                                   } else {
                                       strBldr.append(strNum.charAt(i));
                                   }
                                   strBldr.append(" ");
                               }
                               break;
                       }
                       strHouseNum = strBldr.toString();
                   }
               }

               // Set only on this house-number path and never cleared anywhere in this class.
               m_isDestHouseNumber = true;

               // Text 36, a comma and the house number; this string carries no SAMPA markers and
               // is not passed through checkCurrentSAMPA.
               strToSAMPA = String.format("%s, %s", getTTSTextMgr().getText( 36), strHouseNum);
           }
        }


        // With isBefore at zero distance, texts 33, 35 and 40 share one entry, separated by ",  "
        // with two spaces after the comma; arrival without isBefore uses text 37 instead. The name
        // and the side follow in both cases.
        if (eventDist == 0) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ",  " + getTTSTextMgr().getText( 35) + " " + getTTSTextMgr().getText( 40));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + strToSAMPA);
                }

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }
            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 37));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + strToSAMPA);
                }

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }

            }
        } else {
            // Far wording follows the shared pattern, then texts 35 and 40 in one entry, the name,
            // and the side chosen by the sign of the degree.
            if (eventType == -1) {
                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if (eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }

                makeDistPlayList(false, eventDist);

                if (eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }

                addTTSPlayList(" " + getTTSTextMgr().getText( 35) + " " + getTTSTextMgr().getText( 40));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + strToSAMPA);
                }

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 35) + " " + getTTSTextMgr().getText( 40));

                if (strToSAMPA.length() > 0) {
                    addTTSPlayList(" " + strToSAMPA);
                }

                if (nAngleEnd < 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 38));
                } else if (nAngleEnd > 0) {
                    addTTSPlayList(" , " + getTTSTextMgr().getText( 39));
                }
            }
        }
    }

    public void guideEnterOverpass(long eventType, long eventDist, boolean isBefore) {


        if( eventDist == 0 ) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
            }

            addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 54));

        } else {
            if( eventType == -1 ) {
                if( eventDist > 8047 ) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                } else if( eventDist < 724) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                } else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }
                makeDistPlayList(false, eventDist);

                if( eventDist > 8047) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }
                addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 54));

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 54));
            }
        }
    }

    /**
     * Underpass announcement, identical to guideEnterOverpass except that text 55 follows text 53.
     */
    public void guideEnterUnderpass(long eventType, long eventDist, boolean isBefore) {

        if( eventDist == 0 ) {
            if (isBefore == true) {
                addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
            }

            addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 55));

        } else {
            if( eventType == -1 ) {
                if( eventDist > 8047 ) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 44));
                }else if( eventDist < 724 ) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }else {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 34));
                }
                makeDistPlayList(false, eventDist);

                if( eventDist > 8047 ) {
                    addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
                }
                addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 55));

            } else {
                addTTSPlayList(" " + getTTSTextMgr().getText( 34));

                makeDistPlayList(false, eventDist);

                addTTSPlayList(" " + getTTSTextMgr().getText( 53) + " " + getTTSTextMgr().getText( 55));
            }
        }
    }

    /**
     * Bridge crossing with text 67 and no name. The far branch adds text 33 after the distance
     * only beyond 8047, as the other maneuvers do.
     */
    public void guideCrossBridge(long eventType, long eventDist, boolean isBefore) {

       if(eventDist == 0) {
          if (isBefore == true) {
              addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
          }

          addTTSPlayList(" "+ getTTSTextMgr().getText( 67) );

       } else {
          if( eventType == -1 ) {
              if( eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 44));
              }else if( eventDist < 724) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }else {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 34));
              }
              makeDistPlayList(false, eventDist);

              if( eventDist > 8047) {
                  addTTSPlayList(" " + getTTSTextMgr().getText( 33) + ", ");
              }
              addTTSPlayList(" " + getTTSTextMgr().getText( 67) );

           } else {
              addTTSPlayList(" " + getTTSTextMgr().getText( 34));

              makeDistPlayList(false, eventDist);

              addTTSPlayList(" "+ getTTSTextMgr().getText( 67) );
           }
       }
    }
}
