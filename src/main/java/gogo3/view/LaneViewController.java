/*
 * Drives the lane guidance strip. It finds 11 lane image views inside the activity's lane panel.
 * For each update it either hides the panel or fills the first lanes with a background and an
 * arrow image chosen from the activity's per-lane shape codes and active-lane values.
 * refreshLaneView sizes those lanes to the viewport, and getLaneImage maps a shape code and an
 * active value to a drawable. Each show or hide is followed by a call to the activity's
 * changeguidance, and every method except getLaneImage uses the activity, so destroy must be the
 * last call.
 */
package gogo3.view;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavalio.LANEDIRECTION;
import com.util.LogUtil;
import com.util.OrientationControl;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

public class LaneViewController {
    private EnNavCore2Activity navcore;
    private View lanePanel;
    /**
     * Index i holds the view with id lane(i+1).
     */
    private ImageView lanes[];

    /**
     * Must match the number of lane views in the panel, since the constructor fills exactly this
     * many slots and every loop walks all of them.
     */
    private final int MAXLANECOUNT = 11;
    
    public LaneViewController(EnNavCore2Activity navcore) {
		this.navcore = navcore;
		
		// The activity's content view must already contain lanePanel, so build this after the
		// activity layout is set.
		this.lanePanel = navcore.findViewById(R.id.lanePanel); 
		lanes = new ImageView[MAXLANECOUNT];
		lanes[0] = (ImageView) lanePanel.findViewById(R.id.lane1);
		lanes[1] = (ImageView) lanePanel.findViewById(R.id.lane2);
		lanes[2] = (ImageView) lanePanel.findViewById(R.id.lane3);
		lanes[3] = (ImageView) lanePanel.findViewById(R.id.lane4);
		lanes[4] = (ImageView) lanePanel.findViewById(R.id.lane5);
		lanes[5] = (ImageView) lanePanel.findViewById(R.id.lane6);
		lanes[6] = (ImageView) lanePanel.findViewById(R.id.lane7);
		lanes[7] = (ImageView) lanePanel.findViewById(R.id.lane8);
		lanes[8] = (ImageView) lanePanel.findViewById(R.id.lane9);
		lanes[9] = (ImageView) lanePanel.findViewById(R.id.lane10);
		lanes[10] = (ImageView) lanePanel.findViewById(R.id.lane11);
	}
    
    public void destroy() {
    	navcore = null;
    }
    
    public void DrawLaneInfo(LANEDIRECTION lanedirection) {		
		// A null direction or a count of zero or less hides the whole panel. Otherwise only the
		// count is passed on, and the lane shapes are read from the activity's m_pldInfo.
		if(lanedirection == null || lanedirection.wNum <= 0 ) {
			lanePanel.setVisibility(View.GONE);
			navcore.changeguidance();
		} 
		else {
			DrawLaneImages(lanedirection.wNum);
		}
	}
    
    public void DrawLaneImages(int laneCount) {
    	// A zero count leaves the panel unchanged; DrawLaneInfo never passes zero, but direct
    	// callers can.
    	if (laneCount == 0) {
    		return;
    	}
		lanePanel.bringToFront();
		// Every slot is visited so that lanes beyond laneCount are hidden; counts above
		// MAXLANECOUNT are clipped to 11 shown lanes.
		for (int i = 0; i < MAXLANECOUNT; ++i) {
			if (i < laneCount) {
				// Index 0 gets lane_1 whatever the count, and indexes 1 and up get lane_1_1.
				if (laneCount == 1) {
					lanes[i].setBackgroundResource(R.drawable.lane_1);
				} else {
					if (i == 0) {
						lanes[i].setBackgroundResource(R.drawable.lane_1);
					} else {
						lanes[i].setBackgroundResource(R.drawable.lane_1_1);
					}
				}
				// Shape and active values come from parallel arrays in the activity, each of which
				// must hold at least laneCount entries, up to 11. An unmatched shape makes
				// getLaneImage return -1, which is passed straight to setImageResource.
				int resId = getLaneImage(navcore.m_pldInfo.wLanes[i], navcore.m_arrlActiveLane[i]);
				lanes[i].setImageResource(resId);
				lanes[i].setVisibility(View.VISIBLE);
			} else {
				lanes[i].setVisibility(View.GONE);
			}
		}	
		// The panel is raised before the lanes change and shown after they are set, then
		// changeguidance follows, as on every show or hide path.
		lanePanel.setVisibility(View.VISIBLE);
		navcore.changeguidance();
    }
    
