/*
 * Drives the turn-by-turn panel: updateTBT asks the TextGuidanceMgr to refresh and give the
 * current instruction index, reads that entry and the one just before it, and formats their names
 * and distances plus a progress percentage. It hands the results to the TurnByTurnActivity through
 * setDataToViews. The two switch tables translate a guidance entry's image id into the resource
 * used for the current panel or for the next panel. The manager and activity are set once in the
 * constructor and shared by every update, and destroyTBTMgr clears the activity's static tbtMgr
 * reference.
 */
package gogo3.route;

import com.util.StringUtil;

import gogo3.ennavcore2.R;
import gogo3.textguidance.GuidanceData;
import gogo3.textguidance.TextGuidanceMgr;

public class TBTMgr {
	/**
	 * Source of guidance entries; updateTBT calls updateData on it before reading any entry, so
	 * the index it uses is the freshly computed one.
	 */
	private TextGuidanceMgr mTextguidanceMgr;
	private TurnByTurnActivity mTurnByTurnActivity;
	
	/**
	 * Neither argument is checked here, and updateTBT dereferences both without a null check, so
	 * both must be non-null before the first update.
	 */
	public TBTMgr(TurnByTurnActivity turnByTurnActivity, TextGuidanceMgr textguidanceMgr) {
		mTextguidanceMgr = textguidanceMgr;
		mTurnByTurnActivity = turnByTurnActivity;
	}
	
	
	/**
	 * Returns the same instance given to the constructor, so callers see the same current-index
	 * state that updateTBT works from.
	 */
	public TextGuidanceMgr getTextGuidanceMgr() {
		return mTextguidanceMgr;
	}

	public void destroyTBTMgr() {
		// Only the static reference held on TurnByTurnActivity is cleared; this object's own
		// fields keep pointing at the manager and activity.
		TurnByTurnActivity.tbtMgr = null;
	}

	public void updateTBT() {
		// A negative index means there is no current instruction; the method returns before
		// touching the views, so the panel keeps whatever it showed last.
		int nCurIndex = mTextguidanceMgr.updateData();
		if(nCurIndex < 0)
			return;

		GuidanceData curData, nextData;
		curData = mTextguidanceMgr.getTextGuidanceData(nCurIndex);
		// The upcoming instruction sits at the next lower index, so a current index of 3 shows
		// entry 2 as next, and index 0 has no successor and leaves nextData null.
		nextData = (nCurIndex > 0 ? mTextguidanceMgr.getTextGuidanceData(nCurIndex-1) : null);
		
		String strCurAddrName, strCurDistance, strNextAddrName, strNextDistance;
		int nCurImgId, nNextImgId, nProgress;
		
		strCurAddrName = curData.m_strAddrName;
		// The current distance is measured from the present position, whereas the next panel shows
		// that entry's own m_nDistToInst.
		strCurDistance = StringUtil.GetDistanceString(mTurnByTurnActivity, curData.m_nDistFromPos, false);
		nCurImgId = getCurrentTBTImgID(curData.m_strImageId);
		// Share of the instruction's leg already covered, truncated to an int: with m_nDistToInst
		// 500 and m_nDistFromPos 200 it gives (300 / 500.0) * 100 = 60. The double cast keeps the
		// division from truncating to 0 before the multiply.
		nProgress = (int)(((curData.m_nDistToInst - curData.m_nDistFromPos) / (double) curData.m_nDistToInst) * 100);
		
		// Values sent to setDataToViews when there is no next entry: null texts and image id 0.
		strNextAddrName = null;
		strNextDistance = null;
		nNextImgId = 0;
		
		if(nextData != null) {
			strNextAddrName = nextData.m_strAddrName;
			strNextDistance = StringUtil.GetDistanceString(mTurnByTurnActivity, nextData.m_nDistToInst, false);
			nNextImgId = getNextTBTImgID(nextData.m_strImageId);
		}
		
		// All seven values go to the activity in one call, so the current and next panels are
		// refreshed together.
		mTurnByTurnActivity.setDataToViews(strCurAddrName, strCurDistance, nCurImgId, nProgress, 
				strNextAddrName, strNextDistance, nNextImgId);
		
		
	}
	  
