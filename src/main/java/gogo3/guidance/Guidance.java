/*
 * Holds the distance zones, reminder rules and maneuver-image choices shared by guidance
 * subclasses, which supply guideMe. Zone and buffer sizes depend on the configured DISTANCEUNIT
 * and grow by WEIGHT_FOR_NAVLINK whenever EnNavCore2Activity.isNavLinkConnected returns nonzero.
 * Spoken prompts go through play or the private long-distance reminder path, and both record a
 * value in m_lCode so the same prompt is not repeated. initGuidance must run before any method
 * that reads navcore, and guidanceChangeHandler calls it again to reset the state for each
 * maneuver; destroy drops navcore.
 */
package gogo3.guidance;

import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;
import gogo3.guidance.tts.TTSMgr;

public abstract class Guidance {
	/**
	 * Distance recorded when guidanceChangeHandler resets guidance; initGuidance sets it back to
	 * 0.
	 */
	protected int	m_lInitialDist	= 0;
	/**
	 * Last prompt recorded: the lCode passed to play, or the reminder distance stored by
	 * guideContinueTTS; -1 means nothing has played since the last reset.
	 */
	public int		m_lCode			= -1;

	/**
	 * When true, a long-distance reminder plays only after travelling more than LONGBUFFER past
	 * m_lCode, and the flag is cleared once one plays; nothing in this class sets it true.
	 */
	protected boolean m_bBufferON			= false;
	/**
	 * Set when a reset is asked for on a ramp that carries no maneuver, so that the next non-ramp
	 * call to guidanceChangeHandler resets even when reset is false.
	 */
	protected boolean m_bRampToNormal		= false;
	protected boolean useThenGuidance		= false;
	public static boolean g_bBottomSafe		= true;
	
	public static final int FIRST_DELAYTIME_BYOM	= 100;
	public static final int SECOND_DELAYTIME_BYOM	= 70;
	
	/**
	 * Added to the zone sizes below when isNavLinkConnected returns nonzero.
	 */
	public static final int WEIGHT_FOR_NAVLINK		= 70;

	/**
	 * Set by initGuidance and nulled by destroy; every method that calls GetConfig or GetTTSMgr
	 * dereferences it.
	 */
	public EnNavCore2Activity navcore;

	/**
	 * Example: with DISTANCEUNIT 1 and a connection this returns 1500 + 70 = 1570; with another
	 * unit and no connection it returns 1609.
	 */
	public int FIRSTDISTZONE()
	{
		return ( navcore.GetConfig().DISTANCEUNIT == 1 ? 1500 : 1609 )
			+ ( EnNavCore2Activity.isNavLinkConnected() != 0 ? WEIGHT_FOR_NAVLINK : 0 ); // m , feet
	}
	
	/**
	 * The weight is added only on the non-1 branch: unit 1 always gives 300, while another unit
	 * gives 322, or 392 when connected.
	 */
	public int SECONDDISTZONE()
	{
		return navcore.GetConfig().DISTANCEUNIT == 1 ? 300 :
			322 + ( EnNavCore2Activity.isNavLinkConnected() != 0 ? WEIGHT_FOR_NAVLINK : 0 ); // m , feet
	}
	
	/**
	 * Like SECONDDISTZONE, only the non-1 branch adds the weight, giving 483 or 553.
	 */
	public int BUFFER()
	{
		return navcore.GetConfig().DISTANCEUNIT == 1 ? 483 :
			483 + ( EnNavCore2Activity.isNavLinkConnected() != 0 ? WEIGHT_FOR_NAVLINK : 0 ); // m , feet
	}
	
	/**
	 * Gap that longDistReminder requires between the last recorded m_lCode and the current
	 * distance while m_bBufferON is set.
	 */
	public int LONGBUFFER()
	{
		return navcore.GetConfig().DISTANCEUNIT == 1 ? 9656 :
			9656 + ( EnNavCore2Activity.isNavLinkConnected() != 0 ? WEIGHT_FOR_NAVLINK : 0 ); // m , feet
	}