    public void hideLaneImages() {
    	// Hides without touching the lane views; the next DrawLaneImages rewrites every slot
    	// anyway.
    	lanePanel.setVisibility(View.GONE);
		navcore.changeguidance();
    }
    
    /**
     * The direction must be non-null because wNum is read directly. Each lane gets the same width,
     * one eleventh of the available width, which is the full viewport in portrait and half of it
     * in landscape: a 1080-pixel portrait viewport gives 98 pixels per lane, and a 1920-pixel
     * landscape one gives 960 / 11 = 87.
     */
    public void refreshLaneView(LANEDIRECTION lanedirection) {	
		DisplayMetrics dm = new DisplayMetrics();
		navcore.getWindowManager().getDefaultDisplay().getMetrics(dm);
	
		int deviceWidth = dm.widthPixels;
		int deviceHeight = dm.heightPixels;
		
		int realWidth = 0;
		
		if(OrientationControl.isPortrait(navcore)) {
			realWidth = navcore.getViewPortWidth();
		} else {
			realWidth = navcore.getViewPortWidth() / 2;
		}
		
		int nApplyItemWidth = realWidth / MAXLANECOUNT;
		
		LogUtil.logHighMessage("[refreshLaneView] m_pldInfo.wNum = [" + lanedirection.wNum + "], nApplyItemWidth = " + nApplyItemWidth);
		
		for (int i = 0; i < MAXLANECOUNT; i++) {
			if (i < lanedirection.wNum) {
				// Only the first wNum lanes are resized; the others keep their earlier params. New
				// LinearLayout params copied from the current ones are set so that the view lays
				// itself out again.
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(lanes[i].getLayoutParams());
				layout.width = nApplyItemWidth;
				layout.height = (int)navcore.getResources().getDimension(R.dimen.bottom_lane_info_height);
				lanes[i].setLayoutParams(layout);
			}
		}
    }
    