	/**
	 * Maps an image id from a guidance entry to its _c_ resource for the current panel. Any id not
	 * listed returns 0, which updateTBT passes on unchanged. Case labels must be compile-time
	 * constants, so the R.drawable fields used here must be final in this module.
	 */
	public int getCurrentTBTImgID(int imageID)
	  {
	    int currentTBTImgID = 0;

	    switch(imageID)
	    {
	    // The t00 group covers departure, destination, tollgate and via points; viapoint1 through
	    // viapoint5 each map to their own numbered image rather than the plain viapoint one.
	    case R.drawable.t00_tbt_departure: 
	      currentTBTImgID = R.drawable.t00_c_departure;
	      break;
	    case R.drawable.t00_tbt_destination: 
	      currentTBTImgID = R.drawable.t00_c_destination;
	      break;
	    case R.drawable.t00_tbt_tollgate: 
	      currentTBTImgID = R.drawable.t00_c_tollgate;
	      break;
	    case R.drawable.t00_tbt_viapoint: 
	      currentTBTImgID = R.drawable.t00_c_viapoint;
	      break;
	    case R.drawable.t00_tbt_viapoint1: 
	      currentTBTImgID = R.drawable.t00_c_viapoint1;
	      break;
	    case R.drawable.t00_tbt_viapoint2: 
	      currentTBTImgID = R.drawable.t00_c_viapoint2;
	      break;
	    case R.drawable.t00_tbt_viapoint3: 
	      currentTBTImgID = R.drawable.t00_c_viapoint3;
	      break;
	    case R.drawable.t00_tbt_viapoint4: 
	      currentTBTImgID = R.drawable.t00_c_viapoint4;
	      break;
	    case R.drawable.t00_tbt_viapoint5: 
	      currentTBTImgID = R.drawable.t00_c_viapoint5;
	      break;
	    case R.drawable.t01_tbt_enter_rightoverpass: 
	      currentTBTImgID = R.drawable.t01_c_enter_rightoverpass;
	      break;
	    case R.drawable.t01_tbt_not_enter_underpass: 
	      currentTBTImgID = R.drawable.t01_c_not_enter_underpass;
	      break;
	    // From t01 through t12 each group has a turn_rotary and a turn_rotary_left entry, and each
	    // maps to the matching pair in the _c_ set.
	    case R.drawable.t01_tbt_turn_rotary: 
	      currentTBTImgID = R.drawable.t01_c_turn_rotary;
	      break;
	    case R.drawable.t01_tbt_turn_rotary_left: 
	      currentTBTImgID = R.drawable.t01_c_turn_rotary_left;
	      break;
	    case R.drawable.t02_tbt_bearright: 
	      currentTBTImgID = R.drawable.t02_c_bearright;
	      break;
	    case R.drawable.t02_tbt_enter_right: 
	      currentTBTImgID = R.drawable.t02_c_enter_right;
	      break;
	    case R.drawable.t02_tbt_exit_right: 
	      currentTBTImgID = R.drawable.t02_c_exit_right;
	      break;
	    case R.drawable.t02_tbt_turn_rotary: 
	      currentTBTImgID = R.drawable.t02_c_turn_rotary;
	      break;
		case R.drawable.t02_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t02_c_turn_rotary_left;
			break;
		case R.drawable.t03_tbt_turn_right: 
			currentTBTImgID = R.drawable.t03_c_turn_right;
			break;
		case R.drawable.t03_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t03_c_turn_rotary;
			break;
		case R.drawable.t03_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t03_c_turn_rotary_left;
			break;
		case R.drawable.t04_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t04_c_turn_rotary;
			break;
		case R.drawable.t04_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t04_c_turn_rotary_left;
			break;
		case R.drawable.t05_tbt_sharpright: 
			currentTBTImgID = R.drawable.t05_c_sharpright;
			break;
		case R.drawable.t05_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t05_c_turn_rotary;
			break;
		case R.drawable.t05_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t05_c_turn_rotary_left;
			break;
		case R.drawable.t06_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t06_c_turn_rotary;
			break;
		case R.drawable.t06_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t06_c_turn_rotary_left;
			break;
		case R.drawable.t06_tbt_uturn: 
			currentTBTImgID = R.drawable.t06_c_uturn;
			break;
		case R.drawable.t06_tbt_uturn_left: 
			currentTBTImgID = R.drawable.t06_c_uturn_left;
			break;
		case R.drawable.t07_tbt_sharpleft: 
			currentTBTImgID = R.drawable.t07_c_sharpleft;
			break;
		case R.drawable.t07_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t07_c_turn_rotary;
			break;
		case R.drawable.t07_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t07_c_turn_rotary_left;
			break;
		case R.drawable.t08_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t08_c_turn_rotary;
			break;
		case R.drawable.t08_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t08_c_turn_rotary_left;
			break;
		case R.drawable.t09_tbt_turn_left: 
			currentTBTImgID = R.drawable.t09_c_turn_left;
			break;
		case R.drawable.t09_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t09_c_turn_rotary;
			break;
		case R.drawable.t09_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t09_c_turn_rotary_left;
			break;
		case R.drawable.t10_tbt_bearleft: 
			currentTBTImgID = R.drawable.t10_c_bearleft;
			break;
		case R.drawable.t10_tbt_enter_left: 
			currentTBTImgID = R.drawable.t10_c_enter_left;
			break;
		case R.drawable.t10_tbt_exit_left: 
			currentTBTImgID = R.drawable.t10_c_exit_left;
			break;
		case R.drawable.t10_tbt_not_enter_tunnel: 
			currentTBTImgID = R.drawable.t10_c_not_enter_tunnel;
			break;
		case R.drawable.t10_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t10_c_turn_rotary;
			break;
		case R.drawable.t10_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t10_c_turn_rotary_left;
			break;
		case R.drawable.t11_tbt_enter_leftoverpass: 
			currentTBTImgID = R.drawable.t11_c_enter_leftoverpass;
			break;
		case R.drawable.t11_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t11_c_turn_rotary;
			break;
		case R.drawable.t11_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t11_c_turn_rotary_left;
			break;
		case R.drawable.t12_tbt_enter_straight: 
			currentTBTImgID = R.drawable.t12_c_enter_straight;
			break;
		case R.drawable.t12_tbt_enter_tunnel: 
			currentTBTImgID = R.drawable.t12_c_enter_tunnel;
			break;
		case R.drawable.t12_tbt_enter_underpass: 
			currentTBTImgID = R.drawable.t12_c_enter_underpass;
			break;
		case R.drawable.t12_tbt_go_straight: 
			currentTBTImgID = R.drawable.t12_c_go_straight;
			break;
		case R.drawable.t12_tbt_not_enter_leftoverpass: 
			currentTBTImgID = R.drawable.t12_c_not_enter_leftoverpass;
			break;
		case R.drawable.t12_tbt_not_enter_rightoverpass: 
			currentTBTImgID = R.drawable.t12_c_not_enter_rightoverpass;
			break;
		case R.drawable.t12_tbt_turn_rotary: 
			currentTBTImgID = R.drawable.t12_c_turn_rotary;
			break;
		case R.drawable.t12_tbt_turn_rotary_left: 
			currentTBTImgID = R.drawable.t12_c_turn_rotary_left;
			break;
	    }

	    // Zero here means the id matched none of the cases above.
	    return currentTBTImgID;
	  }