	public int ROUND(double x)			{return (int)Math.round(x);}

	public int CONNECTED_RANGE()
	{
		return ( EnNavCore2Activity.isNavLinkConnected() != 0 ? WEIGHT_FOR_NAVLINK : 0 );
	}
	
	/**
	 * Example: with unit 1 and a speed of 60 this returns 300 + 60 + 100 = 460.
	 */
	public long INTERDISTZONE(int GetSpeed) {
		return (long) (SECONDDISTZONE() + GetSpeed + 100);
	}

	/**
	 * Clears m_lInitialDist, so callers that want a starting distance must assign it after this
	 * call, as guidanceChangeHandler does.
	 */
	public void initGuidance(EnNavCore2Activity navcore) {
		m_lInitialDist = 0;
		m_lCode = -1;
		m_bBufferON = false;
		m_bRampToNormal = false;
		useThenGuidance = false;
		this.navcore = navcore;
	}
	
	public void destroy() {
		navcore = null;
	}

	/**
	 * When m_bGuidanceShoudBeGiven is false, nothing plays and m_lCode stays unchanged, so a later
	 * call with the same code is not treated as a repeat. The log line prints the old and the new
	 * code before m_lCode is overwritten.
	 */
	public boolean play(int lCode, boolean allClear, boolean fade, String aaa, Object... sequence) {
		if (!EnNavCore2Activity.m_bGuidanceShoudBeGiven) {
			return false;
		}
		navcore.GetTTSMgr().play(allClear, fade, aaa, sequence);
		LogUtil.logGuidance("[Guidance][play] m_lCode = " + m_lCode + ", lCode = " + lCode );
		m_lCode = lCode;
		return true;
	}
	
	/**
	 * Rounds dist down to a reminder step. For unit 1: 137000 gives 100000, 250000 gives 200000,
	 * 450000 gives 450000, and anything under 20000 floors to 0 on the last branch. For other
	 * units: 30000 gives 16093, 200000 gives 2 × 80467 = 160934, and 400000 gives 2 × 160935 =
	 * 321870.
	 */
	public int getReminderDist( int dist )
	{
		if( navcore.GetConfig().DISTANCEUNIT == 1 ) {
			if( dist >= 20000 && dist < 50000 ) {
				return 20000;
			} else if( dist >= 50000 && dist < 200000 ) {
				return dist / 50000 * 50000;
			} else if( dist >= 200000 && dist < 300000 ) {
				return 200000;
			} else {
				return dist / 150000 * 150000;
			}
		} else {
			if( dist >= 16093 && dist < 48280 ) {
				return 16093;
			} else if( dist >= 48280 && dist < 80467 ) {
				return 48280;
			} else if( dist >= 80467 && dist < 321869 ) {
				return dist / 80467 * 80467;
			} else {
				return dist / 160935 * 160935;
			}
		}
	}

	/**
	 * Plays a "continue" reminder when dist lies in the half-open window [step − 100, step + 100)
	 * around its own step. Example for unit 1: 100050 maps to 100000 and falls inside, so it
	 * plays. 99950 maps to 50000 and falls outside, because the step is found by rounding down.
	 * Repeated calls inside one window do not replay, since guideContinueTTS stores the step in
	 * m_lCode.
	 */
	public void longDistReminder(int dist, String road, String next) {
		if (navcore.GetConfig().DISTANCEUNIT == 1) {
			// Skips distances under 20000, which getReminderDist would round to 0.
			if (dist / 20000 > 0) {
				int reminderDist = getReminderDist( dist );
				if (reminderDist - 100 <= dist && dist < reminderDist + 100) {
					if (m_bBufferON) {
						// m_lCode here holds the last reminder distance, so this waits until the
						// vehicle is more than LONGBUFFER closer than that point.
						if (m_lCode - dist > LONGBUFFER()) {
							if (guideContinueTTS(reminderDist, road, next)) {
								m_bBufferON = false;
							}
						}
					} else {
						guideContinueTTS(reminderDist, road, next);
					}
				}
			}
		} else {
			// Skips distances under 16093, the first reminder step for this unit.
			if (dist / 16093 > 0) {
				int reminderDist = getReminderDist( dist );
				if (reminderDist - 100 <= dist && dist < reminderDist + 100) {
					if (m_bBufferON) {
						if (m_lCode - dist > LONGBUFFER()) {
							if (guideContinueTTS(reminderDist, road, next)) {
								m_bBufferON = false;
							}
						}
					} else {
						guideContinueTTS(reminderDist, road, next);
					}
				}
			}
		}
	}

