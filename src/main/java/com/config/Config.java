/*
 * Holds the navigation app's user settings as public fields and keeps them on disk with Java
 * serialization in a private app file. The constructor fills the fields with defaults through
 * ResetAsDefalut, which picks fuel and distance-unit defaults from the app's package name.
 * saveConfig writes the whole object, including HOME, OFFICE and the purchase map, and briefly
 * swaps DISTANCEUNIT for BUFFER_UNIT while a NavLink connection is reported. loadConfig does not
 * fill the current object: it returns a freshly read one, or the current one if reading fails, so
 * callers must use its return value.
 */
package com.config;

import android.content.Context;

import com.quavalio.PointInfo;
import com.util.LogUtil;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.user.PurchaseListItem;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Arrays;
import java.util.HashMap;

public class Config implements Serializable 
{
	/**
	 * Kept fixed so a saved file still reads after compatible field changes. A field missing from
	 * an older file comes back as 0, false or null rather than its initializer value, because
	 * neither field initializers nor the constructor run on deserialization.
	 */
	private static final long serialVersionUID = 1L;
	public int COLORMODE;  				// 0: Automatic  1: Day color  2: Night color
	public int MAPVIEW;  				// 1: 2D mounted  2: 2D north up  3: 3D mounted
	public boolean SKYVIEW;				// 0: off 1: on
	public int DAYBRIGHTNESS;			// 0~16
	public int NIGHTBRIGHTNESS;			// 0~16
	public int DAYCOLOR;				// 0~16
	public int NIGHTCOLOR;				// 0~16
	public boolean ZOOMATINTER;			// 0: off 1: on
	public int INTERZOOMLEVEL;			// 0~4
	public boolean ZOOMBYSPEED;			// 0: off 1: on
	public String MAP_VERSION;
	public int STREETLABELING;   		// STREETCATEGORYTYPE
	public boolean LOWERMUSICDURINGGUIDANCE;
	
	public String POILABELING;			// Character String
	public int FAVORITELABELING;		// 0: off 1: on

	public int TEXTLANGUAGE;			// 0: English
	public int VOICELANGUAGE;			// 0: English
	public boolean TTSONOFF;
	public int TTSSPEAKER;

	//routing menu
	public int PFOPTION;		// preferences 0: minimal time, 1: Auto, 2: shortest
	public int UTURNS;			// 0: allowed 1: avoid
	public int TOLLROADS;		// 0: use	1: avoid	
	public int TUNNEL; 			// 0: use	1: avoid	
	public int UNPAVED;  		// 0: use	1: avoid	
	public int HIGHWAYS;  		// 0: use	1: avoid	
	public int TRAFFIC;  		// 0: off	1: on	
	public int FERRIES;  		// 0: use	1: avoid	
	public boolean SHOWROUTESUMMARY;
	// Time & Date //
	public int DISTANCEUNIT;		// 0: (miles, yard)		1: (km, m) 
	public int TIMESYNCGPS;			// 0: Manual 1: GPS Sync
	public boolean TIMESUMMER;		// 0: Off	1: On
	public int TIMEZONE;			// 0: (GMT-12:00) Int'l Zone		~ 25: (GMT+13:00) Nuka ..
	//Time, Speed Warning
	public boolean SPEEDWARN;		// 0: off 1: on
	public int SPEEDTOLERANCE;		// 0~10 km, 0~6 mile
	public int DISPLAYSPEEDWARN;	// 0: off 1: on
	//Select Vehicle
	public int SELECTVEHICLE = 0; 				// 0: Car and Motor bike   1: Truck and Bus	
	/**
	 * Field initializers run before the constructor body, so for every field ResetAsDefalut
	 * assigns, the reset value wins in a new object. For example, VEHICLEWIDTHFT ends at 7 and
	 * VEHICLEWIDTHIN at 6, not 0 and 90.
	 */
	public int VEHICLEWEIGHT = 11030;
	public int VEHICLELENGTHFT = 24;
	public int VEHICLELENGTHIN = 8;
	public int VEHICLEWIDTHFT = 0;
	public int VEHICLEWIDTHIN = 90;
	public int VEHICLEHEIGHTFT = 11;
	public int VEHICLEHEIGHTIN = 7;
	public int HazmatRestriction;
	public int HeightRestriction;
	public int WeightRestriction;
	public int LengthRestriction;
	public int WidthRestriction;	
	public int TruckProhibited;
	public boolean WEIGHT_FIRST_CHECK = false;
	public boolean LENGTH_FIRST_CHECK = false;
	public boolean WIDTH_FIRST_CHECK = false;
	public boolean HEIGHT_FIRST_CHECK = false;
	public int MYVEHYCLE_CHANGE_CHECK = 0;
	public int CHANGE_CHECK_SELECTVEHICLE = 0; 				// 0: Car and Motor bike   1: Truck and Bus	
	public int CHANGE_CHECK_VEHICLEWEIGHT = 11030;
	public int CHANGE_CHECK_VEHICLELENGTHFT = 24;
	public int CHANGE_CHECK_VEHICLELENGTHIN = 8;
	public int CHANGE_CHECK_VEHICLEWIDTHFT = 0;
	public int CHANGE_CHECK_VEHICLEWIDTHIN = 90;
	public int CHANGE_CHECK_VEHICLEHEIGHTFT = 11;
	public int CHANGE_CHECK_VEHICLEHEIGHTIN = 7;

