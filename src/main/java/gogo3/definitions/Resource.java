package gogo3.definitions;

/**
 * Values shared by the whole app: which product build runs (set from the package name at start),
 * the engine's guidance events, and the NavLink favourite record size.
 */
public class Resource {

	/** Product code; EnNavCore2Activity sets it from the package name, 0 is North America. */
	public static int TARGET_APP = 0;
	public static String PACKAGE_NAME = "";

	/** Guidance events the engine reports to GuidanceProc, beside 100 and 101 (turn guidance). */
	public static final int GUIDANCE_START = 1;
	public static final int GUIDANCE_END = 2;
	public static final int GUIDANCE_SAFETY = 3;
	public static final int GUIDANCE_ROADNAME = 4;
	public static final int GUIDANCE_INITIALIZE = 5;
	public static final int GUIDANCE_REROUTING = 6;
	public static final int GUIDANCE_HIGHLIGHT = 7;

	/** Bytes of one extended NavLink favourite record (NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM). */
	public static int FAVORITE_BUFFER_SIZE_EXT = 1412;
}