	/**
	 * Returns the drawable for one lane, or -1 if the shape code has no case. The shape code picks
	 * a group, and activeLane must exactly equal one of that group's listed values, otherwise the
	 * group's _000 image is used; for example, 3 in group 10 falls to l010_000. Apart from the
	 * shared 0 and 1 group, each listed active value is a single bit that is also set in the shape
	 * value. Drawables are named l, then the shape value, an underscore and the active value, each
	 * padded to three digits.
	 */
	public int getLaneImage(short wLanes, int activeLane) {
		int id;
		 // the lane shape code sits above the two lowest bits
		 switch(wLanes >> 2) {
		 // Example: wLanes 32 shifts to 8, so activeLane 8 gives l008_008 and any other value
		 // gives l008_000.
		 case 8: {
			 switch(activeLane) {
			 case 8: id = R.drawable.l008_008; break;
			 default : id = R.drawable.l008_000; break;
			 }
			 break;
		 }
		 // Shape 10 has bits 8 and 2 set, and each of them has its own image.
		 case 10: {
			 switch(activeLane) {
			 case 8: id = R.drawable.l010_008; break;
			 case 2: id = R.drawable.l010_002; break;
			 default : id = R.drawable.l010_000; break;
			 }
			 break;
		 }
		 case 9: {
			 switch(activeLane) {
			 case 8: id = R.drawable.l009_008; break;
			 case 1: id = R.drawable.l009_001; break;
			 default : id = R.drawable.l009_000; break;
			 }
			 break;
		 }
		 case 6: {
			 switch(activeLane) {
			 case 4: id = R.drawable.l006_004; break;
			 case 2: id = R.drawable.l006_002; break;
			 default : id = R.drawable.l006_000; break;
			 }
			 break;
		 }
		 case 5: {
			 switch(activeLane) {
			 case 4: id = R.drawable.l005_004; break;
			 case 1: id = R.drawable.l005_001; break;
			 default : id = R.drawable.l005_000; break;
			 }
			 break;
		 }
		 case 4: {
			 switch(activeLane) {
			 case 4: id = R.drawable.l004_004; break;
			 default : id = R.drawable.l004_000; break;
			 }
			 break;
		 }
		 case 3: {
			 switch(activeLane) {
			 case 1: id = R.drawable.l003_001; break;
			 case 2: id = R.drawable.l003_002; break;
			 default : id = R.drawable.l003_000; break;
			 }
			 break;
		 }
		 // Shape 96 is 64 + 32; wLanes from 384 to 387 land here because the shift drops the low
		 // two bits.
		 case 96: {
			 switch(activeLane) {
			 case 32 : id = R.drawable.l096_032; break;
			 case 64: id = R.drawable.l096_064;break;
			 default: id = R.drawable.l096_000; break;
			 }
			 break;
		 }
		 case 2: {
			 switch(activeLane) {
			 case 2: id = R.drawable.l002_002; break;
			 default: id = R.drawable.l002_000; break;
			 }
			 break;
		 }
		 // Shapes 0 and 1 fall through to the same case, so a zero shape code still draws the l001
		 // images.
		 case 0:
		 case 1: {
			 switch(activeLane) {
			 case 1: id = R.drawable.l001_001; break;
			 default: id = R.drawable.l001_000; break;
			 }
			 break;
		 }
		case 144: {
			switch (activeLane) {
			case 16: id = R.drawable.l144_016; break;
			case 128: id = R.drawable.l144_128; break;
			 default: id = R.drawable.l144_000; break;
			}
			break;
		}
		case 226: {
			switch (activeLane) {
			case 2: id = R.drawable.l226_002; break;
			case 32: id = R.drawable.l226_032; break;
			case 64: id = R.drawable.l226_064; break;
			case 128: id = R.drawable.l226_128; break;
			default: id = R.drawable.l226_000; break;
			}			
			break;
		}
		case 34: {
			switch (activeLane) {
			case 2: id = R.drawable.l034_002; break;
			case 32: id = R.drawable.l034_032; break;
			default : id = R.drawable.l034_000; break;
			}
			break;
		}
		case 130: {
			switch (activeLane) {
			case 2: id = R.drawable.l130_002;break;
			case 128:id = R.drawable.l130_128;break;
			default: id = R.drawable.l130_000; break;
			}
			break;
		}
		// Shape 354 is 256 + 64 + 32 + 2, and the four listed active values match those bits.
		case 354: {
			switch (activeLane) {
			case 2: id = R.drawable.l354_002;break;
			case 32: id = R.drawable.l354_032;break;
			case 64: id = R.drawable.l354_064;break;
			case 256: id = R.drawable.l354_256; break;
			default: id = R.drawable.l354_000; break;
			}
			break;
		}
		case 64: {
			switch (activeLane) {
			case 64: id = R.drawable.l064_064;break;
			default: id = R.drawable.l064_000; break;
			}
			break;
		}
		case 66: {
			switch (activeLane) {
			case 2: id = R.drawable.l066_002;break;
			case 64: id = R.drawable.l066_064;break;
			default: id = R.drawable.l066_000; break;
			}
			break;
		}
		case 290: {
			switch (activeLane) {
			case 2: id = R.drawable.l290_002;break;
			case 32: id = R.drawable.l290_032;break;
			case 256: id = R.drawable.l290_256;break;
			default: id = R.drawable.l290_000; break;
			}
			break;
		}
		case 288: {
			switch (activeLane) {
			case 32: id = R.drawable.l288_032;break;
			case 256: id = R.drawable.l288_256;break;
			default: id = R.drawable.l288_000; break;
			}
			break;
		}
		case 98: {
			switch (activeLane) {
			case 2: id = R.drawable.l098_002;break;
			case 32: id = R.drawable.l098_032;break;
			case 64: id = R.drawable.l098_064;break;
			default: id = R.drawable.l098_000; break;
			}
			break;
		}
		case 32: {
			switch (activeLane) {
			case 32: id = R.drawable.l032_032;break;
			default: id = R.drawable.l032_000; break;
			}
			break;
		}
		case 321: {
			switch (activeLane) {
			case 1: id = R.drawable.l321_001;break;
			case 64: id = R.drawable.l321_064; break;
			case 256: id = R.drawable.l321_256;break;
			default: id = R.drawable.l321_000; break;
			}
			break;
		}
		case 260: {
			switch (activeLane) {
			case 4: id =R.drawable.l260_004; break;
			case 256: id =R.drawable.l260_256; break;
			default: id=R.drawable.l260_000; break;
			}
			break;
		}
		// Shape 263 is 256 + 4 + 2 + 1; because of the shift, wLanes 1052 to 1055 map here.
		case 263: {
			switch (activeLane) {
			case 1: id = R.drawable.l263_001; break;
			case 2: id = R.drawable.l263_002;break;
			case 4: id = R.drawable.l263_004;break;
			case 256: id = R.drawable.l263_256; break;
			default: id = R.drawable.l263_000; break;
			}
			break;
		}
		case 169: {
			switch (activeLane) {
			case 1: id = R.drawable.l169_001; break;
			case 8: id = R.drawable.l169_008;break;
			case 32: id =R.drawable.l169_032;break;
			case 128: id =R.drawable.l169_128;break;
			default: id = R.drawable.l169_000; break;
			}
			break;
		}
		case 131: {
			switch (activeLane) {
			case 1: id = R.drawable.l131_001;break;
			case 2: id = R.drawable.l131_002;break;
			case 128: id = R.drawable.l131_128;break;
			default: id = R.drawable.l131_000; break;
			}
			break;
		}
		case 128: {
			switch (activeLane) {
			case 128: id = R.drawable.l128_128;break;
			default: id = R.drawable.l128_000; break;
			}
			break;
		}
		case 195: {
			switch (activeLane) {
			case 1: id = R.drawable.l195_001;break;
			case 2: id = R.drawable.l195_002;break;
			case 64: id = R.drawable.l195_064;break;
			case 128: id = R.drawable.l195_128; break;
			default: id = R.drawable.l195_000; break;
			}
			break;
		}
		case 193: {
			switch (activeLane) {
			case 1: id = R.drawable.l193_001;break;
			case 64: id = R.drawable.l193_064;break;
			case 128: id = R.drawable.l193_128;break;
			default: id = R.drawable.l193_000; break;
			}
			break;
		}
		case 168: {
			switch (activeLane) {
			case 8: id = R.drawable.l168_008;break;
			case 32: id = R.drawable.l168_032; break;
			case 128: id = R.drawable.l168_128; break;
			default: id = R.drawable.l168_000; break;
			}
			break;
		}
		case 194: {
			switch (activeLane) {
			case 2: id = R.drawable.l194_002;break;
			case 64: id = R.drawable.l194_064; break;
			case 128: id = R.drawable.l194_128; break;
			default: id = R.drawable.l194_000; break;
			}
			break;
		}
		case 192: {
			switch (activeLane) {
			case 64: id = R.drawable.l192_064;break;
			case 128: id = R.drawable.l192_128;break;
			default: id = R.drawable.l192_000; break;
			}
			break;
		}
		case 16: {
			switch (activeLane) {
			case 16 :  id = R.drawable.l016_016;break;
			default: id = R.drawable.l016_000; break;
			}
			break;
		}
		case 17: {
			switch (activeLane) {
			case 1: id = R.drawable.l017_001;break;
			case 16: id = R.drawable.l017_016;break;
			default: id = R.drawable.l017_000; break;
			}
			break;
		}
		case 80: {
			switch (activeLane) {
			case 16: id = R.drawable.l080_016;break;
			case 64: id = R.drawable.l080_064;break;
			default: id = R.drawable.l080_000; break;
			}
			break;
		}
		case 129: {
			switch (activeLane) {
			case 1: id = R.drawable.l129_001;break;
			case 128: id = R.drawable.l129_128; break;
			default: id = R.drawable.l129_000; break;
			}
			break;
		}
		case 160: {
			switch (activeLane) {
			case 32: id = R.drawable.l160_032;break;
			case 128: id = R.drawable.l160_128;break;
			default: id = R.drawable.l160_000; break;
			}
			break;
		}
		case 161: {
			switch (activeLane) {
			case 1: id = R.drawable.l161_001;break;
			case 32: id = R.drawable.l161_032;break;
			case 128: id = R.drawable.l161_128;break;
			default: id = R.drawable.l161_000; break;
			}
			break;
		}
		case 256: {
			switch (activeLane) {
			case 256: id = R.drawable.l256_256;break;
			default: id = R.drawable.l256_000;break;
			}
			break;
		}
		case 257: {
			switch (activeLane) {
			case 1: id = R.drawable.l257_001; break;
			case 256: id= R.drawable.l257_256;break;
			default: id = R.drawable.l257_000;break;
			}
			break;
		}
		case 41: {
			switch (activeLane) {
			case 1: id = R.drawable.l041_001; break;
			case 8: id  = R.drawable.l041_008; break;
			case 32: id = R.drawable.l041_032;break;			
			default: id = R.drawable.l041_000; break;
			}
			break;
		}
		case 33: {
			switch (activeLane) {
			case 1: id = R.drawable.l033_001; break;
			case 32 : id = R.drawable.l033_032; break;
			default: id = R.drawable.l033_000;break;
			}
			break;
		}
		case 65: {
			switch (activeLane) {
			case 1: id = R.drawable.l065_001;break;
			case 64 : id = R.drawable.l065_064;break;
			default: id = R.drawable.l065_000; break;
			}
			break;
		}
		case 105: {
			switch (activeLane) {
			case 1: id = R.drawable.l105_001;break;
			case 8: id =R.drawable.l105_008;break;
			case 32: id = R.drawable.l105_032;break;
			case 64: id = R.drawable.l105_064;break;
			default: id = R.drawable.l105_000; break;
			}
			break;
		}
		case 258: {
			switch (activeLane) {
			case 2: id = R.drawable.l258_002;break;
			case 256: id = R.drawable.l258_256;break;
			default : id = R.drawable.l258_000; break;
			}
			break;
		}
		case 163: {
			switch (activeLane) {
			case 1: id=R.drawable.l163_001;break;
			case 2: id = R.drawable.l163_002;break;
			case 32:id = R.drawable.l163_032;break;
			case 128: id = R.drawable.l163_128; break;
			default: id = R.drawable.l163_000; break;
			}
			break;
		}
		case 67: {
			switch (activeLane) {
			case 1: id = R.drawable.l067_001;break;
			case 2: id = R.drawable.l067_002;break;
			case 64: id = R.drawable.l067_064;break;
			default: id = R.drawable.l067_000; break;
			}
			break;
		}
		case 68: {
			switch (activeLane) {
			case 4: id = R.drawable.l068_004;break;
			case 64: id = R.drawable.l068_064;break;
			default: id = R.drawable.l068_000; break;
			}
			break;
		}
		case 132: {
			switch (activeLane) {
			case 4: id = R.drawable.l132_004; break;
			case 128: id = R.drawable.l132_128;break;
			default : id = R.drawable.l132_000; break;
			}
			break;
		}
		case 69: {
			switch (activeLane) {
			case 1: id = R.drawable.l069_001;break;
			case 4: id=R.drawable.l069_004;break;
			case 64: id = R.drawable.l069_064;break;
			default: id = R.drawable.l069_000; break;
			}
			break;
		}
		// Shape 385 is 256 + 128 + 1; the order in which the cases are listed does not change
		// which one matches.
		case 385: {
			switch (activeLane) {
			case 1: id = R.drawable.l385_001; break;
			case 256: id= R.drawable.l385_256;break;
			case 128: id= R.drawable.l385_128;break;
			default: id = R.drawable.l385_000; break;
			}
			break;
		}
		 // Any shape code without a case, for example 7, returns -1 at once instead of an image
		 // id.
		 default:
			 return -1;
		 }
		 return id;
	}
}