	/**
	 * Writes element 0 of each out-array, so each must have length of at least 1. The values come
	 * from the speed grade of the current link: grades 0–2 give 520/150/500, grade 3 gives
	 * 420/150/500, and higher grades shrink the bottom to 180, 130 or 100 with a next distance of
	 * 300. For those higher grades the buffer is 50, raised to 90, 80 or 70 when connected.
	 */
	public void calBottomAndNextDist(int[] nBottomDist, int[] nBufferdist, int[] nNextdist) {
		int idx = EnNavCore2Activity.GetCurrentLinkIndex();
		int grade[] = new int[1];
		if (EnNavCore2Activity.GetSpeedGradeOfLink(idx, grade) == 0) {
			switch (grade[0]) {
				case 0:
				case 1:
				case 2:
					nBottomDist[0] = 520;
					nBufferdist[0] = 150;
					nNextdist[0] = 500;
					break;
				case 3:
					nBottomDist[0] = 420;
					nBufferdist[0] = 150;
					nNextdist[0] = 500;
					break;
				case 4:
					nBottomDist[0] = 180;
					if( EnNavCore2Activity.isNavLinkConnected() != 0 ) {
						nBufferdist[0] = 90;
					} else {
						nBufferdist[0] = 50;
					}
					nNextdist[0] = 300;
					break;
				case 5:
					nBottomDist[0] = 130;
					if( EnNavCore2Activity.isNavLinkConnected() != 0 ) {
						nBufferdist[0] = 80;
					} else {
						nBufferdist[0] = 50;
					}
					nNextdist[0] = 300;
					break;
				case 6:
				case 7:
				default:
					nBottomDist[0] = 100;
					if( EnNavCore2Activity.isNavLinkConnected() != 0 ) {
						nBufferdist[0] = 70;
					} else {
						nBufferdist[0] = 50;
					}
					nNextdist[0] = 300;
					break;
			}
		} else {
			nBottomDist[0] = 100;
			if( EnNavCore2Activity.isNavLinkConnected() != 0) {
				nBufferdist[0] = 70;
			} else {
				nBufferdist[0] = 50;
			}
			nNextdist[0] = 300;
		}
	}
	
	/**
	 * Returns true at once inside the bottom distance. Otherwise it walks forward from the current
	 * link over links with maneuver type 0. It returns false at the first junction link that turns
	 * toward the side selected by lr (true checks left, false checks right), and true once it
	 * reaches a link with a maneuver.
	 */
	public boolean bottomChecker(int dist, int bottom, boolean lr) {
		if( dist <= bottom ) {
			return true;
		}
		
		int current = EnNavCore2Activity.GetCurrentLinkIndex();
		int maneuverType = EnNavCore2Activity.GetGuidanceManeuverOfLink( current );

		while( maneuverType == 0 )
		{
			if( EnNavCore2Activity.IsJunctionLink( current ) == 1 ) {
				if( lr == true ) {
					if( EnNavCore2Activity.IsLeftDirection( current ) == 1 ) {
						return false;
					}
				} else {
					if( EnNavCore2Activity.IsRightDirection( current ) == 1 ) {
						return false;
					}
				}
			}
			maneuverType = EnNavCore2Activity.GetGuidanceManeuverOfLink( ++current );
		}
		
		return true;
	}