	  /**
	   * Same keys as getCurrentTBTImgID but returns the _d_ resource used for the next panel;
	   * unmatched ids also give 0. A new maneuver image therefore needs a case in both switches to
	   * show on both panels.
	   */
	  public int getNextTBTImgID(int imageID)
	  {
	    int nextTBTImgID = 0;

	    switch(imageID)
	    {
		    case R.drawable.t00_tbt_departure: 
		      nextTBTImgID = R.drawable.t00_d_departure;
		      break;
		    case R.drawable.t00_tbt_destination: 
		      nextTBTImgID = R.drawable.t00_d_destination;
		      break;
		    case R.drawable.t00_tbt_tollgate: 
		      nextTBTImgID = R.drawable.t00_d_tollgate;
		      break;
		    case R.drawable.t00_tbt_viapoint: 
		      nextTBTImgID = R.drawable.t00_d_viapoint;
		      break;
		    case R.drawable.t00_tbt_viapoint1: 
		      nextTBTImgID = R.drawable.t00_d_viapoint1;
		      break;
		    case R.drawable.t00_tbt_viapoint2: 
		      nextTBTImgID = R.drawable.t00_d_viapoint2;
		      break;
		    case R.drawable.t00_tbt_viapoint3: 
		      nextTBTImgID = R.drawable.t00_d_viapoint3;
		      break;
		    case R.drawable.t00_tbt_viapoint4: 
		      nextTBTImgID = R.drawable.t00_d_viapoint4;
		      break;
		    case R.drawable.t00_tbt_viapoint5: 
		      nextTBTImgID = R.drawable.t00_d_viapoint5;
		      break;
		    case R.drawable.t01_tbt_enter_rightoverpass: 
		      nextTBTImgID = R.drawable.t01_d_enter_rightoverpass;
		      break;
		    case R.drawable.t01_tbt_not_enter_underpass: 
		      nextTBTImgID = R.drawable.t01_d_not_enter_underpass;
		      break;
		    // As in the current table, every group from t01 to t12 carries a plain and a _left
		    // rotary entry, each mapped to its _d_ counterpart.
		    case R.drawable.t01_tbt_turn_rotary: 
		      nextTBTImgID = R.drawable.t01_d_turn_rotary;
		      break;
		    case R.drawable.t01_tbt_turn_rotary_left: 
		      nextTBTImgID = R.drawable.t01_d_turn_rotary_left;
		      break;
		    case R.drawable.t02_tbt_bearright: 
		      nextTBTImgID = R.drawable.t02_d_bearright;
		      break;
		    case R.drawable.t02_tbt_enter_right: 
		      nextTBTImgID = R.drawable.t02_d_enter_right;
		      break;
		    case R.drawable.t02_tbt_exit_right: 
		      nextTBTImgID = R.drawable.t02_d_exit_right;
		      break;
		    case R.drawable.t02_tbt_turn_rotary: 
		      nextTBTImgID = R.drawable.t02_d_turn_rotary;
		      break;
			case R.drawable.t02_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t02_d_turn_rotary_left;
				break;
			case R.drawable.t03_tbt_turn_right: 
				nextTBTImgID = R.drawable.t03_d_turn_right;
				break;
			case R.drawable.t03_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t03_d_turn_rotary;
				break;
			case R.drawable.t03_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t03_d_turn_rotary_left;
				break;
			case R.drawable.t04_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t04_d_turn_rotary;
				break;
			case R.drawable.t04_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t04_d_turn_rotary_left;
				break;
			case R.drawable.t05_tbt_sharpright: 
				nextTBTImgID = R.drawable.t05_d_sharpright;
				break;
			case R.drawable.t05_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t05_d_turn_rotary;
				break;
			case R.drawable.t05_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t05_d_turn_rotary_left;
				break;
			case R.drawable.t06_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t06_d_turn_rotary;
				break;
			case R.drawable.t06_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t06_d_turn_rotary_left;
				break;
			case R.drawable.t06_tbt_uturn: 
				nextTBTImgID = R.drawable.t06_d_uturn;
				break;
			case R.drawable.t06_tbt_uturn_left: 
				nextTBTImgID = R.drawable.t06_d_uturn_left;
				break;
			case R.drawable.t07_tbt_sharpleft: 
				nextTBTImgID = R.drawable.t07_d_sharpleft;
				break;
			case R.drawable.t07_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t07_d_turn_rotary;
				break;
			case R.drawable.t07_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t07_d_turn_rotary_left;
				break;
			case R.drawable.t08_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t08_d_turn_rotary;
				break;
			case R.drawable.t08_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t08_d_turn_rotary_left;
				break;
			case R.drawable.t09_tbt_turn_left: 
				nextTBTImgID = R.drawable.t09_d_turn_left;
				break;
			case R.drawable.t09_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t09_d_turn_rotary;
				break;
			case R.drawable.t09_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t09_d_turn_rotary_left;
				break;
			case R.drawable.t10_tbt_bearleft: 
				nextTBTImgID = R.drawable.t10_d_bearleft;
				break;
			case R.drawable.t10_tbt_enter_left: 
				nextTBTImgID = R.drawable.t10_d_enter_left;
				break;
			case R.drawable.t10_tbt_exit_left: 
				nextTBTImgID = R.drawable.t10_d_exit_left;
				break;
			case R.drawable.t10_tbt_not_enter_tunnel: 
				nextTBTImgID = R.drawable.t10_d_not_enter_tunnel;
				break;
			case R.drawable.t10_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t10_d_turn_rotary;
				break;
			case R.drawable.t10_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t10_d_turn_rotary_left;
				break;
			case R.drawable.t11_tbt_enter_leftoverpass: 
				nextTBTImgID = R.drawable.t11_d_enter_leftoverpass;
				break;
			case R.drawable.t11_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t11_d_turn_rotary;
				break;
			case R.drawable.t11_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t11_d_turn_rotary_left;
				break;
			case R.drawable.t12_tbt_enter_straight: 
				nextTBTImgID = R.drawable.t12_d_enter_straight;
				break;
			case R.drawable.t12_tbt_enter_tunnel: 
				nextTBTImgID = R.drawable.t12_d_enter_tunnel;
				break;
			case R.drawable.t12_tbt_enter_underpass: 
				nextTBTImgID = R.drawable.t12_d_enter_underpass;
				break;
			case R.drawable.t12_tbt_go_straight: 
				nextTBTImgID = R.drawable.t12_d_go_straight;
				break;
			case R.drawable.t12_tbt_not_enter_leftoverpass: 
				nextTBTImgID = R.drawable.t12_d_not_enter_leftoverpass;
				break;
			case R.drawable.t12_tbt_not_enter_rightoverpass: 
				nextTBTImgID = R.drawable.t12_d_not_enter_rightoverpass;
				break;
			case R.drawable.t12_tbt_turn_rotary: 
				nextTBTImgID = R.drawable.t12_d_turn_rotary;
				break;
			case R.drawable.t12_tbt_turn_rotary_left: 
				nextTBTImgID = R.drawable.t12_d_turn_rotary_left;
				break;
	    }

	    // Zero is what updateTBT stores as nNextImgId for an unknown image, the same value it uses
	    // when there is no next entry.
	    return nextTBTImgID;
	  }
	
	
}