	public int NAVLINK_PFOPTION;		// preferences 0: minimal time, 1: Auto, 2: shortest
	public int NAVLINK_UTURNS;			// 0: allowed 1: avoid
	public int NAVLINK_TOLLROADS;		// 0: use	1: avoid	
	public int NAVLINK_TUNNEL; 			// 0: use	1: avoid	
	public int NAVLINK_UNPAVED;  		// 0: use	1: avoid	
	public int NAVLINK_HIGHWAYS;  		// 0: use	1: avoid	
	public int NAVLINK_TRAFFIC = 0;  		// 0: off	1: on	
	public int NAVLINK_FERRIES;  		// 0: use	1: avoid	
	// Time, Speed Warning
	public boolean NAVLINK_ZOOMATINTER;		// 0: off 1: on
	public boolean NAVLINK_ZOOMBYSPEED;	// 0: off 1: on
	public int NAVLINK_COLORMODE;  				// 0: Automatic  1: Day color  2: Night color
	public int NAVLINK_INTERZOOMLEVEL;			// 0~4	
	public int NAVLINK_SPEEDWARN;		// 0: off 1: on
	public int NAVLINK_SPEEDTOLERANCE;		// 0~10 km, 0~6 mile
	public int NAVLINK_DISPLAYSPEEDWARN;	// 0: off 1: on
	public int NAVLINK_PUSHNOTIFICATION;
	//Select Vehicle
	public int NAVLINK_SELECTVEHICLE = 0; 				// 0: Car and Motor bike   1: Truck and Bus	
	public int NAVLINK_VEHICLEWEIGHT = 11030;
	public int NAVLINK_VEHICLELENGTHFT = 24;
	public int NAVLINK_VEHICLELENGTHIN = 8;
	public int NAVLINK_VEHICLEWIDTHFT = 0;
	public int NAVLINK_VEHICLEWIDTHIN = 90;
	public int NAVLINK_VEHICLEHEIGHTFT = 11;
	public int NAVLINK_VEHICLEHEIGHTIN = 7;
	public int NAVLINK_HazmatRestriction;
	public int NAVLINK_HeightRestriction;
	public int NAVLINK_WeightRestriction;
	public int NAVLINK_LengthRestriction;
	public int NAVLINK_WidthRestriction;	
	public int NAVLINK_TruckProhibited;

	public short CITY;
	public int SKINCOLOR;  		//enum SkinColor
	