	/**
	 * Returns whether guidance should continue for the current link; reset asks for initGuidance
	 * plus recording dist as the initial distance. On a ramp, the first ramp link carrying a
	 * maneuver triggers the reset.
	 */
	public boolean guidanceChangeHandler(int dist, boolean reset) {
		int idx = EnNavCore2Activity.GetCurrentLinkIndex();
		if (EnNavCore2Activity.IsRampLink(idx) == 1) {
			for (; EnNavCore2Activity.IsRampLink(idx) == 1; idx++) {
				if (EnNavCore2Activity.GetGuidanceManeuverOfLink(idx) != 0) {
					if (reset) {
						initGuidance(navcore);
						m_lInitialDist = dist;
					}
					return true;
				}
			}

			// After the loop, idx is the first non-ramp link and idx − 1 the last ramp link; a
			// maneuver at either one counts as a change.
			if (EnNavCore2Activity.GetGuidanceManeuverOfLink(idx - 1) != 0 || EnNavCore2Activity.GetGuidanceManeuverOfLink(idx) != 0) {
				if (reset) {
					initGuidance(navcore);
					m_lInitialDist = dist;
				}
				return true;
			} else {
				// A ramp with no maneuver only sets m_bRampToNormal, which forces a reset on the
				// next non-ramp call; initGuidance then clears the flag.
				if (reset) {
					m_bRampToNormal = true;
				}
				return false;
			}
		} else {
			if (m_bRampToNormal) {
				// initGuidance zeroes m_lInitialDist, so dist must be assigned after it.
				initGuidance(navcore);
				m_lInitialDist = dist;
			} else if (reset) {
				initGuidance(navcore);
				m_lInitialDist = dist;
			}
		}
		return true;
	}

	/**
	 * Forces TTSPlayListMaker.guideContinue() for the given reminder distance.
	 * Returns false when TTS is not playable or the distance was already announced.
	 */
	private boolean guideContinueTTS(int m_lCode, String road, String next) {
		if (EnNavCore2Activity.isPlayableTTS) {
			if (this.m_lCode == m_lCode) {
				return false;
			}
			TTSMgr tts = navcore.GetTTSMgr();
			tts.clearIndex();
			tts.getCurrentTTSPlayListMaker().guideContinue( m_lCode, road, next );
			tts.play(true);
			this.m_lCode = m_lCode;
			return true;
		}
		return false;
	}
	
	/**
	 * Clamps the next distance to at least 5 and truncates the current distance down to a multiple
	 * of 10 with a minimum of 5. Examples: 437 becomes 430, and 7 becomes 0 and is then raised to
	 * 5. Both are then passed to the route panel when that panel exists.
	 */
	void show(int m_nManeuverType, long m_lNextDist, int m_Direction, long m_lNowDist, boolean immediately)
	{
		if (m_lNextDist < 5) m_lNextDist = 5;	// Distance to the maneuver Align value
		
		long lSign = (long) (m_lNowDist / 10.0) * 10;
		
		if (lSign < 5) lSign = 5;
		
		if ( navcore.getRouteGuidancePanelManager() != null ) {
			navcore.getRouteGuidancePanelManager().setGuidanceImage(m_nManeuverType, (int)m_lNextDist, m_Direction, (int)lSign, immediately);
		}
		
		if(m_lNextDist < 0){
			navcore.m_bGuidanceManeuverShowDist = false;
		}else{
			navcore.m_bGuidanceManeuverShowDist = true;
		}
		
	}

