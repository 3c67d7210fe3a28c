package com.quavalio;

/**
 * The manoeuvre chained after a roundabout, as StringUtil.bytes2GuidanceInfo decodes it.
 */
public class GUIDANCE_INFO {
	public int		dwManeuverCode;
	public int		iDistance;				////	distance to the manoeuvre
	public int		bTowardForNext;			////	non-zero: "toward" the next street
	public String	szNextStreet;
	public String	szExit;
	public String	szSign;
	public String	szNextStreetSampa;		////	SAMPA spelling for TTS
	public String	szExitSampa;
	public String	szSignSampa;
}