	//Fuel Settings
	public int FUELCURRENCY;		// 0: Dollar 1: Euro 
	public float FUELPRICE;
	public int FUELUNIT;			// 0: US gal 1: UK gal 2: Liter	
	public float CONSUMPTIONCITY;
	public float CONSUMPTIONHWY;
	public int CONSUMPTIONUNIT;		// 0: US mpg 1: UK mpg  2: km/ltr

	// Sound Settings
	public int VOLUMELEVEL;
	public int LINKVOLUME;
	// Keyboard Sound Settings
	public int KEYBOARDLAYOUT;
	public boolean CLICKSOUND;
	
	//TMC Settings
	public short TMCEVENTSHOW;  		// 0: Congestion		1: Traffic accident	
	 							//2: Roadworks  3: Closed road	
								//4: Weather conditions
								//5: Wind constraints	
								//6: Reduced visibility	
								//7: Restricted weight
								//8: Restricted height	
								//9: Forbidden route	
								//10: Information	
								//11: Road surface conditions
								//12: Hazards in road
			
	public short TMCEVENTSOUND;  		// 0: Congestion		1: Traffic accident							
	
	public int TMCSTATION;
	public boolean TMCAUTOSCAN;
	public boolean TMCUSETRAFFICDATA;
	public int TMCINTERVALS;
			
	/**
	 * Both arrays have 13 entries, the same count as the bits set by the 8191 default of the TMC
	 * event shorts. The reset loops run over .length, so they follow any change in size.
	 */
	public boolean[] TMCSHOW = new boolean[13];
	public boolean[] TMCSOUND = new boolean[13];
	
	// Route Config
	public int ROUTEINSTOPTION;
	
	//multiroute
	public String SELECTITINERARYPATH;  
	public boolean ISMULTIROUTE;
	
	// Progressive Guide
	public boolean AUTOHIDEMAPBUTTON;
	
	//set home, office
	public PointInfo HOME;
	/**
	 * writeObject serializes these objects along with the config. PointInfo must therefore be
	 * serializable, or saving fails with an IOException that saveConfig only logs. Reset sets both
	 * to null.
	 */
	public PointInfo OFFICE;
		
	//GPS & TMC LOG 파일 저장 여부
	public boolean GPSLOGON;
	public boolean TMCLOGON;
	
	// GPS data send allowed
	public int GPS_DATA_SEND_ALLOWED;
	
	// UUID_GENERATION
	public String UUID_RAND_ID;

	// map version update
	public boolean MAP_VERSION_UPDATE_CHECK = false;
	
	//GPS & TMC LOG Path
	public String GPSLOGPATH;
	public String TMCLOGPATH;
	
	// Search Result Config
	public boolean VIEWAFTERSEARCHING;
	
	public int ORIENTATION;		// 0: AUTO	1: Portrait	 2: Landscape
	public int ORIENTATION_BACKUP;		// 0: AUTO	1: Portrait	 2: Landscape
	
	// Contents DownLoad CheckBox
	public String EMAIL_ADDESS = "";
	public String SAVE_PASSWORD = "";
	public String SERIAL_NUMBER = "";
	public boolean FREE_CHECKED;
	public long ENDMAPDOWN;
	public boolean WARN_CHECKED;
	public boolean NOTI_CHECKED;
	public boolean DOWNLOAD_PROCESS_IS_COMPLETED;
	// for update reference
	public boolean TRIAL_CHECKED;
	public String SAFE_VERSION;
	
	// China app store
	public int CHINA_APPSTORE = 0; // 0 - 비중국 , 1 - 중국
	
	public boolean NEXT_CHECKED = false;
	
	public boolean REMAINDATECHECK = false;
	/**
	 * These three are transient, so saveConfig never writes them and an object returned by
	 * loadConfig has them at false and 0 until code sets them again.
	 */
	public transient boolean MUTE;
	public transient int BUFFER_LANGUAGE;
	public transient int BUFFER_UNIT;
	
	// server time
	public long SERVERCURRENTTIME = 0;
	