	/**
	 * Splits the angle into bands 300 wide, with the bands centred on 0 covering −150 to 150, and
	 * picks a numbered roundabout image. For left-side driving the bands are mirrored, so 900
	 * gives t03 on the left but t09 on the right; angles beyond the listed bands fall to t06.
	 * bSmall chooses between the s and a image sets.
	 */
	int getRoundAboutImageByAngle(int nAngle, boolean bSmall) {
		boolean bLeft = false;

		int idx = EnNavCore2Activity.GetCurrentLinkIndex();
		if ( EnNavCore2Activity.isDriveOnLeftLink(idx) != 0) {
			bLeft = true;
		}

		if (bLeft) {
			if (nAngle > 1500 && nAngle <= 1800) {
				return (bSmall) ? R.drawable.t05_s_turn_rotary_left : R.drawable.t05_a_turn_rotary_left;
			} else if (nAngle > 1050 && nAngle <= 1500) {
				return (bSmall) ? R.drawable.t04_s_turn_rotary_left : R.drawable.t04_a_turn_rotary_left;
			} else if (nAngle > 750 && nAngle <= 1050) {
				return (bSmall) ? R.drawable.t03_s_turn_rotary_left : R.drawable.t03_a_turn_rotary_left;
			} else if (nAngle > 450 && nAngle <= 750) {
				return (bSmall) ? R.drawable.t02_s_turn_rotary_left : R.drawable.t02_a_turn_rotary_left;
			} else if (nAngle > 150 && nAngle <= 450) {
				return (bSmall) ? R.drawable.t01_s_turn_rotary_left : R.drawable.t01_a_turn_rotary_left;
			} else if (nAngle > -150 && nAngle < 150) {
				return (bSmall) ? R.drawable.t12_s_turn_rotary_left : R.drawable.t12_a_turn_rotary_left;
			} else if (nAngle >= -450 && nAngle <= -150) {
				return (bSmall) ? R.drawable.t11_s_turn_rotary_left : R.drawable.t11_a_turn_rotary_left;
			} else if (nAngle >= -750 && nAngle < -450) {
				return (bSmall) ? R.drawable.t10_s_turn_rotary_left : R.drawable.t10_a_turn_rotary_left;
			} else if (nAngle >= -1050 && nAngle <= -750) {
				return (bSmall) ? R.drawable.t09_s_turn_rotary_left : R.drawable.t09_a_turn_rotary_left;
			} else if (nAngle >= -1350 && nAngle <= -1050) {
				return (bSmall) ? R.drawable.t08_s_turn_rotary_left : R.drawable.t08_a_turn_rotary_left;
			} else if (nAngle >= -1650 && nAngle <= -1350) {
				return (bSmall) ? R.drawable.t07_s_turn_rotary_left : R.drawable.t07_a_turn_rotary_left;
			} else {
				return (bSmall) ? R.drawable.t06_s_turn_rotary_left : R.drawable.t06_a_turn_rotary_left;
			}
		} else {
			
			if (nAngle >= -1800 && nAngle < -1500) {
				return (bSmall) ? R.drawable.t05_s_turn_rotary : R.drawable.t05_a_turn_rotary;
			} else if (nAngle >= -1500 && nAngle < -1050) {
				return (bSmall) ? R.drawable.t04_s_turn_rotary : R.drawable.t04_a_turn_rotary;
			} else if (nAngle >= -1050 && nAngle < -750) {
				return (bSmall) ? R.drawable.t03_s_turn_rotary : R.drawable.t03_a_turn_rotary;
			} else if (nAngle >= -750 && nAngle < -450) {
				return (bSmall) ? R.drawable.t02_s_turn_rotary : R.drawable.t02_a_turn_rotary;
			} else if (nAngle >= -450 && nAngle < -150) {
				return (bSmall) ? R.drawable.t01_s_turn_rotary : R.drawable.t01_a_turn_rotary;
			} else if (nAngle >= -150 && nAngle <= 150) {
				return (bSmall) ? R.drawable.t12_s_turn_rotary : R.drawable.t12_a_turn_rotary;
			} else if (nAngle > 150 && nAngle <= 450) {
				return (bSmall) ? R.drawable.t11_s_turn_rotary : R.drawable.t11_a_turn_rotary;
			} else if (nAngle > 450 && nAngle <= 750) {
				return (bSmall) ? R.drawable.t10_s_turn_rotary : R.drawable.t10_a_turn_rotary;
			} else if (nAngle > 750 && nAngle <= 1050) {
				return (bSmall) ? R.drawable.t09_s_turn_rotary : R.drawable.t09_a_turn_rotary;
			} else if (nAngle > 1050 && nAngle <= 1350) {
				return (bSmall) ? R.drawable.t08_s_turn_rotary : R.drawable.t08_a_turn_rotary;
			} else if (nAngle > 1350 && nAngle <= 1650) {
				return (bSmall) ? R.drawable.t07_s_turn_rotary : R.drawable.t07_a_turn_rotary;
			} else {
				return (bSmall) ? R.drawable.t06_s_turn_rotary : R.drawable.t06_a_turn_rotary;
			}
		}
	}

