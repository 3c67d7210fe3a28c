package com.quavalio;

/**
 * The engine's matched position, filled by EnNavCore2Activity.GetCurrentPosResult. Every nested
 * structure exists from the start, so a caller can read ptResult or uid.enfuid even when the
 * engine left them untouched.
 */
public class POSITIONING_RESULT {
	public int		ulUpdatedTick;					////	tick of the last update
	public UID		uid = new UID();				////	matched link
	public ENPOINT	ptResult = new ENPOINT();		////	matched position
	public ENPOINT[]	ptMatchedLine = { new ENPOINT(), new ENPOINT() };	////	both ends of the matched line
	public int		lHeadingWorldDeg10;				////	heading, 0.1 degree units
}