	// server join time
	public long SERVERJOINTIME = 0;
	
	// user type
	public String USERTYPE = "";
	
	public double ML_AUDIODELAY;
	
	// offline check
	public String SAVEUUID = "";
	
	public boolean PEDESTRIAN;	// 0: 자동차		1: 도보 
	public boolean SIMULVOICE;		// 0: off	1: on	
	
	public int CARICONTYPE;

	public boolean SAVEVOLUMEAUTO;
	
	// remaining fuel
	public float REMAININGFUEL;
	
	public boolean JUNCTIONVIEW;
	
	public boolean EXPIRED_CHECKBOX_CHECK = false;
	public boolean CALIFORNIA_DOWN_CHECK = false;
	public String PURCHASE_TOKEN = "";
	public String PURCHASE_SKU = "";
	public int CLIENTID;
	
	// purchases
	public HashMap<String, PurchaseListItem> purchaseListItems;

	/**
	 * Neither ResetAsDefalut nor toString touches the four GMLAN fields, so they start at 0 and
	 * false and keep whatever value they are later given.
	 */
	public int GMLAN_MAX_RANGE;
	public boolean GMLAN_MAX_RANGE_AVAILABLE;
	public int GMLAN_NORMAL_RANGE;
	public boolean GMLAN_NORMAL_RANGE_AVAILABLE;

	/**
	 * Config Constructor
	 * @param appContext Application Context
	 */
	public Config(Context appContext)
	{
		// Every new instance starts from the full default set with the flag true, then callers
		// usually replace it with the result of loadConfig.
		ResetAsDefalut(appContext, true);
	}

