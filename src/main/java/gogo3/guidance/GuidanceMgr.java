package gogo3.guidance;

import gogo3.ennavcore2.EnNavCore2Activity;

/**
 * Holds one handler per maneuver kind, in two matching sets. The main handlers draw the maneuver
 * symbol and then speak. Each has a Next counterpart; GuideBearLeftNext, for example, only speaks,
 * always with distance 0. Every handler is created when the manager is built.
 */
public class GuidanceMgr {

	/**
	 * Fields are public and never reassigned here, so callers reach each handler directly through
	 * its field.
	 */
	public GuideLeft guideLeft = new GuideLeft();
	public GuideRight guideRight = new GuideRight();
	public GuideBearLeft guideBearLeft = new GuideBearLeft();
	public GuideBearRight guideBearRight = new GuideBearRight();
	public GuideSharpLeft guideSharpLeft = new GuideSharpLeft();
	public GuideSharpRight guideSharpRight = new GuideSharpRight();
	public GuideKeepLeft guideKeepLeft = new GuideKeepLeft();
	public GuideKeepRight guideKeepRight = new GuideKeepRight();
	public GuideUturn guideUturn = new GuideUturn();
	public GuideExitLeft guideExitLeft = new GuideExitLeft();
	public GuideExitRight guideExitRight = new GuideExitRight();
	public GuideRampLeft guideRampLeft = new GuideRampLeft();
	public GuideRampRight guideRampRight = new GuideRampRight();
	public GuideRoundabout guideRoundabout = new GuideRoundabout();
	public GuideOrdinalExit guideOrdinalExit = new GuideOrdinalExit();
	public GuideHighwayLeft guideHighwayLeft = new GuideHighwayLeft();
	public GuideHighwayRight guideHighwayRight = new GuideHighwayRight();
	public GuideTunnel guideTunnel = new GuideTunnel();
	public GuideOverPass guideOverPass = new GuideOverPass();
	public GuideUnderPass guideUnderPass = new GuideUnderPass();
	public GuideCrossBridge guideCrossBridge = new GuideCrossBridge();
	public GuideBoardFerry guideBoardFerry = new GuideBoardFerry();
	public GuideLeaveFerry guideLeaveFerry = new GuideLeaveFerry();
	public GuideTollGate guideTollGate = new GuideTollGate();	
	public GuideViaPoint guideViaPoint = new GuideViaPoint();
	public GuideDestination guideDestination = new GuideDestination();
	
	/**
	 * Each entry here pairs with the same-named entry above. A maneuver added to one set needs its
	 * counterpart in the other set, plus a line in destroy and a line in initGuidaneMgr.
	 */
	public GuideLeftNext guideLeftNext = new GuideLeftNext();
	public GuideRightNext guideRightNext = new GuideRightNext();
	public GuideBearLeftNext guideBearLeftNext = new GuideBearLeftNext();
	public GuideBearRightNext guideBearRightNext = new GuideBearRightNext();
	public GuideSharpLeftNext guideSharpLeftNext = new GuideSharpLeftNext();
	public GuideSharpRightNext guideSharpRightNext = new GuideSharpRightNext();
	public GuideKeepLeftNext guideKeepLeftNext = new GuideKeepLeftNext();
	public GuideKeepRightNext guideKeepRightNext = new GuideKeepRightNext();
	public GuideUturnNext guideUturnNext = new GuideUturnNext();
	public GuideExitLeftNext guideExitLeftNext = new GuideExitLeftNext();
	public GuideExitRightNext guideExitRightNext = new GuideExitRightNext();
	public GuideRampLeftNext guideRampLeftNext = new GuideRampLeftNext();
	public GuideRampRightNext guideRampRightNext = new GuideRampRightNext();
	public GuideRoundaboutNext guideRoundaboutNext = new GuideRoundaboutNext();
	public GuideOrdinalExitNext guideOrdinalExitNext = new GuideOrdinalExitNext();
	public GuideHighwayLeftNext guideHighwayLeftNext = new GuideHighwayLeftNext();
	public GuideHighwayRightNext guideHighwayRightNext = new GuideHighwayRightNext();
	public GuideTunnelNext guideTunnelNext = new GuideTunnelNext();
	public GuideOverPassNext guideOverPassNext = new GuideOverPassNext();
	public GuideUnderPassNext guideUnderPassNext = new GuideUnderPassNext();
	public GuideCrossBridgeNext guideCrossBridgeNext = new GuideCrossBridgeNext();
	public GuideBoardFerryNext guideBoardFerryNext = new GuideBoardFerryNext();
	public GuideLeaveFerryNext guideLeaveFerryNext = new GuideLeaveFerryNext();
	public GuideTollGateNext guideTollGateNext = new GuideTollGateNext();	
	public GuideViaPointNext guideViaPointNext = new GuideViaPointNext();
	public GuideDestinationNext guideDestinationNext = new GuideDestinationNext();
	