	/**
	 * bLeft only affects the U-turn image; all other bands ignore the driving side.
	 */
	int getTurnImageByAngle(int nAngle, boolean bSmall) {
		boolean bLeft = false;
		int idx = EnNavCore2Activity.GetCurrentLinkIndex();
		
		if ( EnNavCore2Activity.isDriveOnLeftLink(idx) != 0) {
			bLeft = true;
		}
		
		// The sign is always flipped, for every TARGET_APP, so left turns give positive angles.
		nAngle *= -1;

		// Setting Direction
		if (nAngle > 0 && nAngle <= 450) {
			return (bSmall) ? R.drawable.t10_s_bearleft : R.drawable.t10_a_bearleft;
		}
		else if (nAngle > 450 && nAngle <= 1150) {
			return (bSmall) ? R.drawable.t09_s_turn_left : R.drawable.t09_a_turn_left;
		}
		else if (nAngle > 1150 && nAngle <= 1750) {
			return (bSmall) ? R.drawable.t07_s_sharpleft : R.drawable.t07_a_sharpleft;
		}
		else if (nAngle > -450 && nAngle <= 0) {
			return (bSmall) ? R.drawable.t02_s_bearright : R.drawable.t02_a_bearright;
		}
		else if (nAngle > -1150 && nAngle <= -450) {
			return (bSmall) ? R.drawable.t03_s_turn_right : R.drawable.t03_a_turn_right;
		}
		else if (nAngle > -1750 && nAngle <= -1150) {
			return (bSmall) ? R.drawable.t05_s_sharpright : R.drawable.t05_a_sharpright;
		}
		else {
			if (bSmall) {
				return (bLeft) ? R.drawable.t06_s_uturn_left : R.drawable.t06_s_uturn;
			} else {
				return (bLeft) ? R.drawable.t06_a_uturn_left : R.drawable.t06_a_uturn;
			}
		}
	}