	/**
	 * Config Reset
	 * @param appContext Application Context
	 */
	public void ResetAsDefalut(Context appContext, boolean isGlobalRealease)
	{
		// Assigns only the display, routing, vehicle, fuel, sound, TMC, language and a few flag
		// fields. Login, purchase, server-time and most NAVLINK fields keep their current values,
		// so a reset on a loaded object preserves them.
		COLORMODE = 0;
		MAPVIEW = 3;
		SKYVIEW = true;
		DAYBRIGHTNESS = 3;
		NIGHTBRIGHTNESS = 3;
		DAYCOLOR = 0;
		NIGHTCOLOR = 0;
		ZOOMATINTER = false;
		INTERZOOMLEVEL = 0;
		ZOOMBYSPEED = true;
		STREETLABELING = 1;
		POILABELING = "111101010000000000000000000";
		FAVORITELABELING = 1;
		TTSONOFF = true;
		TTSSPEAKER = 0;
		PFOPTION = 1;
		UTURNS = 1;
		TOLLROADS = 0;
		TUNNEL = 0;
		UNPAVED = 0;
		HIGHWAYS = 0;
		TRAFFIC = 0;
		FERRIES = 1;
		SHOWROUTESUMMARY = false;
		TIMESYNCGPS = 1;
		TIMESUMMER = true;
		TIMEZONE = 13;
		SPEEDWARN = true;
		SPEEDTOLERANCE = 5;
		DISPLAYSPEEDWARN = 1;
		SELECTVEHICLE = 0;
		VEHICLEWEIGHT = 11030;
		VEHICLELENGTHFT = 24;
		VEHICLELENGTHIN = 8;
		VEHICLEWIDTHFT = 7;
		VEHICLEWIDTHIN = 6;
		VEHICLEHEIGHTFT = 11;
		VEHICLEHEIGHTIN = 7;		
		HazmatRestriction = 1;
		HeightRestriction = 1;
		WeightRestriction = 1;
		LengthRestriction = 1;
		WidthRestriction = 1;		
		TruckProhibited = 1;
		WEIGHT_FIRST_CHECK = false;
		LENGTH_FIRST_CHECK = false;
		WIDTH_FIRST_CHECK = false;
		HEIGHT_FIRST_CHECK = false;		
		MYVEHYCLE_CHANGE_CHECK = 0;
		CHANGE_CHECK_SELECTVEHICLE = 0; 				// 0: Car and Motor bike   1: Truck and Bus	
		CHANGE_CHECK_VEHICLEWEIGHT = 11030;
		CHANGE_CHECK_VEHICLELENGTHFT = 24;
		CHANGE_CHECK_VEHICLELENGTHIN = 8;
		CHANGE_CHECK_VEHICLEWIDTHFT = 7;
		CHANGE_CHECK_VEHICLEWIDTHIN = 6;
		CHANGE_CHECK_VEHICLEHEIGHTFT = 11;
		CHANGE_CHECK_VEHICLEHEIGHTIN = 7;

		// regional fuel defaults by package
		switch(appContext.getPackageName())
		{
		case "gogo3.ennavcore2":
		case "com.namsung.axxerarv":
		case "com.namsung.axxerarvs":
			FUELCURRENCY = 0;
			FUELPRICE = 4.00f;
			FUELUNIT = 0;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 0;	
			break;
		case "gogo3.enwe":
		case "gogo3.enee":
			FUELCURRENCY = 1;
			FUELPRICE = 1.50f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enbr":
			FUELCURRENCY = 4;
			FUELPRICE = 2.7f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 8.0f;
			CONSUMPTIONHWY = 11.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enau":
			FUELCURRENCY = 0;
			FUELPRICE = 1.4f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.encn":
			FUELCURRENCY = 6;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 0;
			break; 
		case "gogo3.enru":
			FUELCURRENCY = 6;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.ensa":
			FUELCURRENCY = 0;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enmx":
			FUELCURRENCY = 0;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.ense":
		case "gogo3.enth":
			FUELCURRENCY = 2;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 12.5f;
			CONSUMPTIONHWY = 8.3f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enme":
			FUELCURRENCY = 0;
			FUELPRICE = 7.81f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enil":
			FUELCURRENCY = 0;
			FUELPRICE = 6.74f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 8.0f;
			CONSUMPTIONHWY = 11.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enoa":
			FUELCURRENCY = 1;
			FUELPRICE = 13.8f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;			
		case "gogo3.ennf":
			FUELCURRENCY = 0;
			FUELPRICE = 2.62f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 8.0f;
			CONSUMPTIONHWY = 11.0f;
			CONSUMPTIONUNIT = 1;
			break;
		case "gogo3.enin":
			FUELCURRENCY = 6;
			FUELPRICE = 64.47f;
			FUELUNIT = 1;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 1;
			break;
		// Any package name not listed lands here with the same values as the first case, so an
		// unknown build behaves like the first group.
		default:
			FUELCURRENCY = 0;
			FUELPRICE = 4.00f;
			FUELUNIT = 0;
			CONSUMPTIONCITY = 28.0f;
			CONSUMPTIONHWY = 37.0f;
			CONSUMPTIONUNIT = 0;	
			break;
		}
		
		VOLUMELEVEL = 14;
		LINKVOLUME = 0;
		MUTE = false;
		KEYBOARDLAYOUT = 1;
		CLICKSOUND = true;
		TMCEVENTSHOW = 8191;// all 13 event bits set
		TMCEVENTSOUND = 8191;// all 13 event bits set
		TMCSTATION = 879;
		TMCAUTOSCAN = true;
		ROUTEINSTOPTION = 2;
		SELECTITINERARYPATH = "";
		CITY = -1;
		SKINCOLOR = 0;
		
		// GPS logging is on for every package except one, which is the same package whose fuel
		// case uses price 7.81 with consumption unit 0.
		GPSLOGON = !(appContext.getPackageName().equals("gogo3.encn"));
		TMCLOGON = true;
		GPSLOGPATH = "";
		TMCLOGPATH = "";
		VIEWAFTERSEARCHING = true;
		PEDESTRIAN = false;
		SIMULVOICE = true;
		
		AUTOHIDEMAPBUTTON = false;
		
		CARICONTYPE = 0;
		
		SAVEVOLUMEAUTO = false;
			
		LOWERMUSICDURINGGUIDANCE = true;
		TMCUSETRAFFICDATA = true;
		TMCINTERVALS = 2;			
		HOME = null;
		OFFICE = null;		
		
		// Uses the same three package names as the first fuel case: those get unit 0 and all
		// others get 1. getPackageName is called up to three times, with no stored copy.
		if(appContext.getPackageName().equals("gogo3.ennavcore2") || 
				appContext.getPackageName().equals("com.namsung.axxerarv") || appContext.getPackageName().equals("com.namsung.axxerarvs"))
			DISTANCEUNIT = 0;
		else
			DISTANCEUNIT = 1;
						
		// Sets every TMC show and sound flag to true. The loops run after the TMCEVENT shorts get
		// 8191, but the two settings are stored independently.
		for(int i = 0 ; i < TMCSHOW.length; i++)
		{
			TMCSHOW[i] = true; // default Show
		}
		
		for(int i = 0 ; i < TMCSOUND.length; i++)
		{
			TMCSOUND[i] = true; // default Sound
		}
		
		ISMULTIROUTE = false;
		REMAININGFUEL = 30f;
		
		TEXTLANGUAGE = 0;
		VOICELANGUAGE = 0;
		
		ORIENTATION = 0;
		ORIENTATION_BACKUP = 0;
		
		// Only these two NAVLINK options are reset. The NAVLINK routing, zoom and colour fields
		// keep their previous or initializer values.
		NAVLINK_SPEEDTOLERANCE = 5;
		NAVLINK_SPEEDWARN = 1;
		GPS_DATA_SEND_ALLOWED = 0;
		
		UUID_RAND_ID = "";
		
		WARN_CHECKED = false;
		CLIENTID = 0;
		
		JUNCTIONVIEW = true;
		
		NOTI_CHECKED = false;
		
		// Declared further down the class, after loadConfig. Java allows the forward use because
		// it is an instance field, and it is serialized like the rest.
		FEEDBACK_CHECKED = false;
		
		ML_AUDIODELAY = 5.0;
		
		TRIAL_CHECKED = false;
		SAFE_VERSION = "";
		
		EXPIRED_CHECKBOX_CHECK = false;
	}