	/**
	 * Releases every handler in declaration order, main set first. There is no try block, so an
	 * exception from one destroy skips every call after it. Nothing records that destroy ran, so a
	 * second call reaches each handler again.
	 */
	public void destroy() {
		guideLeft.destroy(); 
		guideRight.destroy(); 
		guideBearLeft.destroy(); 
		guideBearRight.destroy(); 
		guideSharpLeft.destroy(); 
		guideSharpRight.destroy(); 
		guideKeepLeft.destroy(); 
		guideKeepRight.destroy(); 
		guideUturn.destroy(); 
		guideExitLeft.destroy(); 
		guideExitRight.destroy(); 
		guideRampLeft.destroy(); 
		guideRampRight.destroy(); 
		guideRoundabout.destroy(); 
		guideOrdinalExit.destroy(); 
		guideHighwayLeft.destroy(); 
		guideHighwayRight.destroy(); 
		guideTunnel.destroy(); 
		guideOverPass.destroy(); 
		guideUnderPass.destroy(); 
		guideCrossBridge.destroy(); 
		guideBoardFerry.destroy(); 
		guideLeaveFerry.destroy(); 
		guideTollGate.destroy(); 
		guideViaPoint.destroy(); 
		guideDestination.destroy(); 
		
		// The Next set is released after the main set, in the same order that initGuidaneMgr uses.
		guideLeftNext.destroy(); 
		guideRightNext.destroy(); 
		guideBearLeftNext.destroy(); 
		guideBearRightNext.destroy(); 
		guideSharpLeftNext.destroy(); 
		guideSharpRightNext.destroy(); 
		guideKeepLeftNext.destroy(); 
		guideKeepRightNext.destroy(); 
		guideUturnNext.destroy(); 
		guideExitLeftNext.destroy(); 
		guideExitRightNext.destroy(); 
		guideRampLeftNext.destroy(); 
		guideRampRightNext.destroy(); 
		guideRoundaboutNext.destroy(); 
		guideOrdinalExitNext.destroy(); 
		guideHighwayLeftNext.destroy(); 
		guideHighwayRightNext.destroy(); 
		guideTunnelNext.destroy(); 
		guideOverPassNext.destroy(); 
		guideUnderPassNext.destroy(); 
		guideCrossBridgeNext.destroy(); 
		guideBoardFerryNext.destroy(); 
		guideLeaveFerryNext.destroy(); 
		guideTollGateNext.destroy(); 
		guideViaPointNext.destroy(); 
		guideDestinationNext.destroy(); 		
		
	}
	/**
	 * Passes the same activity to every handler without checking it, so a null activity reaches
	 * all of them. A handler left out of this list never gets initGuidance. As in destroy, an
	 * exception from one call leaves the later handlers uninitialised.
	 */
	public void initGuidaneMgr(EnNavCore2Activity enNavCore2Activity) {
		guideLeft.initGuidance(enNavCore2Activity);
		guideRight.initGuidance(enNavCore2Activity);
		guideBearLeft.initGuidance(enNavCore2Activity);
		guideBearRight.initGuidance(enNavCore2Activity);
		guideSharpLeft.initGuidance(enNavCore2Activity);
		guideSharpRight.initGuidance(enNavCore2Activity);
		guideKeepLeft.initGuidance(enNavCore2Activity);
		guideKeepRight.initGuidance(enNavCore2Activity);
		guideUturn.initGuidance(enNavCore2Activity);
		guideExitLeft.initGuidance(enNavCore2Activity);
		guideExitRight.initGuidance(enNavCore2Activity);
		guideRampLeft.initGuidance(enNavCore2Activity);
		guideRampRight.initGuidance(enNavCore2Activity);
		guideRoundabout.initGuidance(enNavCore2Activity);
		guideOrdinalExit.initGuidance(enNavCore2Activity);
		guideHighwayLeft.initGuidance(enNavCore2Activity);
		guideHighwayRight.initGuidance(enNavCore2Activity);
		guideTunnel.initGuidance(enNavCore2Activity);
		guideOverPass.initGuidance(enNavCore2Activity);
		guideUnderPass.initGuidance(enNavCore2Activity);
		guideCrossBridge.initGuidance(enNavCore2Activity);
		guideBoardFerry.initGuidance(enNavCore2Activity);
		guideLeaveFerry.initGuidance(enNavCore2Activity);
		guideTollGate.initGuidance(enNavCore2Activity);	
		guideViaPoint.initGuidance(enNavCore2Activity);
		guideDestination.initGuidance(enNavCore2Activity);
		
		guideLeftNext.initGuidance(enNavCore2Activity);
		guideRightNext.initGuidance(enNavCore2Activity);
		guideBearLeftNext.initGuidance(enNavCore2Activity);
		guideBearRightNext.initGuidance(enNavCore2Activity);
		guideSharpLeftNext.initGuidance(enNavCore2Activity);
		guideSharpRightNext.initGuidance(enNavCore2Activity);
		guideKeepLeftNext.initGuidance(enNavCore2Activity);
		guideKeepRightNext.initGuidance(enNavCore2Activity);
		guideUturnNext.initGuidance(enNavCore2Activity);
		guideExitLeftNext.initGuidance(enNavCore2Activity);
		guideExitRightNext.initGuidance(enNavCore2Activity);
		guideRampLeftNext.initGuidance(enNavCore2Activity);
		guideRampRightNext.initGuidance(enNavCore2Activity);
		guideRoundaboutNext.initGuidance(enNavCore2Activity);
		guideOrdinalExitNext.initGuidance(enNavCore2Activity);
		guideHighwayLeftNext.initGuidance(enNavCore2Activity);
		guideHighwayRightNext.initGuidance(enNavCore2Activity);
		guideTunnelNext.initGuidance(enNavCore2Activity);
		guideOverPassNext.initGuidance(enNavCore2Activity);
		guideUnderPassNext.initGuidance(enNavCore2Activity);
		guideCrossBridgeNext.initGuidance(enNavCore2Activity);
		guideBoardFerryNext.initGuidance(enNavCore2Activity);
		guideLeaveFerryNext.initGuidance(enNavCore2Activity);
		guideTollGateNext.initGuidance(enNavCore2Activity);	
		guideViaPointNext.initGuidance(enNavCore2Activity);
		guideDestinationNext.initGuidance(enNavCore2Activity);
		
	}
	
}
