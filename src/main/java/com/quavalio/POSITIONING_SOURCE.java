package com.quavalio;

/**
 * One GPS fix, plus the vehicle data a head unit sends, for the engine. 56 bytes in the order of
 * StringUtil.POSITIONING_SOURCE2bytes: tick, six date shorts, location, seven ints, four bytes.
 */
public class POSITIONING_SOURCE {
	public int		ulUpdatedTick;			////	tick of the fix
	public short	usYear;
	public short	usMonth;
	public short	usDay;
	public short	usHour;
	public short	usMinute;
	public short	usSecond;
	public ENPOINT	ptLocation;				////	position of the fix
	public int		lAltitude;
	public int		lCourseDeg10;			////	course, 0.1 degree units
	public int		lSpeed;
	public int		lReliability;			////	GPS reliability level
	public int		isVehicleSrcValid;		////	1 when the vehicle values below are valid
	public int		lAvgSpeedDrv;			////	vehicle speed
	public int		lStrWhDeg10;			////	steering wheel angle, 0.1 degree units
	public byte		nSysPwrMd;				////	system power mode
	public byte		nSysPwrMdV;				////	system power mode validity
	public byte		nValidity;
	public byte		nVehMovState;			////	1 when the vehicle is moving

	public POSITIONING_SOURCE()
	{
		ptLocation = new ENPOINT();
	}
}