	/**
	 * Login Data Reset
	 */
	public void ResetLoginData()
	{
			// Only clears fields in memory and writes nothing; call saveConfig afterwards to make
			// the cleared login state persistent. PURCHASE_TOKEN, PURCHASE_SKU and the purchase
			// map are left as they are.
			EMAIL_ADDESS = "";
			SAVE_PASSWORD = "";
			SERIAL_NUMBER = "";
			ENDMAPDOWN = 0;
			FREE_CHECKED = false;
			SERVERCURRENTTIME = 0;
			SERVERJOINTIME = 0;
			USERTYPE = "";
			WARN_CHECKED = false;
			
			EXPIRED_CHECKBOX_CHECK = false;
	}

	/**
	 * Save Configuration
	 * @param appContext Application Context
	 */
	public void saveConfig(Context appContext)
	{
		// buf keeps the unit in use now so the finally block can put it back. A nonzero
		// isNavLinkConnected result makes the file hold BUFFER_UNIT instead. For example, with
		// DISTANCEUNIT 1 and BUFFER_UNIT 0, the file stores 0 and memory returns to 1.
		int buf = DISTANCEUNIT;
		ObjectOutputStream outputStream = null;		
		if(EnNavCore2Activity.isNavLinkConnected() != 0 )
			DISTANCEUNIT = BUFFER_UNIT;
		
		try
		{
			// MODE_PRIVATE replaces any earlier file of this name, so each save overwrites the
			// last one. The file name must stay the same as the one loadConfig reads.
			outputStream = new ObjectOutputStream(appContext.openFileOutput("axxeera_config.dat", Context.MODE_PRIVATE));
			outputStream.writeObject(this);
		}
		catch (FileNotFoundException e)
		{
			LogUtil.logException("FileNotFoundException");
		}
		catch (IOException e)
		{
			LogUtil.logException("IOException");
			LogUtil.logException(e.getMessage());
			LogUtil.logException(e.getLocalizedMessage());
		}
		finally
		{
			// Runs on success and on failure alike, so the in-memory unit is always restored.
			// Failures are only logged, and the method returns nothing, so callers cannot tell
			// that a save failed.
			DISTANCEUNIT = buf;
			if(outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch (IOException e)
				{
					LogUtil.logException("[finally] IOException");
				}
			}
		}
	}