	/**
	 * Maps maneuver codes to small images. Code 16 delegates to the roundabout bands and codes
	 * 17–26 to the turn bands, both with bSmall true. Codes not listed, such as 12, 15, 29, 30 or
	 * anything above 43, show the go-straight image.
	 */
	int getNextGuidanceImageName(int nManeuver, int nAngle) {
		switch (nManeuver) {
		case 1: // ManeuverType.JCT_FORK_LHIGHWAY
			return R.drawable.t09_s_turn_left;
		case 2: // ManeuverType.JCT_FORK_RHIGHWAY
			return R.drawable.t03_s_turn_right;
		case 3: // ManeuverType.JCT_BEAR_LHIGHWAY:
			return R.drawable.t10_s_bearleft;
		case 4: // ManeuverType.JCT_BEAR_RHIGHWAY:
			return R.drawable.t02_s_bearright;
		case 5: // ManeuverType.JCT_SHARP_LHIGHWAY:
			return R.drawable.t07_s_sharpleft;
		case 6: // ManeuverType.JCT_SHARP_RHIGHWAY:
			return R.drawable.t05_s_sharpright;
		case 7: // ManeuverType.CONT_FORK_LSTREET:
			return R.drawable.t10_s_bearleft;
		case 8: // ManeuverType.CONT_FORK_RSTREET:
			return R.drawable.t02_s_bearright;
		case 9: // ManeuverType.U_TURN:
			return R.drawable.t06_s_uturn;
		case 10: // ManeuverType.EXIT_LEFT_CONT:
			return R.drawable.t10_s_exit_left;
		case 11: // ManeuverType.EXIT_RIGHT_CONT:
			return R.drawable.t02_s_exit_right;
		case 13: // ManeuverType.EXIT_LEFT_DEAD:
			return R.drawable.t10_s_exit_left;
		case 14: // ManeuverType.EXIT_RIGHT_DEAD:
			return R.drawable.t02_s_exit_right;
		case 16: // ManeuverType.ROUND_ABOUT:
			return getRoundAboutImageByAngle(nAngle, true);
		case 17: // ManeuverType.JCT_IN_LEFT_LOOP:
		case 18: // ManeuverType.JCT_IN_LEFT_FORK:
		case 19: // ManeuverType.JCT_IN_LEFT_BEAR:
		case 20: // ManeuverType.JCT_IN_LEFT_SHARP:
		case 21: // ManeuverType.JCT_IN_RIGHT_LOOP:
		case 22: // ManeuverType.JCT_IN_RIGHT_FORK:
		case 23: // ManeuverType.JCT_IN_RIGHT_BEAR:
		case 24: // ManeuverType.JCT_IN_RIGHT_SHARP:
		case 25: // ManeuverType.CONT_AT_LOOP:
		case 26: // ManeuverType.CONT_AT_LOOP2:
			return getTurnImageByAngle(nAngle, true);
		case 27: // ManeuverType.ENTER_LEFT:
			return R.drawable.t10_s_enter_left;
		case 28: // ManeuverType.ENTER_RIGHT:
			return R.drawable.t02_s_enter_right;
		case 31: // ManeuverType.ENTER_TUNNEL:
			return R.drawable.t12_s_enter_tunnel;
		case 32: // ManeuverType.ENTER_RIGHT_OVERPASS:
			return R.drawable.t01_s_enter_rightoverpass;
		case 33: // ManeuverType.ENTER_UNDERPASS:
			return R.drawable.t12_s_enter_underpass;
		case 34: // ManeuverType.ENTER_UNDER_GR:
			return R.drawable.t12_s_enter_tunnel;
		case 39:
			return R.drawable.t00_s_tollgate;
		case 41: // ManeuverType.VIA:
			return R.drawable.t00_s_viapoint;
		case 43: // ManeuverType.ARRIVED:
			return R.drawable.t00_s_destination;
		default:
			return R.drawable.t12_s_go_straight;
		}
	}

	/**
	 * initGuidance resets this flag to false, and no method in this class sets it true.
	 */
	public boolean getThenGuidanceState() {
		return useThenGuidance;
	}
	
	// Hook for subclasses; does nothing by default.
	void PerformBackgroundWorker(int nThenNextDist) {
	}

	/**
	 * Implemented by each subclass to decide and issue guidance, using the zone, bottom and region
	 * helpers in this class.
	 */
	public abstract void guideMe( int nOption, int nNextDist, int nManeuverType, int steering, String strSrcRoadName, String strSrcRoadSubName, String strDstRoadName, String strDstRoadSubName, String strHighway, String strFacilityName, String strHighwayNumber, String strDistance, String strMapCode, boolean onlyOneConnected, boolean bShowDirectionGuide, int nGuideMsgFlag, int nArrivalTime,int nLaneCount, boolean isLaneEnable );
	
	// Distance range checks used to decide when guidance is given.
	public static boolean INBOTTOM(int nBottom, int nDist) {
		return (nDist >= 0 && nDist <= nBottom);
	}
	public boolean INOVER(int nFirst, int nDist) {
		return nDist > nFirst;
	}
	/**
	 * The region is half-open: a center of 500 and size of 50 accept 450 through 549.
	 */
	public boolean INREGION(int nCenter, int nSize, int nDist) {
		return nCenter - nSize <= nDist && nDist < nCenter + nSize;
	}
	/**
	 * INREGION1 and INREGION2 split the same window at a speed of 400, so for any one speed
	 * exactly one of them can be true.
	 */
	public boolean INREGION1(int nCenter, int nSize, int nDist, int nSpeed) {
		return nCenter - nSize <= nDist && nDist < nCenter + nSize && nSpeed >= 400;
	}
	public boolean INREGION2(int nCenter, int nSize, int nDist, int nSpeed) {
		return nCenter - nSize <= nDist && nDist < nCenter + nSize && nSpeed < 400;
	}
}