	/**
	 * Load Configuration
	 * @param appContext Application Context
	 * @return saved configuration, or this instance if none could be read
	 */
	public Config loadConfig(Context appContext)
	{
		// result stays null on any caught failure, which makes the method fall back to this at the
		// end.
		Config result = null;
		ObjectInputStream inputStream = null;
		FileInputStream fileStream = null;

		try
		{
			fileStream = appContext.openFileInput("axxeera_config.dat");
			inputStream = new ObjectInputStream(fileStream);
			// Reads a whole new Config graph. Its transient fields are false or 0, and fields
			// absent from the file take Java defaults, not the values set by ResetAsDefalut.
			result = (Config)inputStream.readObject();
		}
		catch (StreamCorruptedException e)
		{
			LogUtil.logException("StreamCorruptedException");
		}
		catch (FileNotFoundException e)
		{
			LogUtil.logException("FileNotFoundException");
		}
		catch (IOException e)
		{
			LogUtil.logException("IOException");
		}
		catch (ClassNotFoundException e)
		{
			LogUtil.logException("ClassNotFoundException");
		}
		finally
		{
			// Closing the ObjectInputStream also closes fileStream. The else branch covers the
			// case where the file opened but the ObjectInputStream constructor threw, as it does
			// for an empty file or a bad header, so the file handle is still released.
			if(inputStream != null)
			{
				try
				{
					inputStream.close();
				}
				catch (IOException e)
				{
					LogUtil.logException("[finally] IOException");
				}
			}
			else if(fileStream != null)
			{
				try
				{
					fileStream.close();
				}
				catch (IOException e)
				{
					LogUtil.logException("[finally] IOException");
				}
			}
		}

		// A missing, empty or unreadable file yields the caller's own object with its current
		// values. A successful read yields a different instance, so references to the old object
		// do not see the loaded settings.
		return result == null? this : result;
	}

	/**
	 * Serialized like the other fields. An older file without it loads as false, and
	 * ResetAsDefalut sets it to false.
	 */
	public boolean FEEDBACK_CHECKED;
	
	@Override
	public String toString()
	{
		// Covers a subset of fields and leaves out the login, password, purchase and vehicle
		// values. The arrays go through Arrays.toString so their contents print instead of an
		// identity string. MUTE appears even though it is never saved.
		return "Config [COLORMODE=" + COLORMODE + ", MAPVIEW=" + MAPVIEW
				+ ", SKYVIEW=" + SKYVIEW + ", DAYBRIGHTNESS=" + DAYBRIGHTNESS
				+ ", NIGHTBRIGHTNESS=" + NIGHTBRIGHTNESS + ", DAYCOLOR="
				+ DAYCOLOR + ", NIGHTCOLOR=" + NIGHTCOLOR + ", ZOOMATINTER="
				+ ZOOMATINTER + ", INTERZOOMLEVEL=" + INTERZOOMLEVEL
				+ ", ZOOMBYSPEED=" + ZOOMBYSPEED + ", STREETLABELING="
				+ STREETLABELING + ", POILABELING=" + POILABELING
				+ ", FAVORITELABELING=" + FAVORITELABELING + ", VOICELANGUAGE="
				+ VOICELANGUAGE + ", TEXTLANGUAGE=" + TEXTLANGUAGE
				+ ", TTSONOFF=" + TTSONOFF + ", TTSSPEAKER=" + TTSSPEAKER
				+ ", PFOPTION=" + PFOPTION + ", UTURNS=" + UTURNS
				+ ", TOLLROADS=" + TOLLROADS + ", TUNNEL=" + TUNNEL
				+ ", UNPAVED=" + UNPAVED + ", HIGHWAYS=" + HIGHWAYS
				+ ", TRAFFIC=" + TRAFFIC + ", FERRIES=" + FERRIES
				+ ", SHOWROUTESUMMARY=" + SHOWROUTESUMMARY + ", DISTANCEUNIT="
				+ DISTANCEUNIT + ", TIMESYNCGPS=" + TIMESYNCGPS
				+ ", TIMESUMMER=" + TIMESUMMER + ", TIMEZONE=" + TIMEZONE
				+ ", SPEEDWARN=" + SPEEDWARN + ", SPEEDTOLERANCE="
				+ SPEEDTOLERANCE + ", DISPLAYSPEEDWARN=" + DISPLAYSPEEDWARN
				+ ", FUELCURRENCY=" + FUELCURRENCY + ", FUELPRICE=" + FUELPRICE
				+ ", FUELUNIT=" + FUELUNIT + ", CONSUMPTIONCITY="
				+ CONSUMPTIONCITY + ", CONSUMPTIONHWY=" + CONSUMPTIONHWY
				+ ", CONSUMPTIONUNIT=" + CONSUMPTIONUNIT + ", VOLUMELEVEL="
				+ VOLUMELEVEL + ", LINKVOLUME=" + LINKVOLUME + ", MUTE=" + MUTE
				+ ", KEYBOARDLAYOUT=" + KEYBOARDLAYOUT + ", CLICKSOUND="
				+ CLICKSOUND + ", TMCEVENTSHOW=" + TMCEVENTSHOW
				+ ", TMCEVENTSOUND=" + TMCEVENTSOUND + ", TMCSTATION="
				+ TMCSTATION + ", TMCAUTOSCAN=" + TMCAUTOSCAN
				+ ", TMCUSETRAFFICDATA=" + TMCUSETRAFFICDATA + ", TMCINTERVALS="
				+ TMCINTERVALS + ", TMCSHOW=" + Arrays.toString(TMCSHOW)
				+ ", TMCSOUND=" + Arrays.toString(TMCSOUND) + ", ROUTEINSTOPTION="
				+ ROUTEINSTOPTION + ", SELECTITINERARYPATH=" + SELECTITINERARYPATH
				+ ", CITY=" + CITY + ", SKINCOLOR=" + SKINCOLOR + ", GPSLOGON="
				+ GPSLOGON + ", TMCLOGON=" + TMCLOGON + ", GPSLOGPATH="
				+ GPSLOGPATH + ", TMCLOGPATH=" + TMCLOGPATH + ", VIEWAFTERSEARCHING="
				+ VIEWAFTERSEARCHING + ", PEDESTRIAN=" + PEDESTRIAN + ", SIMULVOICE=" + SIMULVOICE
				+ ", AUTOHIDEMAPBUTTON=" + AUTOHIDEMAPBUTTON
				+ ", CARICONTYPE=" + CARICONTYPE
				+ ", SAVEVOLUMEAUTO=" + SAVEVOLUMEAUTO
				+ ", LOWERMUSICDURINGGUIDANCE="+ LOWERMUSICDURINGGUIDANCE
				+ ", HOME=" + HOME + ", OFFICE=" + OFFICE + ", ISMULTIROUTE=" + ISMULTIROUTE + ", GPS_DATA_SEND_ALLOWED=" 
				+ GPS_DATA_SEND_ALLOWED + ", UUID_RAND_ID=" + UUID_RAND_ID + ", MAP_VERSION="
				+ MAP_VERSION + ", CLIENTID= "+ CLIENTID + ", SAFE_VERSION= "+ SAFE_VERSION + "]";
	}
}
