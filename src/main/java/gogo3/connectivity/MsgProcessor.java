/*
 * Turns the byte stream received from the head unit into NavLink packets and acts on each one.
 * MSG_Processor_ProcessData appends every incoming chunk to a 1 MiB reassembly buffer, peels off
 * each packet whose full length has arrived, and hands its type, payload length and payload to
 * MSG_Processor_DataHandler, carrying any partial packet over to the next call. The handler is one
 * switch on the type that updates static state in EnNavCore2Activity, the Config, the favorite,
 * recent and home/office stores and the TTS manager, and often answers with a packet written under
 * lockNavLinkBuffer. Packets of type BYOM_COMPRESSED_DATA are inflated into a second buffer and
 * fed back into the same handler. Create_MSG_Processor_GLOBAL_DATA, run by the constructor, must
 * precede any processing, and Destroy_MSG_Processor_GLOBAL_DATA ends it.
 */
package gogo3.connectivity;

import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;

import com.config.Config;
import com.quavalio.AddressInfo;
import com.quavalio.ENPOINT;
import com.quavalio.NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM;
import com.quavalio.NAVLINK_RQ_FAVORITES_ADD_ITEM;
import com.quavalio.POIInfo;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.PointInfo;
import com.quavalio.RecentInfo;
import com.quavalio.S_DriveRange;
import com.util.LogUtil;
import com.util.StringUtil;

import gogo3.adlist.ADItem;
import gogo3.adlist.ADListGetManager;
import gogo3.adlist.IADListGetReceiver;
import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.favorite.Favorite;
import gogo3.favorite.FavoriteDBManager;
import gogo3.favorite.FavoriteParcel;
import gogo3.guidance.tts.TTSPlayer;
import gogo3.here.HereSearchTask;
import gogo3.here.HereWeatherTask;
import gogo3.here.IHereSearchReceiver;
import gogo3.here.IHereWeatherReceiver;
import gogo3.here.IOfflinePOIReceiver;
import gogo3.here.OfflinePOITask;
import gogo3.poi.POIMainActivity;
import gogo3.recentlist.RecentListFileMgr;
import gogo3.route.PathIndex;
import gogo3.user.HomeOfficeDBManager;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * One instance serves one activity: it owns the reassembly and inflate buffers and the offline POI
 * category filter, while the connect counter is static and shared by all instances. In the
 * constants, names containing HEADUNIT_TO_SMARTDEVICE are the incoming types matched by the
 * dispatcher switch, and names containing SMARTDEVICE_TO_HEADUNIT label the reply packets it
 * writes back, such as the guidance-control acknowledgements.
 */
public class MsgProcessor {
    /**
     * Type code of a wrapped packet: four leading bytes, then a deflate stream whose inflated form
     * is a complete packet with its own header, payload and 8-byte end marker. The dispatcher
     * inflates it and dispatches the inner packet as if it had arrived directly.
     */
    public static final int BYOM_COMPRESSED_DATA = 286392319;
    /**
     * Capacity in bytes (1 MiB) of both lpDataBuffer and lpCompBuffer. It caps how many
     * unprocessed bytes MSG_Processor_ProcessData can hold between calls and how much inflated
     * output one compressed packet can yield, because Inflater.inflate(byte[]) stops once the
     * target array is full.
     */
    public static final int MAX_DATA_SIZE = 1048576;
    public static final int NAVLINK_COMPRESSED_MAPDATA = 286387950;
    /**
     * Seven-character end marker of every packet; makeMessageFlagOnly copies its seven bytes and
     * leaves an eighth zero byte, giving the 8-byte trailer counted by SIZE_NAVLINK_DATA_END. Both
     * payload-size calculations in this class subtract these 8 bytes along with the header.
     */
    public static final String NAVLINK_DATA_END = "EnDataX";
    public static final int NAVLINK_END_LOW_PRIORITY_DATA = 12287;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_ADAS_CONNECTED = -1048558;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED = -1048568;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_NAMSUNG_TRUCKER = -1048557;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_ABOUT_TEXT = 589841;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_AD_SEARCH = 135218;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_ALIVE_SIGNAL = -65535;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_APPLYECOPARAMETERS = 262658;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED = -268435448;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED_LGE_CLUSTER = -268435439;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED_OPEN_API = -268435440;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_AUTOMATIC_STATION_INSERTION = 524291;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_AVOIDLINK = 16416;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_BULK_TEST_DATA = -16776961;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_BULK_TEST_DATA_START = -16776705;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CALLINGSTATE = 135194;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CANCEL_ROUTE = 16912;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CHECK_TARGETAPP = -16777117;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CHOOSE_ONE_ROUTE = 16896;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLEARROUTE = 16448;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLEAR_VIAPOINTS = 16482;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLUSTER_APP_CONNECTED = -268435449;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_CURRENT_SIMULATION_SPEED = 524544;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DEFAULT_ADMINAREAINFO = 131072;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DETOUR_PARTOFROUTE = 16528;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DETOUR_ROADBLOCK = 16640;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DRIVELOCKOUT = 262146;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_LOCK = -2293712;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_UNLOCK = -2293711;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_END_VOICE_GUIDANCE_ACK = 69635;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM = 196656;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ALL_ITEM = 196704;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ALL = 196624;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ITEM = 196672;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ITEM_ARRAY = 196674;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_EXCEEDED = 196706;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ITEM = 196640;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_LIST = 196608;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GETECOEFFICIENCYINFO = 262657;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GETECOPROFILEINFO = 270338;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GETFUELCONSUMPTION = 262659;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GET_ROUTE_LINE = 12289;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GO_BACKGROUND = -268435455;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GO_FOREGROUND = -268435441;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GRADIENTION_ROUTE = 12291;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_ENDGUIDANCE = 36867;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_ENDSIMULATION = 36868;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PAUSESIMULATION = 36872;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X1 = 36869;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X2 = 36870;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X3 = 36871;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_SETINTERSECTIONAUTOZOOM = 36873;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_STARTGUIDANCE = 36865;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_STARTSIMULATION = 36866;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCE_VALUES = 16512;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HEADER_MATCHING_RESULT_NOT_OKAY = -16777158;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HEADER_MATCHING_RESULT_OKAY = -16777167;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_SEARCH = 135216;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_WEATHER = -16777131;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOLD_RECALCULATING = 16656;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOLD_REROUTING = 12290;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOMESETTING_DATA = -16711583;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_INSERT_VIAPOINT = 16481;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_JUNCTIONCSS_REQUEST = 4352;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_LINKVOLUMETOSPEED = 135175;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MAPVERSION_WITH_ROUTE_FLAG = -15790079;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_LOCALITYORPOSTALCODE = 131078;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POIINFO = 131099;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POINAME = 131092;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POIPHONENO = 131094;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_SUBLOCALITY = 131082;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_THOROUGHFARE = 131085;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_MULTIROUTEINFO_RCV = -1879092992;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_NEARBY_GASSTATION_ONROUTE = 589825;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_OFFICESETTING_DATA = -16711582;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_PUT_STATION = 16928;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REJECT_VOICE_GUIDANCE = 135178;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REMOVE_AVOIDLINKS = 16432;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REPEAT_LAST_VOICE_GUIDANCE = 135173;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_LIST = 8320;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_MESH_DATA = 8352;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_TEXTURE_DATA = 8384;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DMAPDATA = 12337;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_BYOM_APP_DISCONNECT = -16711936;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_DELETEALL_RECENTDEST = 266243;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_DELETE_RECENTDEST_ARRAY = 266244;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_MAPDATA = 12336;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_MAPDATA_DIRECTLY = 12416;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_POILABEL = 12400;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_RECENTDEST = 266241;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_RECENT_ALL_ITEM = 266245;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_ROUTING = 16400;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_ROUTING_PREVIEW_INFO = 17152;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_STREETLABEL = 12384;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_VOICEDATA = 135192;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQ_AD_LIST = -2293679;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESETECOEFFICIENY = 262660;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESETECOPROFILE = 270340;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESET_GPS = 20482;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESTORE_ROUTE = 524289;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_ROUTING_PROGRESS = 20497;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHADDRESS_BYPOINT = 131089;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_ADMINAREA = 131074;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_EMERGENCY = 131100;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_LOCALITYORPOSTALCODE = 131079;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_SUBADMINAREA = 131076;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINTERSECTION_BYPOINT = 131090;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_ADMINAREA = 131073;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_INTERSECTION = 131088;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_LOCALITY = 131102;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_LOCALITYORPOSTALCODE = 131077;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_INCITY = 131096;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_INCITYFORGM = 458755;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NAME = 131097;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY = 131095;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBYFORGM = 458753;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY_GASSTATION = 131101;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY_GASSTATIONFORGM = 458754;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_PHONENO = 131098;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POINAME = 131091;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIPHONENO = 131093;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_SUBADMINAREA = 131075;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_SUBLOCALITY = 131081;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_SUBTHOROUGHFARE = 131087;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_THOROUGHFARE = 131084;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHRANGE_SUBTHOROUGHFARE = 131086;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCH_AND_SET_START = 16464;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCH_CENTEROFLOCALITY = 131080;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCH_CENTEROFSUBLOCALITY = 131083;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEND_VOICEDATA = 135190;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETLANDMARK = 135193;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETLANGUAGE = 135177;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETMEASUREMENTUNITS = 135176;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_AUTO_ZOOM = 36877;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_COLOR_MODE = 36879;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_DESTINATION = 16496;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_EMERGENCYSEARCH_RESULT_KOR = 196688;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_PUSH_NOTIFICATION = 36880;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_RESTRICTION_ALERT = 36878;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_ROUTING_OPTION = 36876;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_SPEEDWARNING = 36874;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_START = 16465;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_TRUCKER_INFO = 36875;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_VEHICLE_TYPE = 590080;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_VIAPOINT = 16480;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SINGLE_LINE_ADDRESS = 131328;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SMARTKEY_QUERY = 131376;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_OFF = 135181;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_ON = 135180;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_TESTSOUND = 135182;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_OFF = 135172;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_ON = 135171;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_DRIVE_RANGE = 12432;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_MAP_HEADER_SYNC = -268435447;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_VOICE_GUIDANCE = 135169;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_VOICE_GUIDANCE_2 = 135179;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_STOP_DRIVE_RANGE = 12544;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_STOP_VOICE_GUIDANCE = 135170;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SYSTEMMUTE = 135184;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_SYSTEMUNMUTE = 135185;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TOLL_APPLYSETTINGS = 397317;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_APPLYSETTINGS = 393217;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_AVOIDEVENT = 393221;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_GETEVENTDETAIL = 393223;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_GETEVENTLIST = 393222;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_LOCKREFRESH = 393219;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_UNLOCKREFRESH = 393220;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_UPDATE = 393218;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRUCKRESTRICTION = -2293744;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRUCK_ATTRIBUTE = -2293728;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLEINFO = 4099;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED = 4096;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V2 = 4097;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V3 = 4098;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V4 = 4100;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VERSION_ARRAY = 594176;
    public static final int NAVLINK_HEADUNIT_TO_SMARTDEVICE_VOLUMECHANGED = 135174;
    public static final int NAVLINK_SMARTDEVICE_TOHEADUNIT_TRAFFIC_TABLE_KOR = 331777;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_3DLANDMARK_MESH_DATA = 8368;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_3DLANDMARK_TEXTURE_DATA = 8400;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_3DMAPDATA = 8241;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ABOUT_TEXT = 589842;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_AD_SEARCH_LIST = 135219;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ALIVE_SIGNAL = -65536;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_APP_WILL_EXIT = -16776959;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_AUTOMATIC_STATION_INSERTION = 524292;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_BULK_TEST_DATA = -16776961;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_CLEARROUTE = 20544;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_CONFIG_DATA = -16777135;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_CURRENT_SIMULATION_SPEED = 524545;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DEBUGMSG = -1;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DISABLE_JUNCTIONVIEWMODE = -16773072;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DISABLE_SPEEDLIMIT_FEATURE = -16773104;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DISABLE_TRAFFIC_FEATURE = -16773120;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DRIVELOCKOUT = 262145;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DRIVE_RANGE = 12304;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DUAL_MODE = -2293708;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DUAL_MODE_LOCK = -2293710;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_DUAL_MODE_UNLOCK = -2293709;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ENABLE_ECO_FEATURE = -16773087;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ENABLE_SPEEDLIMIT_FEATURE = -16773103;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ENABLE_TRAFFIC_FEATURE = -16773119;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_END_ROUTE = -2293695;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_END_VOICE_GUIDANCE = 69634;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ADD_ITEM = 196657;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ALL_ITEM = 196705;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_DELETE_ALL = 196625;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_DELETE_ITEM = 196673;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ITEM = 196641;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_LIST = 196609;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GETECOEFFICIENCYINFO = 262401;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GETECOPROFILEINFO = 270337;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GETFUELCONSUMPTION = 262402;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GMLAN_SEND_PERIOD = -16777197;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GRADIENTION_ROUTE_DATA = 16131;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_ENDGUIDANCE = 32771;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_ENDSIMULATION = 32772;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PAUSESIMULATION = 32776;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X1 = 32773;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X2 = 32774;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X3 = 32775;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_STARTGUIDANCE = 32769;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_STARTSIMULATION = 32770;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCE_VALUES = 20576;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_SEARCH_LIST = 135217;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_WEATHER = -16777130;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_HIDE_JUNCTION = 20596;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_HOMESETTING_DATA = -16777119;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_INTERSECTIONAUTOZOOM = 32777;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_JUNCTIONCSS_TRANSFER = 4368;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_JUNCTION_DATA = 20597;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_JUNCTION_IMAGE = 20592;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_JUNCTION_NO_DATA = 20598;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_JUNCTION_NO_IMAGE = 20593;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_MAPDATA = 8240;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_MAPVERSION = -1044479;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_NEARBY_GASSTATION_ONROUTE = 589826;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_OFFICESETTING_DATA = -16777118;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RC_POILABEL = 8304;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RC_STREETLABEL = 8288;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECEIVE_RECENTDEST = 266242;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECEIVE_RECENT_ALL_ITEM = 266246;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECENT_PLAYLIST_EXIST = 135186;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECENT_PLAYLIST_NOT_EXIST = 135187;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_REQUEST_ROUTING_PREVIEW_INFO = 21248;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_REROUTE_INFO = 16130;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RESETECOPROFILE = 270339;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RESTORE_ROUTE = 524290;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RESULTDATA_NETWORKERROR = 65590;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RES_AD_LIST = -2293678;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTEBLOCKINFO = 12528;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_LINE = 16129;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTE_SET_REQUEST = 20992;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_FAILED = 20528;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_FAILED_MSG = 20529;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_PROGRESS = 20496;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_RESULT = 20512;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_RESULT_BACKUP = 20513;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_ROUTING_RESULT_KR = 20517;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_RV_VEHICLE_INFO = -16777133;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEARCHADDRESS_BYPOINT = 65553;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEARCHADDRESS_FOR_CUR_LOC = 65563;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_3DLANDMARK_LIST = 8336;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_REPEATED_VOICEDATA = 135191;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_VOICEDATA = 135188;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_VOICEDATA_INDEX = 135189;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_VOICEDATA_INSTANCE = 8449;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_VOICEDATA_LOW = 8448;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_VOICEDATA_TEXT = -15728640;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SHOWMSG_AND_EXIT = -1179647;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SHOW_JUNCTION = 20595;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_SPEEDWARNING_DATA = -16777199;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_START_ROUTE = -2293696;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_START_VOICE_GUIDANCE = 69633;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_TEXT_GUIDANCE = 20560;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_TRAFFIC_UPDATE = 8193;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_TRUCKRESTRICTION = -2293743;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_TRUCK_ATTRIBUTE = -2293727;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_TURNBYTURN_DATA = 20561;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_UPDATE_NOTICE = 20996;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_VERSION_ARRAY = 593920;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_VIA_POINTS = 20752;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_VOLUMEREFRESH = 590336;
    public static final int NAVLINK_SMARTDEVICE_TO_HEADUNIT_WRONG_TARGETAPP = -16777116;
    public static final int NAVLINK_START_LOW_PRIORITY_DATA = 8192;
    /**
     * Trailer length with and without the terminating zero byte. A packet's dwTotalSize is header
     * size plus payload plus this 8, so a packet with a 20-byte payload has a dwTotalSize of
     * TransferHeader.SIZE + 28.
     */
    public static final int SIZE_NAVLINK_DATA_END = 8;
    public static final int SIZE_NAVLINK_DATA_END_WITHOUT_NULL = 7;

    private final boolean DEBUG = true;

    /**
     * Owning activity, set by the constructor and cleared by Destroy_MSG_Processor_GLOBAL_DATA.
     * Nearly every case of the dispatcher dereferences it, starting with the ping timestamp at the
     * top, so no packet may be processed after Destroy.
     */
    public EnNavCore2Activity context = null;

    /**
     * Becomes true when a 3D-app connect message arrives while a link is already up, and no code
     * in this class sets it back to false. Once it is true, START_MAP_HEADER_SYNC no longer starts
     * a map header transfer or sends the application version.
     */
    public boolean is3DAppConnectedReceived = false;

    /**
     * Per-instance buffers: lpDataBuffer holds bytes not yet consumed as whole packets,
     * dwBufferOffset counts them, and lpCompBuffer receives inflated data from
     * BYOM_COMPRESSED_DATA packets. Created by the constructor and set to null by
     * Release_MSG_Processor_GLOBAL_DATA.
     */
    MSG_Processor_GLOBAL_DATA g_pMsgProcessor = null;

    // Sorts offline POI results by distance from the current position
    Comparator<POIInfo> offlinedistCom = new Comparator<POIInfo>() {
        @Override
        public int compare(POIInfo lhs, POIInfo rhs) {
            // The current position is fetched inside compare, so every comparison during a sort
            // measures both points from the position at that moment rather than from one snapshot
            // taken before sorting.
            POSITIONING_RESULT pPosResult = new POSITIONING_RESULT();
            EnNavCore2Activity.GetCurrentPosResult(pPosResult, 1);

            // Each distance is cast to long before subtracting, which drops the fractional part:
            // distances of 120.9 and 120.2 both become 120, compare returns 0, and
            // Collections.sort, being stable, leaves the two items in their original order.
            long lDiff = (long) StringUtil.getDistanceBetweenTwoPoint(pPosResult.ptResult.x,
                    pPosResult.ptResult.y, lhs.lx, lhs.ly)
                    - (long) StringUtil.getDistanceBetweenTwoPoint(pPosResult.ptResult.x,
                    pPosResult.ptResult.y, rhs.lx, rhs.ly);

            // Only the sign of the difference is returned, because narrowing the long difference
            // to int could flip its sign for very large distances.
            if (lDiff > 0)
                return 1;
            if (lDiff == 0)
                return 0;
            return -1;
        }
    };

    // Sorts online search results by distance from the current position
    Comparator<PointInfo> distCom = new Comparator<PointInfo>() {
        @Override
        public int compare(PointInfo lhs, PointInfo rhs) {
            POSITIONING_RESULT pPosResult = new POSITIONING_RESULT();
            EnNavCore2Activity.GetCurrentPosResult(pPosResult, 1);

            // Same distance rule as offlinedistCom, applied to the m_x and m_y coordinates of
            // PointInfo results from the online search; it sorts results before the 20- or
            // 100-item cut so that the nearest ones survive.
            long lDiff = (long) StringUtil.getDistanceBetweenTwoPoint(pPosResult.ptResult.x,
                    pPosResult.ptResult.y, lhs.m_x, lhs.m_y)
                    - (long) StringUtil.getDistanceBetweenTwoPoint(pPosResult.ptResult.x,
                    pPosResult.ptResult.y, rhs.m_x, rhs.m_y);

            if (lDiff > 0)
                return 1;
            if (lDiff == 0)
                return 0;
            return -1;
        }
    };

    /**
     * Allocates both 1 MiB buffers at once, so the instance is ready for MSG_Processor_ProcessData
     * as soon as it is built.
     */
    public MsgProcessor(EnNavCore2Activity activity) {
        this.context = activity;
        Create_MSG_Processor_GLOBAL_DATA();
    }

    /**
     * Sets up fresh buffers on pData: an empty reassembly buffer with dwBufferOffset 0, meaning no
     * bytes are pending, and an inflate buffer whose capacity is recorded in dwCompSize. Calling
     * it again on live data discards any partially received packet.
     */
    public void Init_MSG_Processor_GLOBAL_DATA(
            MSG_Processor_GLOBAL_DATA pData) {
        int dwDataSize = MAX_DATA_SIZE;

        pData.lpDataBuffer = new byte[MAX_DATA_SIZE];
        pData.dwBufferOffset = 0;

        pData.lpCompBuffer = new byte[MAX_DATA_SIZE];
        pData.dwCompSize = dwDataSize;
    }

    /**
     * Drops both buffers and the global reference. pData is expected to be g_pMsgProcessor;
     * afterwards MSG_Processor_ProcessData and the compressed-data case would dereference a null
     * g_pMsgProcessor, so Create_MSG_Processor_GLOBAL_DATA must run again before more data is
     * processed.
     */
    public void Release_MSG_Processor_GLOBAL_DATA(
            MSG_Processor_GLOBAL_DATA pData) {

        pData.lpCompBuffer = null;
        pData.lpDataBuffer = null;

        g_pMsgProcessor = null;
    }

    /**
     * Replaces any existing global data with new empty buffers, so bytes of an incomplete packet
     * held by the old instance are lost.
     */
    public void Create_MSG_Processor_GLOBAL_DATA() {
        g_pMsgProcessor = new MSG_Processor_GLOBAL_DATA();
        Init_MSG_Processor_GLOBAL_DATA(g_pMsgProcessor);
    }

    /**
     * Ends processing: releases the buffers and clears context, after which neither entry point
     * may be called.
     */
    public void Destroy_MSG_Processor_GLOBAL_DATA() {
        Release_MSG_Processor_GLOBAL_DATA(g_pMsgProcessor);
        this.context = null;
    }

    /**
     * Counts connect messages across all instances since the last reset. The connect cases compare
     * the value before incrementing with 20, so the 22nd message after a reset, arriving with the
     * count at 21, takes the branch and resets it to 0; some of those branches also restart the
     * map header transfer. Both header-matching results reset it to 0.
     */
    private static long lAppConnectedCount = 0;

    /**
     * Dispatches one packet: dwDataType selects the case, data holds the payload starting at index
     * 0 and may be longer than the payload, and dwTotalSize is the payload length when called from
     * MSG_Processor_ProcessData or the compressed case. Most cases read 32-bit integers through
     * StringUtil.bytesToInt at 4-byte offsets. Returns 1 after any handled or unknown type; only
     * the compressed case can return 0 or pass on the result of its inner packet.
     */
    public int MSG_Processor_DataHandler(int dwDataType, int dwTotalSize,
                                         byte[] data) throws UnsupportedEncodingException {
        LogUtil.logMessageProc("dwDataType = "
                + Integer.toHexString(dwDataType) + ", dwTotalSize = "
                + dwTotalSize);
        // Every packet, whatever its type, refreshes the ping timestamp, so any traffic from the
        // head unit counts as a sign of life; the alive-signal case below only repeats the same
        // update.
        this.context.lastTickPingReceived = System.currentTimeMillis();

        switch (dwDataType) {
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_ALIVE_SIGNAL: {
                this.context.lastTickPingReceived = System.currentTimeMillis();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_VOICEDATA: {
                // The payload is one slot index at offset 0; only 0 to 99 clears a voice-data
                // flag, and any other index, such as 100 or -1, is ignored without a reply.
                int index = StringUtil.bytesToInt(data, 0);
                if (index >= 0 && index < 100) {
                    EnNavCore2Activity.m_arrVoiceDataArray[index] = false;
                }
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_END_VOICE_GUIDANCE_ACK: {
                // For the connection states listed here the message ends sound simulation mode and
                // restores the previous simulation state; for every other state it only releases
                // the audio side. Values 30, 50, 52 and 54 are among those the connect cases below
                // pass to setNavLinkConnected.
                switch (EnNavCore2Activity.getNavLinkConnected()) {
                    case 30:
                    case 50:
                    case 51:
                    case 52:
                    case 54:
                    case 60:
                    case 61: {
                        EnNavCore2Activity.soundEndSimulationMode();

                        // The speed level is read right after soundEndSimulationMode; it is used
                        // both to restart simulation at the same speed when a route exists and to
                        // choose which acknowledgement goes back to the head unit.
                        int nPreSpeed = EnNavCore2Activity.GetSimulationSpeedLevel();

                        if (EnNavCore2Activity.IsRouteExist() != 0) {
                            EnNavCore2Activity.SetSimulationSpeedLevel(nPreSpeed);
                            EnNavCore2Activity.ResumeSimulating();
                        }

                        this.context.GetTTSMgr().sendHandlerMsg(0, 0); // stop

                        // Reports the restored speed with the same reply types the PLAYSIMULATION
                        // cases send: level 5 answers X1, 10 answers X2, 15 answers X3, and any
                        // other level answers PAUSESIMULATION. The payload is empty, so only start
                        // and finish are called.
                        EnNavCore2Activity.lockNavLinkBuffer();
                        switch (nPreSpeed) {
                            case 5:
                                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X1) == 0)
                                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                                break;
                            case 10:

                                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X2) == 0)
                                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                                break;
                            case 15:

                                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X3) == 0)
                                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                                break;
                            default:

                                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PAUSESIMULATION) == 0)
                                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                                break;
                        }
                        EnNavCore2Activity.unlockNavLinkBuffer();

                        break;
                    }

                    default: {
                        // Outside those states the message only clears bEndVoiceIsSended and gives
                        // up audio focus through the TTS manager.
                        EnNavCore2Activity.bEndVoiceIsSended = false;

                        this.context.GetTTSMgr().abandonAudioFocus();

                    }
                    break;
                }


            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED_LGE_CLUSTER: {
                // Acts only while no link is established; a repeated cluster connect message
                // during an active link changes nothing.
                if (EnNavCore2Activity.isNavLinkConnected() == 0) {
                    LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED_LGE_CLUSTER] Recieved Message");

                    EnNavCore2Activity.isOpenSoundMode = false;

                    EnNavCore2Activity.setNavLinkConnected(21);
                    EnNavCore2Activity.resumeDataTransfer();

                    // Here the counter only advances and wraps back to 0; unlike the APP_CONNECTED
                    // and cluster cases, wrapping does not restart the map header transfer.
                    if (lAppConnectedCount++ > 20) {
                        lAppConnectedCount = 0;
                    }
                }
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED: {
                {

                    // Unlike the LGE cluster and open API cases, this case does not check
                    // isNavLinkConnected, so every APP_CONNECTED message resets sound mode, sets
                    // state 40 and resumes data transfer again.
                    EnNavCore2Activity.isOpenSoundMode = false;

                    EnNavCore2Activity.setNavLinkConnected(40);
                    EnNavCore2Activity.resumeDataTransfer();

                    if (lAppConnectedCount++ > 20) {
                        EnNavCore2Activity.initiateMapHeaderTransfer();
                        lAppConnectedCount = 0;
                    }
                    String strSendMsg = null;

                    // The first payload integer is a version flag: only the value 1 is accepted,
                    // and anything else, for example 0, prepares the localized VERSIONCHECKMSG
                    // text, which is sent with the SHOWMSG_AND_EXIT type.
                    if (StringUtil.bytesToInt(data, 0) != 1) {
                        strSendMsg = this.context.getResources()
                                .getText(R.string.VERSIONCHECKMSG).toString();
                    }

                    if (strSendMsg != null) {
                        // Replies written directly in this class follow one order: lock the shared
                        // NavLink buffer, declare the payload size and type with
                        // start2WriteNavLinkBuffer, write the payload and finish only when start
                        // returns 0, and unlock in every case. The lock spans the whole packet
                        // from start to finish.
                        EnNavCore2Activity.lockNavLinkBuffer();

                        if (EnNavCore2Activity.start2WriteNavLinkBuffer(strSendMsg.length(),
                                NAVLINK_SMARTDEVICE_TO_HEADUNIT_SHOWMSG_AND_EXIT) == 0) {
                            EnNavCore2Activity.write2NavLinkBuffer(strSendMsg.getBytes(),
                                    strSendMsg.length());
                            EnNavCore2Activity.finish2WriteNavLinkBuffer();
                        }

                        EnNavCore2Activity.unlockNavLinkBuffer();
                    }
                }
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_APP_CONNECTED_OPEN_API:{
                // Open API connect acts only when no link is up, sets state 10 and, like the LGE
                // cluster case, only wraps the counter without touching the map header.
                if(EnNavCore2Activity.isNavLinkConnected() == 0){
                    EnNavCore2Activity.isOpenSoundMode = false;

                    EnNavCore2Activity.setNavLinkConnected(10);
                    EnNavCore2Activity.resumeDataTransfer();


                    if (lAppConnectedCount++ > 20) {
                        lAppConnectedCount = 0;
                    }
                }
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GO_BACKGROUND: {
                EnNavCore2Activity.setRemoteDeviceForeground(0);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GO_FOREGROUND: {
                // Only the foreground message raises bRecievedForeground; no case here sets it
                // back to false, and the background message only passes 0 to
                // setRemoteDeviceForeground.
                EnNavCore2Activity.bRecievedForeground = true;
                EnNavCore2Activity.setRemoteDeviceForeground(1);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_MAP_HEADER_SYNC:
                // Map header sync starts the header transfer and sends the application version
                // only until a 3D-app connect message has been seen on an existing link; after
                // that this message is ignored.
                if (!is3DAppConnectedReceived) {
                    EnNavCore2Activity.initiateMapHeaderTransfer();
                    EnNavCore2Activity.sendApplicationVersion();
                }
                break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLUSTER_APP_CONNECTED: {
                LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLUSTER_APP_CONNECTED] SET NAVLINK_NETWORK_CLUSTER_NAVI");

                // Cluster connect applies even when a link is already up, unlike the LGE cluster
                // and open API cases: it sets state 30 and records the connect time in
                // lConnectedCheckTick, while the counter and the version check work as in
                // APP_CONNECTED.
                EnNavCore2Activity.isOpenSoundMode = false;

                EnNavCore2Activity.setNavLinkConnected(30);
                EnNavCore2Activity.resumeDataTransfer();

                EnNavCore2Activity.lConnectedCheckTick = System.currentTimeMillis();

                if (lAppConnectedCount++ > 20) {
                    EnNavCore2Activity.initiateMapHeaderTransfer();
                    lAppConnectedCount = 0;

                }
                String strSendMsg = null;
                EnNavCore2Activity.sizeof(4);

                if (StringUtil.bytesToInt(data, 0) != 1) {
                    strSendMsg = this.context.getResources()
                            .getText(R.string.VERSIONCHECKMSG).toString();
                }

                if (strSendMsg != null) {
                    EnNavCore2Activity.lockNavLinkBuffer();

                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(strSendMsg.length(),
                            NAVLINK_SMARTDEVICE_TO_HEADUNIT_SHOWMSG_AND_EXIT) == 0) {
                        EnNavCore2Activity.write2NavLinkBuffer(strSendMsg.getBytes(),
                                strSendMsg.length());
                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }

                    EnNavCore2Activity.unlockNavLinkBuffer();
                }
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED:
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_ADAS_CONNECTED:
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_NAMSUNG_TRUCKER: {
                // A 3D-app connect message on a link that is already up only raises
                // is3DAppConnectedReceived; the break leaves the whole switch, so state, tick and
                // version check are untouched.
                if (EnNavCore2Activity.isNavLinkConnected() != 0) {
                    is3DAppConnectedReceived = true;
                    break;
                }

                EnNavCore2Activity.isOpenSoundMode = false;

                EnNavCore2Activity.lConnectedCheckTick = System.currentTimeMillis();

                // The three connect types map to states 50, 52 and 54; only the ADAS type also
                // switches on the mini-map mode.
                if (dwDataType == NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_CONNECTED)
                    EnNavCore2Activity.setNavLinkConnected(50);
                else if (dwDataType == NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_ADAS_CONNECTED) {
                    LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_ADAS_CONNECTED] setNavLinkConnected(Resource.NAVLINK_NETWORK_NAVLINK_CLUSTER_ADAS)");
                    EnNavCore2Activity.setNavLinkConnected(52);
                    EnNavCore2Activity.ADAS_SetMiniMapMode(true);
                } else if (dwDataType == NAVLINK_HEADUNIT_TO_SMARTDEVICE_3DAPP_NAMSUNG_TRUCKER)
                    EnNavCore2Activity.setNavLinkConnected(54);
                EnNavCore2Activity.resumeDataTransfer();

                if (lAppConnectedCount++ > 20) {
                    EnNavCore2Activity.initiateMapHeaderTransfer();
                    lAppConnectedCount = 0;
                }
                String strSendMsg = null;
                EnNavCore2Activity.sizeof(4);

                if (StringUtil.bytesToInt(data, 0) != 1) {
                    strSendMsg = this.context.getResources()
                            .getText(R.string.VERSIONCHECKMSG).toString();
                }

                if (strSendMsg != null) {
                    EnNavCore2Activity.lockNavLinkBuffer();

                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(strSendMsg.length(),
                            NAVLINK_SMARTDEVICE_TO_HEADUNIT_SHOWMSG_AND_EXIT) == 0) {
                        EnNavCore2Activity.write2NavLinkBuffer(strSendMsg.getBytes(),
                                strSendMsg.length());
                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }

                    EnNavCore2Activity.unlockNavLinkBuffer();
                }
            }
            break;

            // Map, 3D map and label requests pass the raw payload and its length on to
            // EnNavCore2Activity, which builds and sends the answer.
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_MAPDATA:
            {
                EnNavCore2Activity.transferBGMap(data, dwTotalSize);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_MAPDATA_DIRECTLY:
            {
                EnNavCore2Activity.transferBGMapUsingENFUID(data, dwTotalSize);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DMAPDATA:
            {
                EnNavCore2Activity.transfer3DBGMap(data, dwTotalSize);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_STREETLABEL:
            {
                EnNavCore2Activity.processStreetLabelRq(data, dwTotalSize);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_POILABEL:
            {
                EnNavCore2Activity.processPOILabelRq(data, dwTotalSize);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_JUNCTIONCSS_REQUEST:
            {
                // The junction CSS path is built from the package name and sent as bytes in the
                // platform default charset.
                String strCssPath = EnNavCore2Activity.makeJunctionCSSPath(
                        this.context.getApplicationContext().getPackageName(),
                        this.context);

                EnNavCore2Activity
                        .transferJunctionCSS(strCssPath.getBytes());
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESET_GPS: {
                // Resets the location manager at the head unit's request; no reply is sent.
                this.context.GetLocationMgr().resetLocationMgr();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED: {
                // Speed packets first stamp lastTimeGMLANDateIn, then pass a time and two distance
                // integers from offsets 0, 4 and 8 to the location manager.
                this.context.lastTimeGMLANDateIn = System.currentTimeMillis();
                int ltime = StringUtil.bytesToInt(data, 0);
                int ldist1 = StringUtil.bytesToInt(data, 4);
                int ldist2 = StringUtil.bytesToInt(data, 8);
                this.context.GetLocationMgr().updateVehicleSources(ltime, ldist1,
                        ldist2);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V2: {
                // Version 2 adds two speeds, a yaw rate and a longitudinal acceleration, for seven
                // integers at offsets 0 through 24, passed in payload order.
                this.context.lastTimeGMLANDateIn = System.currentTimeMillis();
                int ltime = StringUtil.bytesToInt(data, 0);
                int ldist1 = StringUtil.bytesToInt(data, 4);
                int ldist2 = StringUtil.bytesToInt(data, 8);
                int lspeed1 = StringUtil.bytesToInt(data, 12);
                int lspeed2 = StringUtil.bytesToInt(data, 16);
                int lyawrate = StringUtil.bytesToInt(data, 20);
                int llngacc = StringUtil.bytesToInt(data, 24);
                this.context.GetLocationMgr().updateVehicleSources(ltime, ldist1,
                        ldist2, lspeed1, lspeed2, lyawrate, llngacc);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V3: {
                // Version 3 reads a course from offset 12 only when the integer at offset 8 is
                // nonzero, otherwise the course is 0; the blink flag, yaw rate, acceleration and
                // gear follow at 16, 20, 24 and 28. The second distance of the earlier versions is
                // not read.
                this.context.lastTimeGMLANDateIn = System.currentTimeMillis();
                int ltime = StringUtil.bytesToInt(data, 0);
                int ldist1 = StringUtil.bytesToInt(data, 4);
                int lcourse = 0;
                if (StringUtil.bytesToInt(data, 8) != 0)
                    lcourse = StringUtil.bytesToInt(data, 12);

                int lblinkflag = StringUtil.bytesToInt(data, 16);
                int lyawrate = StringUtil.bytesToInt(data, 20);
                int llngacc = StringUtil.bytesToInt(data, 24);
                int lgear = StringUtil.bytesToInt(data, 28);
                this.context.GetLocationMgr().updateVehicleSources(ltime, ldist1,
                        lcourse, lblinkflag, lyawrate, llngacc, lgear);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VEHICLESPEED_V4: {
                // Version 4 has the same layout as version 3, except that the value at offset 16
                // is first converted through getVehicleMovState before it is passed where version
                // 3 passes the blink flag.
                this.context.lastTimeGMLANDateIn = System.currentTimeMillis();
                int ltime = StringUtil.bytesToInt(data, 0);
                int ldist1 = StringUtil.bytesToInt(data, 4);
                int lcourse = 0;
                if (StringUtil.bytesToInt(data, 8) != 0)
                    lcourse = StringUtil.bytesToInt(data, 12);

                int lblinkflag = EnNavCore2Activity.getVehicleMovState(StringUtil.bytesToInt(data, 16));
                int lyawrate = StringUtil.bytesToInt(data, 20);
                int llngacc = StringUtil.bytesToInt(data, 24);
                int lgear = StringUtil.bytesToInt(data, 28);
                this.context.GetLocationMgr().updateVehicleSources(ltime, ldist1,
                        lcourse, lblinkflag, lyawrate, llngacc, lgear);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_STARTGUIDANCE:
            {
                // Real guidance starts with StartGuidance(0, 0), where the simulation case uses
                // StartGuidance(1, 0). The acknowledgement is written on this thread, and the
                // switch to layout 3 is posted to the UI thread because Android views may only
                // change there.
                EnNavCore2Activity.StartGuidance(0, 0);

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_STARTGUIDANCE) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();

                this.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        context.changeLayout(3);
                    }
                });
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_STARTSIMULATION:
            {
                // Simulation starts only when none is running: speech in progress is stopped, the
                // speed is set to level 5, the same level PLAYSIMULATION_X1 uses, and the map
                // recentres on the car. The acknowledgement below is sent in either case, so a
                // repeated start still gets an answer.
                if (EnNavCore2Activity.IsSimulationMode() == 0) {
                    if (this.context.GetTTSMgr().mTTSPlayer.isTTSPlaying) {
                        this.context.GetTTSMgr().sendHandlerMsg(0, 0); // stop
                    }

                    EnNavCore2Activity.m_iSmulSpeed = 5;
                    EnNavCore2Activity.SetSimulationSpeedLevel(EnNavCore2Activity.m_iSmulSpeed);

                    EnNavCore2Activity.StartGuidance(1, 0);

                    EnNavCore2Activity.MoveToCurrentCarPosition();
                }
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_STARTSIMULATION) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X1:
            {
                // Speed changes take effect only with a route and a running simulation; levels 5,
                // 10 and 15 belong to X1, X2 and X3, and m_iSmulSpeed mirrors the level. The
                // acknowledgement is sent even when nothing changed.
                if (EnNavCore2Activity.IsRouteExist() != 0
                        && EnNavCore2Activity.IsSimulationMode() != 0) {
                    EnNavCore2Activity.SetSimulationSpeedLevel(5);
                    EnNavCore2Activity.ResumeSimulating();
                    EnNavCore2Activity.m_iSmulSpeed = 5;
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X1) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X2:
            {
                if (EnNavCore2Activity.IsRouteExist() != 0
                        && EnNavCore2Activity.IsSimulationMode() != 0) {
                    EnNavCore2Activity.SetSimulationSpeedLevel(10);
                    EnNavCore2Activity.ResumeSimulating();
                    EnNavCore2Activity.m_iSmulSpeed = 10;
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X2) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PLAYSIMULATION_X3:
            {
                if (EnNavCore2Activity.IsRouteExist() != 0
                        && EnNavCore2Activity.IsSimulationMode() != 0) {
                    EnNavCore2Activity.SetSimulationSpeedLevel(15);
                    EnNavCore2Activity.ResumeSimulating();
                    EnNavCore2Activity.m_iSmulSpeed = 15;
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PLAYSIMULATION_X3) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_PAUSESIMULATION:
            {
                if (EnNavCore2Activity.IsRouteExist() != 0
                        && EnNavCore2Activity.IsSimulationMode() != 0) {
                    // Pausing records speed 0 in m_iSmulSpeed; as with the play cases, the
                    // acknowledgement goes out whether or not a simulation was paused.
                    EnNavCore2Activity.PauseSimulating();
                    EnNavCore2Activity.m_iSmulSpeed = 0;
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_PAUSESIMULATION) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_ENDGUIDANCE:
            {
                // With a route in simulation, afterSimulation does the cleanup; for a route under
                // real guidance this case only sends the acknowledgement.
                if (EnNavCore2Activity.IsRouteExist() != 0) {
                    if (EnNavCore2Activity.IsSimulationMode() != 0) {
                        this.context.afterSimulation();
                    }
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_ENDGUIDANCE) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_ENDSIMULATION:
            {
                // Ending a simulation also silences speech with handler message 3 and empties the
                // recent play list before afterSimulation; the junction image is hidden whenever a
                // route exists, simulated or not.
                if (EnNavCore2Activity.IsRouteExist() != 0) {
                    if (EnNavCore2Activity.IsSimulationMode() != 0) {
                        this.context.GetTTSMgr().sendHandlerMsg(3, 0);
                        this.context.GetTTSMgr().clearRecentPlayList();
                        this.context.afterSimulation();
                    }

                    EnNavCore2Activity.HideJunctionImage();
                }

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_GUIDANCECONTROL_ENDSIMULATION) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GRADIENTION_ROUTE:
            {
                EnNavCore2Activity.setNavLinkGradientionRoute(1);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOLD_REROUTING: {
                // The rerouting hold value is the integer at offset 0, passed on unchanged.
                EnNavCore2Activity.HoldRerouting(StringUtil.bytesToInt(data, 0));
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_ROUTING: {
                // The progress dialog is replaced on the UI thread while FindRouteRemote runs on
                // this thread. When it returns false, the failure handler runs here and the dialog
                // is dismissed through another UI post; on success this case leaves the dialog
                // open.
                this.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        context.dismissRemoteRouteDialog();
                        context.showRemoteRouteDialog();
                    }
                });

                if (!context.FindRouteRemote(data)) {
                    LogUtil.logMessageProc("[MSG_Processor_DataHandler][NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_ROUTING] Routing Failed");
                    this.context.onFindRouteFail(this.context);
                    this.context.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            context.dismissRemoteRouteDialog();
                        }
                    });
                }
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REMOVE_AVOIDLINKS: {
                EnNavCore2Activity.RemoveAvoidanceLinks();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLEARROUTE: {
                // The cleared route is saved at once through the path index; an IOException is
                // only printed, and the UI action and the CLEARROUTE acknowledgement still follow.
                this.context.ClearRouteAll();
                try {
                    this.context.GetPathIndex().savePathIndex(this.context);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.context.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        context.titleRightButtonClicked();
                    }
                });

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_CLEARROUTE) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GET_ROUTE_LINE:
                EnNavCore2Activity.getRouteLine(data, dwTotalSize);
                break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_UPDATE: {
                // The feed refresh runs on the background worker, not on the thread that parses
                // packets.
                this.context.mBgWorker.sendEmptyMessage(EnNavCore2Activity.BgWorkerCallback.MESSAGE_START_RSSFEED);
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CHOOSE_ONE_ROUTE: {
                // The chosen route index is the integer at offset 0. After selectRouteType, the
                // statements outside the braces still belong to this case: they mark routing as in
                // progress and post makeRemoteRoutingResult to the UI thread.
                int routeIndex = StringUtil.bytesToInt(data, 0);

                EnNavCore2Activity.selectRouteType(routeIndex);
            }
            this.context.m_bRoutingInProgress = true;
            this.context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    context.makeRemoteRoutingResult(context);
                }
            });
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CANCEL_ROUTE: {
                EnNavCore2Activity.cancelRoute();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_LOCKREFRESH: {
                EnNavCore2Activity.LockTMCRefresh();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_UNLOCKREFRESH: {
                EnNavCore2Activity.UnlockTMCRefresh();
            }
            break;

            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_AVOIDEVENT: {
                this.context.bNavLinkTrafficAvoid = true;
                EnNavCore2Activity.NavLinkAvoidTMCEvent(data, dwTotalSize);
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_GETEVENTLIST: {
                EnNavCore2Activity.NavLinkGetEventList(data, dwTotalSize);
            }
            break;
            case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_GETEVENTDETAIL: {
                EnNavCore2Activity.NavLinkGetEventDetail(data, dwTotalSize);
            }
            break;

        /* Start Calculating Drive Range */
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_DRIVE_RANGE: {
            // The drive-range payload is decoded by getRangeData into a normal range and a maximum
            // range, both copied into the Config.
            S_DriveRange sDriveRange = EnNavCore2Activity.getRangeData(data);

            Config pConfig = this.context.GetConfig();

            // Each range counts as available only above 2000: a value of 2000 leaves the flag
            // false while 2001 sets it true. The raw value is stored either way.
            pConfig.GMLAN_NORMAL_RANGE_AVAILABLE = sDriveRange.lDistCanGo > 2000 ? true
                    : false;
            pConfig.GMLAN_NORMAL_RANGE = sDriveRange.lDistCanGo;

            pConfig.GMLAN_MAX_RANGE_AVAILABLE = sDriveRange.lDistMax > 2000 ? true
                    : false;
            pConfig.GMLAN_MAX_RANGE = sDriveRange.lDistMax;

            /* Set callback for GMLAN result */
            EnNavCore2Activity
                    .setCalculateRangeCallback(EnNavCore2Activity.RANGE_CALLBACK_TYPE_NAVLINK_DRIVERANGECALLBACK);

            // The NavLink range callback type is set before the calculation message is queued to
            // the background worker with no delay, so the worker runs with that callback already
            // chosen. STOP_DRIVE_RANGE undoes this by setting RANGE_CALLBACK_TYPE_NULL.
            this.context.mBgWorker
                    .sendEmptyMessageDelayed(EnNavCore2Activity.BgWorkerCallback.MESSAGE_UPDATE_CALCULATE_RANAGE, 0);
        }
        break;

        /* Stop Calculating Drive Range */
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_STOP_DRIVE_RANGE: {
            EnNavCore2Activity.setCalculateRangeCallback(EnNavCore2Activity.RANGE_CALLBACK_TYPE_NULL);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DRIVELOCKOUT: {

            EnNavCore2Activity.NavLinkSyncDriveLockout(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GETECOEFFICIENCYINFO:
        {

            EnNavCore2Activity.NavLinkSendEcoEfficiencyInfo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GETFUELCONSUMPTION:
        {

            EnNavCore2Activity.SendFuelConsumption();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESETECOEFFICIENY:
        {
            EnNavCore2Activity.removeEcoProfile();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_LIST: {
            EnNavCore2Activity.request3DLandMarkList(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_MESH_DATA: {
            EnNavCore2Activity.request3DLandMarkMeshData(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_3DLANDMARK_TEXTURE_DATA: {
            EnNavCore2Activity.request3DLandMarkTextureData(data, dwTotalSize);
        }
        break;

        case NAVLINK_SMARTDEVICE_TO_HEADUNIT_SEND_3DLANDMARK_LIST: {
            EnNavCore2Activity.send3DLandMarkList(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCE_VALUES: {
            EnNavCore2Activity.getGuidanceValues(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DETOUR_PARTOFROUTE: {
            // The part-of-route detour goes through the activity instance with the payload only,
            // while the road-block detour goes through the static method with the payload and its
            // length.
            this.context.setDetourPartOfRoute(data);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DETOUR_ROADBLOCK: {
            EnNavCore2Activity.setDetourRoadBlock(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_ON: {

            // Sound on and off change the mute setting only outside open sound mode, and sound off
            // also sends handler message 3 to the TTS manager. While open sound mode is on, both
            // messages are ignored.
            if (!EnNavCore2Activity.isOpenSoundMode) {
                this.context.GetConfig().MUTE = false;
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_OFF: {

            if (!EnNavCore2Activity.isOpenSoundMode) {
                this.context.GetConfig().MUTE = true;
                this.context.GetTTSMgr().sendHandlerMsg(3, 0);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VOLUMECHANGED: {
            Config pConfig = this.context.GetConfig();

            // Any volume message also clears mute before applying the level from offset 0; a
            // failure inside setVolume is logged and swallowed, so the packet loop continues.
            int lVol = StringUtil.bytesToInt(data, 0);

            LogUtil.logMessageProc("[DEBUGS] NAVLINK_HEADUNIT_TO_SMARTDEVICE_VOLUMECHANGED :: lVol == " + lVol);

            pConfig.MUTE = false;

            try {
                this.context.GetTTSMgr().setVolume(lVol);
            } catch (Exception e) {
                LogUtil.logException("Error occured while changing volume"
                        + e);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETMEASUREMENTUNITS: {
            int dwDisatanceUnit = StringUtil.bytesToInt(data, 0);

            // The config is reloaded from storage and installed as the global one before the unit
            // changes. The previous DISTANCEUNIT is copied into BUFFER_UNIT before being
            // overwritten, so both the old and the new unit are available afterwards.
            Config pConfig = GlobalVariable.getInstance(this.context).config
                    .loadConfig(this.context);
            GlobalVariable.getInstance(this.context).setConfig(pConfig);
            pConfig.BUFFER_UNIT = pConfig.DISTANCEUNIT;
            pConfig.DISTANCEUNIT = dwDisatanceUnit;
            EnNavCore2Activity.setDistanceUnit(pConfig.DISTANCEUNIT);
        }

        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REJECT_VOICE_GUIDANCE: {
            // Rejecting voice guidance only sends handler message 3 to the TTS manager; no reply
            // goes back.
            this.context.GetTTSMgr().sendHandlerMsg(3, 0);
        }

        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_RESTORE_ROUTE: {
            try {
                // Sends the rest of a saved route: the via points not yet passed, then the
                // destination. With four via points of which one is passed, dwSizeofData is 4 - 1
                // + 1 = 4, and the array holds via points 1, 2 and 3 followed by m_DestPoint.
                // Nothing is sent when no destination is set, and any exception while loading is
                // only logged.
                PathIndex pathIndex = PathIndex.loadPathIndex(this.context);

                if (pathIndex.m_bSetDest) {
                    int dwSizeofData = pathIndex.GetViaPointCount()
                            - pathIndex.m_nPassedVia + 1;

                    PointInfo[] vtPointInfo = new PointInfo[dwSizeofData];

                    int iter = 0;

                    // The loop fills every slot but the last, which is reserved for the
                    // destination.
                    for (; iter < (dwSizeofData - 1); iter++)
                        vtPointInfo[iter] = pathIndex.m_vtViaPoint
                                .get(pathIndex.m_nPassedVia + iter);

                    vtPointInfo[dwSizeofData - 1] = pathIndex.m_DestPoint;

                    EnNavCore2Activity.sendCurrentRouteInfo(vtPointInfo);
                }
            } catch (Exception e) {
                LogUtil.logException("RESTORE_ROUTE exception : " + e);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_AUTOMATIC_STATION_INSERTION: {
            // The nearby-fuel lookup receives a fresh one-element int array and a fresh scratch
            // byte array for each request.
            EnNavCore2Activity.getNearbyFuelDataAndSend(data, dwTotalSize, new int[1], new byte[EnNavCore2Activity.sizeof(20)]);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CURRENT_SIMULATION_SPEED: {
            // The reported speed is 0 unless a simulation is running, in which case it is the demo
            // simulation speed.
            int lSpeed = 0;

            if (EnNavCore2Activity.IsSimulationMode() != 0)
                lSpeed = EnNavCore2Activity.GetDemoSimulationSpeed();

            EnNavCore2Activity.lockNavLinkBuffer();
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                    EnNavCore2Activity.sizeof(3),
                    NAVLINK_SMARTDEVICE_TO_HEADUNIT_CURRENT_SIMULATION_SPEED) == 0) {
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(lSpeed),
                        EnNavCore2Activity.sizeof(3));

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_TRAFFIC_APPLYSETTINGS: {
            EnNavCore2Activity.NavLinkApplyTMCSettings(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_SEARCH:
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_AD_SEARCH: {
            // AD search reads a 64-byte query at offset 0 with category 0; HERE search reads a
            // category integer at offset 0 and a 512-byte query from offset 4. Both trim the text,
            // which also strips zero padding because String.trim removes characters up to U+0020.
            // The response type chosen here decides both the result limit and the reply type.
            int dwResponseCode = 0;
            String strQuery = null;
            int dwCategoryCode = 0;

            if (dwDataType == NAVLINK_HEADUNIT_TO_SMARTDEVICE_AD_SEARCH) {
                dwResponseCode = NAVLINK_SMARTDEVICE_TO_HEADUNIT_AD_SEARCH_LIST;
                dwCategoryCode = 0;
                strQuery = StringUtil.bytesToString(data, 0, 64).trim();
            } else {
                dwResponseCode = NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_SEARCH_LIST;
                dwCategoryCode = StringUtil.bytesToInt(data, 0);
                strQuery = StringUtil.bytesToString(data, 4, 512).trim();
            }

            Config pConfig = GlobalVariable.getInstance(this.context).config;

            // The online path runs when the network has signal and REMAINDATECHECK is false, and
            // also whenever the category is 0, which includes every AD search; in that case
            // without network the task gets the raw query instead of a URL. Only a nonzero
            // category without usable network goes to the offline POI search.
            if ((StringUtil.isNetworkConnectedWithSignalStrength(this.context) && !pConfig.REMAINDATECHECK) || dwCategoryCode == 0) {
                /* Online search, or a plain text search when no category is given */
                try {
                    final int requestType = dwResponseCode;
                    HereSearchTask task = new HereSearchTask(this.context, new IHereSearchReceiver() {

                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(ArrayList<PointInfo> arrayList, String error) throws UnsupportedEncodingException {
                            // Results are sorted nearest first before trimming, so the cut keeps
                            // the closest ones.
                            Collections.sort(arrayList, distCom);

                            if (requestType == NAVLINK_SMARTDEVICE_TO_HEADUNIT_AD_SEARCH_LIST) {
                                // AD results are trimmed to 20 and HERE results to 100 by removing
                                // from the end: with 130 results, indices 129 down to 100 are
                                // removed, leaving 100.
                                for (int i = arrayList.size() - 1; i >= 20; i--) {
                                    arrayList.remove(i);
                                }
                            } else {
                                for (int i = arrayList.size() - 1; i >= 100; i--) {
                                    arrayList.remove(i);
                                }
                            }

                            int size = arrayList.size();
                            EnNavCore2Activity.lockNavLinkBuffer();
                            // The declared payload is 760 bytes per record, so 3 results announce
                            // 2280 bytes; each record is a NAVLINK_RQ_FAVORITES_ADD_ITEM
                            // serialized with getBytes. With an empty result the reply announces 0
                            // bytes.
                            if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                                    760 * size, requestType) == 0) {
                                for (int i = 0; i < size; i++) {
                                    PointInfo pointinfo = arrayList
                                            .get(i);

                                    NAVLINK_RQ_FAVORITES_ADD_ITEM new_fav = new NAVLINK_RQ_FAVORITES_ADD_ITEM();

                                    AddressInfo addrInfo = pointinfo.m_AddrInfo;
                                    // The record id is the value from getIDAlreadySavedPoint for
                                    // this point, looked up in the favorite store for every
                                    // result.
                                    int favID = FavoriteDBManager.getDBManager(context).getIDAlreadySavedPoint(pointinfo);
                                    new_fav.fill(favID, addrInfo.strCountry.getBytes(),
                                            addrInfo.strAdminArea.getBytes(), null,
                                            addrInfo.strSubAdminArea.getBytes(), addrInfo.strLocality.getBytes(),
                                            addrInfo.strSubLocality.getBytes(), addrInfo.strThoroughfare.getBytes(),
                                            addrInfo.strSubThoroughfare.getBytes(), addrInfo.strPostalCode.getBytes(),
                                            addrInfo.strPhoneNo.getBytes(), pointinfo.GetName().getBytes("UTF-8"),
                                            pointinfo.m_x, pointinfo.m_y, null);

                                    byte[] buf = new_fav.getBytes();

                                    EnNavCore2Activity.write2NavLinkBuffer(buf, buf.length);
                                }

                                EnNavCore2Activity.finish2WriteNavLinkBuffer();
                            }
                            EnNavCore2Activity.unlockNavLinkBuffer();
                        }
                    });
                    // The network test is repeated here to choose the task argument: a URL from
                    // makeURL with a limit of 100 when online, otherwise the bare query text.
                    if (StringUtil.isNetworkConnectedWithSignalStrength(this.context) && !pConfig.REMAINDATECHECK) {
                        task.execute(new String[]{HereSearchTask
                                .makeURL(dwCategoryCode, strQuery, 100)});
                    } else {
                        task.execute(new String[]{strQuery});
                    }

                } catch (MalformedURLException e) {

                    e.printStackTrace();
                }
            } else {
                /* Offline category search */
                getPOIcategory(dwCategoryCode);

                // getPOIcategory has just set mainCate and the three sub categories for this code;
                // they are read as constructor arguments, so the task keeps these values even if a
                // later search changes the fields. A code outside 1 to 15 leaves whatever the
                // previous search set, or -1 at first.
                final int finalRequestType = dwResponseCode;
                OfflinePOITask task = new OfflinePOITask(new IOfflinePOIReceiver() {
                    @Override
                    public void onPreExecute() {

                    }

                    @Override
                    public void onPostExecute(ArrayList<POIInfo> arrayList) throws UnsupportedEncodingException {

                        // Offline results use the offline comparator and the same 20 or 100 limit
                        // as the online path.
                        Collections.sort(arrayList, offlinedistCom);

                        if (finalRequestType == NAVLINK_SMARTDEVICE_TO_HEADUNIT_AD_SEARCH_LIST) {
                            for (int i = arrayList.size() - 1; i >= 20; i--) {
                                arrayList.remove(i);
                            }
                        } else {
                            for (int i = arrayList.size() - 1; i >= 100; i--) {
                                arrayList.remove(i);
                            }
                        }


                        int size = arrayList.size();
                        EnNavCore2Activity.lockNavLinkBuffer();
                        if (EnNavCore2Activity.start2WriteNavLinkBuffer(760 * size, finalRequestType) == 0) {
                            for (int i = 0; i < size; i++) {
                                // Each POIInfo is turned into a PointInfo first, so offline and
                                // online results go through the same record building.
                                PointInfo pointinfo = POIMainActivity.getPointInfoByPOIInfo(context, arrayList.get(i));

                                NAVLINK_RQ_FAVORITES_ADD_ITEM new_fav = new NAVLINK_RQ_FAVORITES_ADD_ITEM();

                                AddressInfo addrInfo = pointinfo.m_AddrInfo;

                                int favID = FavoriteDBManager.getDBManager(context).getIDAlreadySavedPoint(pointinfo);

                                // Address fields that are null are passed as null instead of
                                // calling getBytes on them.
                                new_fav.fill(favID, addrInfo.strCountry != null ? addrInfo.strCountry.getBytes() : null,
                                        addrInfo.strAdminArea != null ? addrInfo.strAdminArea.getBytes() : null, null,
                                        addrInfo.strSubAdminArea != null ? addrInfo.strSubAdminArea.getBytes() : null, addrInfo.strLocality != null ? addrInfo.strLocality.getBytes() : null,
                                        addrInfo.strSubLocality != null ? addrInfo.strSubLocality.getBytes() : null, addrInfo.strThoroughfare != null ? addrInfo.strThoroughfare.getBytes() : null,
                                        addrInfo.strSubThoroughfare != null ? addrInfo.strSubThoroughfare.getBytes() : null, addrInfo.strPostalCode != null ? addrInfo.strPostalCode.getBytes() : null,
                                        addrInfo.strPhoneNo != null ? addrInfo.strPhoneNo.getBytes() : null, pointinfo.GetName().getBytes("UTF-8"),
                                        pointinfo.m_x, pointinfo.m_y, null);

                                byte[] buf = new_fav.getBytes();

                                EnNavCore2Activity.write2NavLinkBuffer(buf, buf.length);
                            }

                            EnNavCore2Activity.finish2WriteNavLinkBuffer();
                        }
                        EnNavCore2Activity.unlockNavLinkBuffer();
                    }
                }, mainCate, subCate1, subCate2, subCate3);
                task.execute();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_VOICE_GUIDANCE:
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_START_VOICE_GUIDANCE_2: {
            // Start of voice guidance does nothing for the listed connection states; otherwise it
            // sends handler message 2 to the TTS manager.
            switch (EnNavCore2Activity.getNavLinkConnected()) {
                case 30:
                case 50:
                case 51:
                case 52:
                case 54:
                case 60:
                case 61:
                    break;
                default:
                    this.context.GetTTSMgr().sendHandlerMsg(2, 0);
                    break;
            }

        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_STOP_VOICE_GUIDANCE: {
            // Stopping voice guidance calls stop on the TTS manager directly instead of sending a
            // handler message.
            this.context.GetTTSMgr().stop();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETLANGUAGE: {
            @SuppressWarnings("unused")
            Config pConfig = this.context.GetConfig();

            // Speech is cut with handler message 3 before the language changes; then the retry
            // flag is cleared, the locale from the integer at offset 0 is applied, and the TTS
            // language is set to the same value.
            this.context.GetTTSMgr().sendHandlerMsg(3, 0);

            int lang = StringUtil.bytesToInt(data, 0);

            LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_SETLANGUAGE] lang == " + lang);

            TTSPlayer.isRetry = false;

            EnActivity.applyLocale(this.context, lang);

            this.context.GetTTSMgr().setLanguageBYOM(lang);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_OFF: {
            // Leaving open sound mode sends handler message 6 and clears the recent play list;
            // entering it sends message 2. While the mode is on, the mute and sound messages are
            // ignored and test sounds are allowed.
            EnNavCore2Activity.isOpenSoundMode = false;

            this.context.GetTTSMgr().sendHandlerMsg(6, 0);

            this.context.GetTTSMgr().clearRecentPlayList();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_ON: {
            EnNavCore2Activity.isOpenSoundMode = true;

            this.context.GetTTSMgr().sendHandlerMsg(2, 0);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SOUND_CHANNEL_TESTSOUND: {
            if (EnNavCore2Activity.isOpenSoundMode) {
                // Test sound plays only in open sound mode; the value at offset 0 is scaled by 300
                // / 20 = 15, so 10 gives a test volume of 150.0 and 20 gives 300.0.
                EnNavCore2Activity.nTestVolume = ((double) ((long) StringUtil
                        .bytesToInt(data, 0)) / (double) 20) * (double) 300;

                this.context.GetTTSMgr().playTestSound();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CALLINGSTATE: {
            // Call states outside 0 to 2 are replaced by 0, so an unknown value such as 5 or -1 is
            // treated like state 0.
            EnNavCore2Activity.m_nIsCallState = StringUtil.bytesToInt(
                    data, 0);

            if (EnNavCore2Activity.m_nIsCallState > 2
                    || EnNavCore2Activity.m_nIsCallState < 0)
                EnNavCore2Activity.m_nIsCallState = 0;
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HERE_WEATHER: {
            // The weather task runs asynchronously; its result is sent later from the callback,
            // not while this packet is handled.
            new HereWeatherTask(new IHereWeatherReceiver() {
                @Override
                public void onPreExecute() {

                }

                @Override
                public void onPostExecute(String strWeather, double dValue) {
                    // The description goes into a 64-byte field, zero-padded and cut at 64 bytes;
                    // the value follows as an integer scaled by 100, so 12.5 becomes 1250.
                    // Together they make the 68 bytes declared to start2WriteNavLinkBuffer.
                    byte[] buf = new byte[64];
                    System.arraycopy(strWeather.getBytes(), 0, buf, 0,
                            strWeather.getBytes().length < 64 ? strWeather.getBytes().length : 64);

                    EnNavCore2Activity.lockNavLinkBuffer();
                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(68,
                            NAVLINK_SMARTDEVICE_TO_HEADUNIT_HERE_WEATHER) == 0) {
                        EnNavCore2Activity.write2NavLinkBuffer(buf, 64);
                        EnNavCore2Activity.write2NavLinkBuffer(
                                StringUtil.intToBytes((int) (dValue * 100.0)), 4);
                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }
                    EnNavCore2Activity.unlockNavLinkBuffer();
                }
            }).execute();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_BYOM_APP_DISCONNECT: {
            LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_BYOM_APP_DISCONNECT] recv APP_DISCONNECT, will finish the app");
            // A disconnect request resets the AOA link only when AOA is connected and a NavLink
            // state is set; otherwise it is only logged.
            if (EnNavCore2Activity.isAoaConnected && EnNavCore2Activity.isNavLinkConnected() != 0) {
                this.context.aoaMsgProcessor.sendResetAOA(true);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_SPEEDWARNING:
        {
            // The payload holds the warning type, the tolerance and the displayed tolerance at
            // offsets 0, 4 and 8; type and displayed tolerance go straight into the Config, and
            // type and tolerance go to setSpeedWarningCallback.
            int lWarningType = StringUtil.bytesToInt(data, 0);
            int lTol = StringUtil.bytesToInt(data, 4);
            int displayed_lTol = StringUtil.bytesToInt(data, 8);
            Config pConfig = this.context.GetConfig();

            pConfig.NAVLINK_SPEEDWARN = lWarningType;
            pConfig.NAVLINK_DISPLAYSPEEDWARN = displayed_lTol;

            EnNavCore2Activity.setSpeedWarningCallback(lWarningType, lTol);

            // The converted tolerance is rounded to the nearest whole number with halves away from
            // zero: the cast truncates toward zero, so 0.5 is added for positive values and
            // subtracted otherwise. A conversion result of 6.2 gives 6.7 and then 6; -6.7 gives
            // -7.2 and then -7.
            if (lTol <= 0)
                pConfig.NAVLINK_SPEEDTOLERANCE = (int) (StringUtil
                        .KM_TO_MILE(lTol) - 0.5f);
            else
                pConfig.NAVLINK_SPEEDTOLERANCE = (int) (StringUtil
                        .KM_TO_MILE(lTol) + 0.5f);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HEADER_MATCHING_RESULT_OKAY: {
            // A matching map header ends the connect phase: the counter is reset, then config
            // data, the 28-byte vehicle info, the traffic-disable flag, the junction-view disable
            // flag for TARGET_APP 8, and finally home and office are sent, in that order.
            lAppConnectedCount = 0;

            EnNavCore2Activity.lockNavLinkBuffer();
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_CONFIG_DATA) == 0)
                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            EnNavCore2Activity.unlockNavLinkBuffer();

            EnNavCore2Activity.lockNavLinkBuffer();
            // Vehicle info is seven 4-byte integers in this order: weight, length feet and inches,
            // width feet and inches, height feet and inches, totalling the declared 28 bytes. They
            // come from the VEHICLE fields of the Config, not the NAVLINK_VEHICLE fields set by
            // SET_TRUCKER_INFO.
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(28, NAVLINK_SMARTDEVICE_TO_HEADUNIT_RV_VEHICLE_INFO) == 0) {
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLEWEIGHT), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLELENGTHFT), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLELENGTHIN), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLEWIDTHFT), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLEWIDTHIN), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLEHEIGHTFT), 4);
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(context.GetConfig().VEHICLEHEIGHTIN), 4);

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();

            EnNavCore2Activity.lockNavLinkBuffer();
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_DISABLE_TRAFFIC_FEATURE) == 0)
                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            EnNavCore2Activity.unlockNavLinkBuffer();

            if (Resource.TARGET_APP == 8) {
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0, NAVLINK_SMARTDEVICE_TO_HEADUNIT_DISABLE_JUNCTIONVIEWMODE) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }

            Config pConfig = this.context.GetConfig();
            // A stored home or office is sent as an address; when none is stored, the bare setting
            // message is sent instead, so one message goes out for home and one for office either
            // way.
            if (pConfig.HOME != null)
                EnNavCore2Activity.SendGEOADDRESS4SAVEByPointInfoForHome(pConfig.HOME);
            else {
                EnNavCore2Activity.sendMessage2NavLink(NAVLINK_SMARTDEVICE_TO_HEADUNIT_HOMESETTING_DATA);
            }

            if (pConfig.OFFICE != null) {
                EnNavCore2Activity.SendGEOADDRESS4SAVEByPointInfoForOffice(pConfig.OFFICE);
            } else {
                EnNavCore2Activity.sendMessage2NavLink(NAVLINK_SMARTDEVICE_TO_HEADUNIT_OFFICESETTING_DATA);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HEADER_MATCHING_RESULT_NOT_OKAY: {
            // On a header mismatch the counter is reset and the header is sent again before the
            // transfer is restarted.
            lAppConnectedCount = 0;
            EnNavCore2Activity.transferMapHeader();
            EnNavCore2Activity.initiateMapHeaderTransfer();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_LIST: {
            FavoriteDBManager.getDBManager(this.context).sendFavoriteData4NavLink();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ALL: {
            // Deleting all favorites answers with one integer: 1 when the store reports success, 0
            // otherwise.
            boolean isDeleted = FavoriteDBManager.getDBManager(this.context).deleteAll();

            EnNavCore2Activity.lockNavLinkBuffer();

            int nDeleted = isDeleted ? 1 : 0;

            if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                    4,
                    NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_DELETE_ALL) == 0) {
                EnNavCore2Activity.write2NavLinkBuffer(StringUtil.intToBytes(nDeleted),
                        4);

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ITEM: {
        /* Send the Selected "Favorites" Informaton */
            int iCount = StringUtil.bytesToInt(data, 0);
            // The payload is a count at offset 0 followed by that many favorite ids at offsets 4,
            // 8 and so on; a count of 2 reads ids at 4 and 8. A count of 0 or less only logs and
            // sends nothing.
            if (iCount > 0) {
                int iIDs[] = new int[iCount];
                int iOffset = 4;

                for (int iIndex = 0; iIndex < iCount; iIndex++, iOffset += 4)
                    iIDs[iIndex] = StringUtil.bytesToInt(data, iOffset);

                // With the extension layout the record size is taken from a fresh
                // NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM and stored in
                // Resource.FAVORITE_BUFFER_SIZE_EXT before it is multiplied by the count; the
                // normal layout uses 760 bytes per record.
                if (EnNavCore2Activity.bUseExtention)
                    Resource.FAVORITE_BUFFER_SIZE_EXT = new NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM()
                            .getBufferSize();

                EnNavCore2Activity.lockNavLinkBuffer();

                if (EnNavCore2Activity.bUseExtention) {
                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                            (Resource.FAVORITE_BUFFER_SIZE_EXT) * iCount,
                            NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ITEM) == 0) {
                        for (int iIndex = 0; iIndex < iCount; iIndex++) {
                            /* Extention data */
                            NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM new_fav_ext = new NAVLINK_RQ_FAVORITES_ADD_EXT_ITEM();

                            Favorite favI = FavoriteDBManager.getDBManager(this.context)
                                    .getFavoriteData(iIDs[iIndex]);

                            AddressInfo addrInfo = favI.pointInfo.m_AddrInfo;
                            // A favorite without a stored address gets one looked up from its
                            // position; if the lookup returns null, the empty stored address is
                            // used.
                            if (addrInfo.GetFullAddress(false).length() == 0) {
                                addrInfo = StringUtil
                                        .GetAddressInfoByEnpoint(StringUtil
                                                .ENPOINT2Byte(
                                                        favI.pointInfo.m_x,
                                                        favI.pointInfo.m_y));
                                if (addrInfo == null)
                                    addrInfo = favI.pointInfo.m_AddrInfo;
                            }

                            // The extension record includes the favorite's date as bytes; unlike
                            // the normal path below, this path sends the street name without
                            // replacing Unnamed Road.
                            new_fav_ext.fill(favI.ID,
                                    addrInfo.strCountry.getBytes(),
                                    addrInfo.strAdminArea.getBytes(), null,
                                    addrInfo.strSubAdminArea.getBytes(),
                                    addrInfo.strLocality.getBytes(),
                                    addrInfo.strSubLocality.getBytes(),
                                    addrInfo.strThoroughfare.getBytes(),
                                    addrInfo.strSubThoroughfare.getBytes(),
                                    addrInfo.strPostalCode.getBytes(),
                                    addrInfo.strPhoneNo.getBytes(),
                                    favI.pointInfo.GetName()
                                            .getBytes("UTF-8"),
                                    favI.pointInfo.m_x, favI.pointInfo.m_y,
                                    favI.date.getBytes());

                            byte[] buf = new_fav_ext.getBytes();

                            EnNavCore2Activity.write2NavLinkBuffer(buf,
                                    buf.length);
                        }

                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }
                } else {
                    if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                            760 * iCount,
                            NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ITEM) == 0) {
                        for (int iIndex = 0; iIndex < iCount; iIndex++) {
                            /* Normal data */
                            NAVLINK_RQ_FAVORITES_ADD_ITEM new_fav = new NAVLINK_RQ_FAVORITES_ADD_ITEM();

                            Favorite favI = FavoriteDBManager.getDBManager(this.context)
                                    .getFavoriteData(iIDs[iIndex]);
                            LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ITEM] favorite : " + favI);
                            AddressInfo addrInfo = favI.pointInfo.m_AddrInfo;
                            if (addrInfo.GetFullAddress(false).length() == 0) {
                                addrInfo = StringUtil
                                        .GetAddressInfoByEnpoint(StringUtil
                                                .ENPOINT2Byte(
                                                        favI.pointInfo.m_x,
                                                        favI.pointInfo.m_y));
                                if (addrInfo == null)
                                    addrInfo = favI.pointInfo.m_AddrInfo;
                            }

                            // Show a localized street name instead of "Unnamed Road"
                            if(addrInfo.strThoroughfare.matches(".*Unnamed Road.*")){
                                String newUnnamedString = addrInfo.strThoroughfare.replace("Unnamed Road", context.getResources().getText(R.string.UNNAMEDSTREET).toString());
                                // The replacement is written into addrInfo itself, which is the
                                // favorite's own AddressInfo object whenever no position lookup
                                // replaced it.
                                addrInfo.strThoroughfare = newUnnamedString;
                            }

                            new_fav.fill(favI.ID,
                                    addrInfo.strCountry.getBytes(),
                                    addrInfo.strAdminArea.getBytes(), null,
                                    addrInfo.strSubAdminArea.getBytes(),
                                    addrInfo.strLocality.getBytes(),
                                    addrInfo.strSubLocality.getBytes(),
                                    addrInfo.strThoroughfare.getBytes(),
                                    addrInfo.strSubThoroughfare.getBytes(),
                                    addrInfo.strPostalCode.getBytes(),
                                    addrInfo.strPhoneNo.getBytes(),
                                    favI.pointInfo.GetName()
                                            .getBytes("UTF-8"),
                                    favI.pointInfo.m_x, favI.pointInfo.m_y,
                                    favI.date.getBytes());

                            byte[] buf = new_fav.getBytes();

                            EnNavCore2Activity.write2NavLinkBuffer(buf,
                                    buf.length);
                        }

                        EnNavCore2Activity.finish2WriteNavLinkBuffer();
                    }
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            } else {
                LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ITEM][NO RESULT] iCount : == " + iCount);
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM: {
            /* Add new favorite item to DB and send the list to the head unit */

            if (FavoriteDBManager.getDBManager(this.context)
                    .getFavoriteListSize() >= FavoriteDBManager.FAVORITE_MAX_COUNT) {
                // When the store already holds FAVORITE_MAX_COUNT items the new item is dropped,
                // and a packet of type FAVORITES_EXCEEDED with no payload is sent instead.
                EnNavCore2Activity.lockNavLinkBuffer();

                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_EXCEEDED) == 0) {
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            } else {
                Favorite new_fav = new Favorite();

                if (EnNavCore2Activity.bUseExtention) {
                    // Extension layout, all fields contiguous: id 0-3, country 4-99, admin area
                    // 100-291, its abbreviation 292-315, sub admin area 316-411, locality 412-603,
                    // sub locality 604-699, strThoroughfare 700-955, strSubThoroughfare 956-1003,
                    // postal code 1004-1035, phone 1036-1067, name 1068-1323, x at 1324 and y at
                    // 1328, so the record needs 1332 bytes. Text is decoded in the platform
                    // default charset and trimmed of zero padding.
                    new_fav.ID = StringUtil.bytesToInt(data, 0);
                    new_fav.pointInfo.m_AddrInfo.strCountry = new String(data,
                            4, 96).trim();
                    new_fav.pointInfo.m_AddrInfo.strAdminArea = new String(
                            data, 100, 192).trim();
                    new_fav.pointInfo.m_AddrInfo.strAdminAreaAbbr = new String(
                            data, 292, 24).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubAdminArea = new String(
                            data, 316, 96).trim();
                    new_fav.pointInfo.m_AddrInfo.strLocality = new String(
                            data, 412, 192).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubLocality = new String(
                            data, 604, 96).trim();
                    new_fav.pointInfo.m_AddrInfo.strThoroughfare = new String(
                            data, 700, 256).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubThoroughfare = new String(
                            data, 956, 48).trim();
                    new_fav.pointInfo.m_AddrInfo.strPostalCode = new String(
                            data, 1004, 32).trim();
                    new_fav.pointInfo.m_AddrInfo.strPhoneNo = new String(data,
                            1036, 32).trim();
                    new_fav.pointInfo.m_strName = new String(data, 1068, 256)
                            .trim();
                    new_fav.pointInfo.m_x = StringUtil.bytesToInt(data, 1324);
                    new_fav.pointInfo.m_y = StringUtil.bytesToInt(data, 1328);
                    // The date is the current local time formatted as yyyy-MM-dd HH:mm:ss, not a
                    // value from the head unit.
                    new_fav.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(Calendar.getInstance().getTime());

                    // An empty address is filled in from the position through CopyAddrInfo; if the
                    // lookup returns null the fields stay empty.
                    if (new_fav.pointInfo.GetFullAddress().length() == 0) {
                        AddressInfo addrInfo = StringUtil
                                .GetAddressInfoByEnpoint(StringUtil.ENPOINT2Byte(
                                        new_fav.pointInfo.m_x,
                                        new_fav.pointInfo.m_y));
                        if (addrInfo != null)
                            new_fav.pointInfo.m_AddrInfo.CopyAddrInfo(addrInfo);
                    }
                    LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM][EXTENTION BUFFER AREA] favorite Data ");
                } else {
                    // Normal layout, also contiguous: id 0-3, country 4-67, admin area 68-131,
                    // abbreviation 132-135, sub admin area 136-199, locality 200-263, sub locality
                    // 264-327, strThoroughfare 328-455, strSubThoroughfare 456-487, postal code
                    // 488-511, phone 512-543, name 544-671, x at 672 and y at 676, for 680 bytes
                    // in all.
                    new_fav.ID = StringUtil.bytesToInt(data, 0);
                    new_fav.pointInfo.m_AddrInfo.strCountry = new String(data,
                            4, 64).trim();
                    new_fav.pointInfo.m_AddrInfo.strAdminArea = new String(
                            data, 68, 64).trim();
                    new_fav.pointInfo.m_AddrInfo.strAdminAreaAbbr = new String(
                            data, 132, 4).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubAdminArea = new String(
                            data, 136, 64).trim();
                    new_fav.pointInfo.m_AddrInfo.strLocality = new String(
                            data, 200, 64).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubLocality = new String(
                            data, 264, 64).trim();
                    new_fav.pointInfo.m_AddrInfo.strThoroughfare = new String(
                            data, 328, 128).trim();
                    new_fav.pointInfo.m_AddrInfo.strSubThoroughfare = new String(
                            data, 456, 32).trim();
                    new_fav.pointInfo.m_AddrInfo.strPostalCode = new String(
                            data, 488, 24).trim();
                    new_fav.pointInfo.m_AddrInfo.strPhoneNo = new String(data,
                            512, 32).trim();
                    new_fav.pointInfo.m_strName = new String(data, 544, 128)
                            .trim();

                    // Only the normal layout replaces an empty name with the localized UNKNOWN
                    // text.
                    if (new_fav.pointInfo.m_strName == null
                            || new_fav.pointInfo.m_strName.length() < 1)
                        new_fav.pointInfo.m_strName = this.context.getResources()
                                .getString(R.string.UNKNOWN);
                    new_fav.pointInfo.m_x = StringUtil.bytesToInt(data, 672);
                    new_fav.pointInfo.m_y = StringUtil.bytesToInt(data, 676);
                    new_fav.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                            .format(Calendar.getInstance().getTime());

                    if (new_fav.pointInfo.GetFullAddress().length() == 0) {
                        AddressInfo addrInfo = StringUtil
                                .GetAddressInfoByEnpoint(StringUtil.ENPOINT2Byte(
                                        new_fav.pointInfo.m_x,
                                        new_fav.pointInfo.m_y));
                        if (addrInfo != null)
                            new_fav.pointInfo.m_AddrInfo.CopyAddrInfo(addrInfo);
                    }
                    LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ADD_ITEM][NORMAL AREA] favorite : " + new_fav);
                }

                // The new favorite is stored and the whole favorite list is then sent again, so
                // the head unit receives the list including the new item rather than a single
                // acknowledgement.
                FavoriteDBManager.getDBManager(this.context).insertNewData(
                        new_fav);
                FavoriteDBManager.getDBManager(this.context)
                        .sendFavoriteData4NavLink();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_NEARBY_GASSTATION_ONROUTE: {

            EnNavCore2Activity.sendNearbyGasStationOnRoute(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ITEM: {
            // Single delete reads the id at offset 0, removes each attached picture whose number
            // is not -1, then removes the entry. removeSpot is called even when no favorite was
            // found, and no list is sent back, unlike the array variant.
            int iID = StringUtil.bytesToInt(data, 0);
            Favorite f = FavoriteDBManager.getDBManager(this.context)
                    .getFavoriteData(iID);

            for (int i = 0; f != null && i < f.imageNum.length; i++) {
                if (f.imageNum[i] != -1)
                    FavoriteDBManager.getDBManager(this.context)
                            .removeImageFromPictureDB(f.imageNum[i]);
            }

            FavoriteDBManager.getDBManager(this.context).removeSpot(iID);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ITEM_ARRAY: {
            // The payload is a count followed by ids at offset 4 + 4 × index; ids with no favorite
            // are logged and skipped. The updated list is sent once after all deletions, and only
            // when the count was positive.
            int iCount = StringUtil.bytesToInt(data, 0);

            if (iCount > 0) {
                int currentID = 0;

                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    currentID = StringUtil.bytesToInt(data, iIndex * 4
                            + 4);

                    Favorite f = FavoriteDBManager.getDBManager(this.context)
                            .getFavoriteData(currentID);

                    if (f != null) {
                        for (int i = 0; i < f.imageNum.length; i++) {
                            if (f.imageNum[i] != -1)
                                FavoriteDBManager.getDBManager(this.context)
                                        .removeImageFromPictureDB(f.imageNum[i]);
                        }

                        FavoriteDBManager.getDBManager(this.context)
                                .removeSpot(currentID);
                    } else
                        LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_DELETE_ITEM_ARRAY] favorite == NULL");
                }

                FavoriteDBManager.getDBManager(this.context)
                        .sendFavoriteData4NavLink();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_FAVORITES_ALL_ITEM: {
            // The declared size is 760 bytes times getFavoriteListSize, and the loop runs that
            // many times over the list from getAllData, reloading each favorite by id to build its
            // record. An empty store answers with a zero-length packet.
            int count = FavoriteDBManager.getDBManager(this.context)
                    .getFavoriteListSize();

            EnNavCore2Activity.lockNavLinkBuffer();

            if (EnNavCore2Activity.start2WriteNavLinkBuffer(count * 760,
                    NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ALL_ITEM) == 0) {
            /* Send all "Favorites" */
                List<FavoriteParcel> list = FavoriteDBManager.getDBManager(
                        this.context).getAllData();

                for (int iIndex = 0; iIndex < count; iIndex++) {
                /* Normal data */
                    NAVLINK_RQ_FAVORITES_ADD_ITEM new_fav = new NAVLINK_RQ_FAVORITES_ADD_ITEM();

                    Favorite favI = FavoriteDBManager.getDBManager(this.context)
                            .getFavoriteData(list.get(iIndex).ID);
                    LogUtil.logMessageProc("[NAVLINK_SMARTDEVICE_TO_HEADUNIT_FAVORITES_ALL_ITEM] favorite : " + favI);

                    AddressInfo addrInfo = favI.pointInfo.m_AddrInfo;
                    // Address fallback and the Unnamed Road replacement work as in FAVORITES_ITEM.
                    if (addrInfo.GetFullAddress(false).length() == 0) {
                        addrInfo = StringUtil
                                .GetAddressInfoByEnpoint(StringUtil
                                        .ENPOINT2Byte(favI.pointInfo.m_x,
                                                favI.pointInfo.m_y));
                        if (addrInfo == null)
                            addrInfo = favI.pointInfo.m_AddrInfo;
                    }

                    // Show a localized street name instead of "Unnamed Road"
                    if(addrInfo.strThoroughfare.matches(".*Unnamed Road.*")){
                        String newUnnamedString = addrInfo.strThoroughfare.replace("Unnamed Road", context.getResources().getText(R.string.UNNAMEDSTREET).toString());
                        addrInfo.strThoroughfare = newUnnamedString;
                    }

                    new_fav.fill(favI.ID,
                            addrInfo.strCountry.getBytes(),
                            addrInfo.strAdminArea.getBytes(), null,
                            addrInfo.strSubAdminArea.getBytes(),
                            addrInfo.strLocality.getBytes(),
                            addrInfo.strSubLocality.getBytes(),
                            addrInfo.strThoroughfare.getBytes(),
                            addrInfo.strSubThoroughfare.getBytes(),
                            addrInfo.strPostalCode.getBytes(),
                            addrInfo.strPhoneNo.getBytes(),
                            favI.pointInfo.GetName().getBytes("UTF-8"),
                            favI.pointInfo.m_x, favI.pointInfo.m_y,
                            favI.date.getBytes());

                    byte[] buf = new_fav.getBytes();

                    EnNavCore2Activity.write2NavLinkBuffer(buf, buf.length);
                }

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DEFAULT_ADMINAREAINFO: {
            EnNavCore2Activity.defaultAdminAreaInfo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_ADMINAREA: {
            EnNavCore2Activity.searchListAdminArea(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_ADMINAREA: {
            EnNavCore2Activity.searchInfoAdminArea(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCH_AND_SET_START: {
            // The request is decoded into a point type, a point and a server key through scratch
            // buffers sized by EnNavCore2Activity.sizeof.
            int[] pointType = new int[1];
            byte[] pointInfo = new byte[EnNavCore2Activity
                    .sizeof(11)];
            byte[] strNAVTEQServerKey = new byte[EnNavCore2Activity
                    .sizeof(10)];

            EnNavCore2Activity.getContentsOfNAVLINK_RQ_SEARCHADDRESS_BYPOINT(
                    data, pointType, pointInfo, strNAVTEQServerKey);

            // Point type 4 means the current vehicle position
            if (pointType[0] == 4) {
                POSITIONING_RESULT pPosResult = new POSITIONING_RESULT();
                if (EnNavCore2Activity.GetCurrentPosResult(pPosResult, 1) == 0) {
                    pointInfo = StringUtil
                            .ENPOINT2Byte(pPosResult.ptResult);
                }
            }

            // The address for the point, possibly the car's position, is looked up once and used
            // both for searchAndSetStart and for the departure stored in the path index, which is
            // built with the full address text.
            AddressInfo addrInfo = StringUtil
                    .GetAddressInfoByEnpoint(pointInfo);

            EnNavCore2Activity.searchAndSetStart(pointInfo, addrInfo.strCountry
                            .getBytes(), addrInfo.strAdminArea.getBytes(),
                    addrInfo.strSubAdminArea.getBytes(),
                    addrInfo.strLocality.getBytes(),
                    addrInfo.strThoroughfare.getBytes(),
                    addrInfo.strSubThoroughfare.getBytes(),
                    addrInfo.strPostalCode.getBytes(), null, null, null, null
            );

            ENPOINT pt = StringUtil.bytes2ENPOINT(pointInfo, 0);

            PointInfo ptInfo = new PointInfo(pt.x, pt.y, addrInfo,
                    addrInfo.GetFullAddress(false), null);

            this.context.GetPathIndex().SetDeparture(ptInfo);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_START: {
            // A start or via point arrives as a serialized address record; a missing or empty name
            // is replaced by the address title before the point is stored.
            PointInfo ptInfo = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);
            if (ptInfo.GetName() == null || ptInfo.GetName().length() <= 0)
                ptInfo.SetName(ptInfo.GetAddressInfo().GetAddressTitle());
            this.context.GetPathIndex().SetDeparture(ptInfo);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_VIAPOINT: {
            PointInfo ptInfo = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);
            if (ptInfo.GetName() == null || ptInfo.GetName().length() <= 0)
                ptInfo.SetName(ptInfo.GetAddressInfo().GetAddressTitle());
            this.context.GetPathIndex().AddViaPoint(ptInfo);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_INSERT_VIAPOINT: {
            // The insert position is the integer at offset 0, and the same payload, from offset 0,
            // is decoded as the point.
            int nIndex = StringUtil.bytesToInt(data, 0);
            PointInfo ptInfo = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);
            if (ptInfo.GetName() == null || ptInfo.GetName().length() <= 0)
                ptInfo.SetName(ptInfo.GetAddressInfo().GetAddressTitle());
            this.context.GetPathIndex().InsertViaPoint(nIndex, ptInfo);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_CLEAR_VIAPOINTS: {
            this.context.GetPathIndex().ClearViaPoints();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_DESTINATION: {
            PointInfo ptInfo = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);
            String strName = ptInfo.GetName();
            String strFullAddress = ptInfo.GetFullAddress();

            // Look the address up by position when the head unit sent none
            if (strFullAddress == null || strFullAddress.length() == 0) {
                // For a point without an address, the name falls back to the looked-up full
                // address only when the name is null; an empty but non-null name is kept here and
                // replaced by the address title just below.
                ENPOINT pt = new ENPOINT(ptInfo.m_x, ptInfo.m_y);
                String strNewName = strName == null
                        ? StringUtil.GetAddressInfoByEnpoint(pt).GetFullAddress(false) : strName;
                AddressInfo addrInfo = StringUtil.GetAddressInfoByEnpoint(pt);
                ptInfo = new PointInfo(pt.x, pt.y, addrInfo, strNewName, null);
            }

            if (strName == null || strName.length() == 0)
                ptInfo.SetName(ptInfo.GetAddressInfo().GetAddressTitle());

            LogUtil.logMethod(">>> SetDestination : " + ptInfo.GetFullAddress());
            this.context.GetPathIndex().SetDestination(ptInfo);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCH_CENTEROFLOCALITY:
        {
            EnNavCore2Activity.searchCenterOfLocality(data, dwTotalSize);
        }
        break;
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_LOCALITYORPOSTALCODE:
        {
            EnNavCore2Activity.searchListLocalityOrPostalCode(data,
                    dwTotalSize);
        }
        break;
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_LOCALITYORPOSTALCODE:
        {
            EnNavCore2Activity.moreListLocalityOrPostalCode(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_LOCALITYORPOSTALCODE:
        {
            EnNavCore2Activity.searchInfoLocalityOrPostalCode(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_THOROUGHFARE:
        {
            EnNavCore2Activity.searchListThoroughfare(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_INTERSECTION:
        {
            EnNavCore2Activity.searchListIntersection(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_LOCALITY:
        {
            EnNavCore2Activity.searchListLocality(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHRANGE_SUBTHOROUGHFARE:
        {
            EnNavCore2Activity.searchRangeSubThoroughfare(data, dwTotalSize);
        }
        break;
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_SUBTHOROUGHFARE:
        {
            EnNavCore2Activity.searchListSubThoroughfare(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_THOROUGHFARE:
        {
            EnNavCore2Activity.moreListThoroughfare(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POINAME:
        {
            EnNavCore2Activity.searchListPOIName(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POINAME:
        {
            EnNavCore2Activity.moreListPOIName(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIPHONENO:
        {
            EnNavCore2Activity.searchListPOIPhoneNo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POIPHONENO:
        {
            EnNavCore2Activity.moreListPOIPhoneNo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY:
        {
            EnNavCore2Activity.searchListPOIInfoNearBy(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_INCITY:
        {
            EnNavCore2Activity.searchListPOIInfoInCity(data, dwTotalSize);
        }
        break;
        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY_GASSTATION:
        {
            EnNavCore2Activity.searchListPOIInfoNearByGasStation(data,
                    dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NAME:
        {
            EnNavCore2Activity.searchListPOIInfoName(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_PHONENO:
        {
            EnNavCore2Activity.searchListPOIInfoPhoneNo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHINFO_EMERGENCY:
        {
            EnNavCore2Activity.searchInfoEmergency(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_MORELIST_POIINFO:
        {
            EnNavCore2Activity.moreListPOIInfo(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHADDRESS_BYPOINT:
        {
            EnNavCore2Activity.searchAddressByPoint(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBYFORGM: {
            EnNavCore2Activity.searchListPOIInfoNearByForGM(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_NEARBY_GASSTATIONFORGM: {
            EnNavCore2Activity.searchListPOIInfoNearByGasStationForGM(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SEARCHLIST_POIINFO_INCITYFORGM: {
            EnNavCore2Activity.searchListPOIInfoInCityForGM(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SINGLE_LINE_ADDRESS: {
            // Single-line address search is handed to the background worker in a Bundle holding
            // the payload array and its size, so the parsing thread does not wait for it.
            Bundle mBundle = new Bundle();
            mBundle.putByteArray("data", data);
            mBundle.putInt("size", dwTotalSize);
            Message mMessage = new Message();
            mMessage.what = EnNavCore2Activity.BgWorkerCallback.MESSAGE_SINGLELINE_ADDRESS;
            mMessage.setData(mBundle);
            this.context.mBgWorker.sendMessage(mMessage);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SMARTKEY_QUERY: {
            EnNavCore2Activity.smartQuery(data, dwTotalSize);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_RESTRICTION_ALERT: {
            Config pConfig = this.context.GetConfig();

            int dwTruckRestriction = StringUtil.bytesToInt(data, 0);

            // Each bit of the integer at offset 0 switches one alert: 0x01 hazmat, 0x02 height,
            // 0x04 weight, 0x08 length, 0x10 width, 0x20 truck prohibited. A value of 0x05 turns
            // on the hazmat and weight alerts and clears the other four.
            pConfig.NAVLINK_HazmatRestriction = ((dwTruckRestriction & 0x01) > 0) ? 1
                    : 0;
            pConfig.NAVLINK_HeightRestriction = ((dwTruckRestriction & 0x02) > 0) ? 1
                    : 0;
            pConfig.NAVLINK_WeightRestriction = ((dwTruckRestriction & 0x04) > 0) ? 1
                    : 0;
            pConfig.NAVLINK_LengthRestriction = ((dwTruckRestriction & 0x08) > 0) ? 1
                    : 0;
            pConfig.NAVLINK_WidthRestriction = ((dwTruckRestriction & 0x10) > 0) ? 1
                    : 0;
            pConfig.NAVLINK_TruckProhibited = ((dwTruckRestriction & 0x20) > 0) ? 1
                    : 0;
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_COLOR_MODE: {
            Config pConfig = this.context.GetConfig();
            // Color mode and, below, push notification are single integers at offset 0 stored as
            // received.
            pConfig.NAVLINK_COLORMODE = StringUtil.bytesToInt(data, 0);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_PUSH_NOTIFICATION: {
            Config pConfig = this.context.GetConfig();
            pConfig.NAVLINK_PUSHNOTIFICATION = StringUtil
                    .bytesToInt(data, 0);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_ROUTING_OPTION: {
            Config pConfig = this.context.GetConfig();

            // The path-finding option is the integer at offset 0 and the avoidance flags are the
            // bit mask at offset 4: 1 U-turns, 2 toll roads, 4 highways, 8 ferries, 16 unpaved
            // roads, 32 tunnels. A mask of 6 sets toll roads and highways to 1 and the rest to 0.
            pConfig.NAVLINK_PFOPTION = StringUtil.bytesToInt(data, 0);

            int dwRoutingOption = StringUtil.bytesToInt(data, 4);

            pConfig.NAVLINK_UTURNS = ((dwRoutingOption & 1) > 0) ? 1 : 0;
            pConfig.NAVLINK_TOLLROADS = ((dwRoutingOption & 2) > 0) ? 1 : 0;
            pConfig.NAVLINK_HIGHWAYS = ((dwRoutingOption & 4) > 0) ? 1 : 0;
            pConfig.NAVLINK_FERRIES = ((dwRoutingOption & 8) > 0) ? 1 : 0;
            pConfig.NAVLINK_UNPAVED = ((dwRoutingOption & 16) > 0) ? 1 : 0;
            pConfig.NAVLINK_TUNNEL = ((dwRoutingOption & 32) > 0) ? 1 : 0;
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_AUTO_ZOOM: {
            Config pConfig = this.context.GetConfig();

            // Only the exact value 1 enables zoom by speed or zoom at intersections; the
            // intersection zoom level at offset 8 is stored as is.
            pConfig.NAVLINK_ZOOMBYSPEED = StringUtil.bytesToInt(data, 0) == 1;
            pConfig.NAVLINK_ZOOMATINTER = StringUtil.bytesToInt(data, 4) == 1;
            pConfig.NAVLINK_INTERZOOMLEVEL = StringUtil.bytesToInt(data, 8);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SET_TRUCKER_INFO: {
            Config pconfig = context.GetConfig();
            // Truck data is eight integers at offsets 0 to 28: weight, length feet and inches,
            // width feet and inches, height feet and inches, then the selected vehicle. They are
            // stored in the NAVLINK_ fields before setRvVehicleInformation runs on the activity
            // held by GlobalVariable.
            pconfig.NAVLINK_VEHICLEWEIGHT = StringUtil.bytesToInt(data,
                    0);
            pconfig.NAVLINK_VEHICLELENGTHFT = StringUtil.bytesToInt(
                    data, 4);
            pconfig.NAVLINK_VEHICLELENGTHIN = StringUtil.bytesToInt(
                    data, 8);
            pconfig.NAVLINK_VEHICLEWIDTHFT = StringUtil.bytesToInt(
                    data, 12);
            pconfig.NAVLINK_VEHICLEWIDTHIN = StringUtil.bytesToInt(
                    data, 16);
            pconfig.NAVLINK_VEHICLEHEIGHTFT = StringUtil.bytesToInt(
                    data, 20);
            pconfig.NAVLINK_VEHICLEHEIGHTIN = StringUtil.bytesToInt(
                    data, 24);
            pconfig.NAVLINK_SELECTVEHICLE = StringUtil.bytesToInt(data,
                    28);
            GlobalVariable.getInstance(context).navCoreActivity
                    .setRvVehicleInformation();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SYSTEMMUTE: {
            // System mute and unmute are ignored in open sound mode; mute only sends handler
            // message 3 and leaves the MUTE setting alone, while unmute only clears MUTE.
            if (!EnNavCore2Activity.isOpenSoundMode)
                this.context.GetTTSMgr().sendHandlerMsg(3, 0);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_SYSTEMUNMUTE: {
            if (!EnNavCore2Activity.isOpenSoundMode)
                this.context.GetConfig().MUTE = false;
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_VERSION_ARRAY: {
            // The sub-locality flag is true only when setHeadUnitVersionType returns exactly 1.
            EnNavCore2Activity.m_bApplicableSubLocalityOnHeadUnit = (EnNavCore2Activity
                    .setHeadUnitVersionType(data, dwTotalSize) == 1) ? true
                    : false;
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_ABOUT_TEXT: {
            byte[] mapVersion;
            // TARGET_APP 6 selects the CN map version string and also appends three numbers read
            // into 24-byte buffers and trimmed of zero padding; every other target sends the map
            // version alone.
            if (Resource.TARGET_APP == 6)
                mapVersion = EnNavCore2Activity.NAVTEQ_MAP_VERSION_CN.getBytes();
            else
                mapVersion = EnNavCore2Activity.NAVTEQ_MAP_VERSION.getBytes();

            if (Resource.TARGET_APP == 6) {
                byte[] naviMapNo = new byte[24];
                byte[] isbn = new byte[24];
                byte[] censoringNo = new byte[24];
                EnNavCore2Activity.getNaviMapNO(naviMapNo);
                EnNavCore2Activity.getISBN(isbn);
                EnNavCore2Activity.getCensoringNO(censoringNo);

                String strNaviMapNo = new String(naviMapNo).trim();
                String strIsbn = new String(isbn).trim();
                String strCensoringNo = new String(censoringNo).trim();

                // Map version, map number, ISBN and censoring number separated by zero bytes
                int dwSize = mapVersion.length + strNaviMapNo.getBytes().length
                        + strIsbn.getBytes().length + strCensoringNo.getBytes().length + 3;
                // The fields are separated by single zero bytes left from array creation. With
                // lengths 10, 8, 13 and 6, dwSize is 40: the map version fills 0-9, the map number
                // starts at 11, the ISBN at 20 and the censoring number at 34, ending exactly at
                // 40.
                byte[] buf = new byte[dwSize];

                System.arraycopy(mapVersion, 0, buf, 0, mapVersion.length);
                int nOffset = mapVersion.length + 1;
                System.arraycopy(strNaviMapNo.getBytes(), 0, buf, nOffset, strNaviMapNo.getBytes().length);
                nOffset += strNaviMapNo.getBytes().length + 1;
                System.arraycopy(strIsbn.getBytes(), 0, buf, nOffset, strIsbn.getBytes().length);
                nOffset += strIsbn.getBytes().length + 1;
                System.arraycopy(strCensoringNo.getBytes(), 0, buf, nOffset, strCensoringNo.getBytes().length);

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(dwSize,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_ABOUT_TEXT) == 0) {
                    EnNavCore2Activity.write2NavLinkBuffer(buf, dwSize);
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            } else {
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(mapVersion.length,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_ABOUT_TEXT) == 0) {
                    EnNavCore2Activity.write2NavLinkBuffer(mapVersion, mapVersion.length);
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOMESETTING_DATA: {
            LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_HOMESETTING_DATA] ");
            Config pConfig = this.context.GetConfig();

            // Home and office arrive as serialized address records; each is kept in the Config and
            // saved to the home/office store under the key HOME or OFFICE as a new PointInfo built
            // from the same coordinates, address and name.
            pConfig.HOME = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);

            PointInfo ptHome = new PointInfo(pConfig.HOME.m_x, pConfig.HOME.m_y,
                    pConfig.HOME.GetAddressInfo(), pConfig.HOME.GetName(), null);

            HomeOfficeDBManager
                    .getHomeOfficeDBManager(this.context)
                    .insertNewData(ptHome,
                            "HOME");
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_OFFICESETTING_DATA: {
            LogUtil.logMessageProc("[NAVLINK_HEADUNIT_TO_SMARTDEVICE_OFFICESETTING_DATA] ");
            Config pConfig = this.context.GetConfig();

            pConfig.OFFICE = EnNavCore2Activity.GEO_ADDRESS_4_SAVE2PointInfo(data);

            PointInfo ptOffice = new PointInfo(pConfig.OFFICE.m_x,
                    pConfig.OFFICE.m_y, pConfig.OFFICE.GetAddressInfo(),
                    pConfig.OFFICE.GetName(), null);

            HomeOfficeDBManager
                    .getHomeOfficeDBManager(this.context)
                    .insertNewData(ptOffice,
                            "OFFICE");
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_LOCK: {
            // Head-unit lock turns off phone lock, then on the UI thread updates the lock button,
            // runs the title right button action and applies the lock screen; unlock only updates
            // the button and the lock screen and leaves phone lock as it is.
            EnNavCore2Activity.isHULockMode = true;

            if (EnNavCore2Activity.isPhoneLockMode == true)
                EnNavCore2Activity.isPhoneLockMode = false;

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    context.setLockblackPanelbtn(EnNavCore2Activity.isHULockMode);
                    context.titleRightButtonClicked();
                    context.setLockscreen();
                }
            });
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_DUAL_MODE_UNLOCK: {
            EnNavCore2Activity.isHULockMode = false;

            context.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    context.setLockblackPanelbtn(EnNavCore2Activity.isHULockMode);
                    context.setLockscreen();
                }
            });
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_DELETEALL_RECENTDEST:
        {
            this.context.GetRecentListFileMgr().resetRecentDestList();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REPEAT_LAST_VOICE_GUIDANCE: {
            // The last voice guidance is repeated by the background worker; no reply is written
            // here.
            this.context.mBgWorker.sendEmptyMessageDelayed(EnNavCore2Activity.BgWorkerCallback.MESSAGE_REPEAT_LAST_VOICE_GUIDANCE, 0);
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQ_AD_LIST: {
            LogUtil.logMessageProc("NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQ_AD_LIST");
            // The ad list request is posted to the activity's uiControlHandler, so the
            // ADListGetManager is created and started from that handler's thread; the reply is
            // written from its callback after the list arrives.
            GlobalVariable.getInstance(this.context).navCoreActivity.uiControlHandler.post(new Runnable() {
                @Override
                public void run() {
                    new ADListGetManager(context, new IADListGetReceiver() {
                        @Override
                        public void onPreExecute() {

                        }

                        @Override
                        public void onPostExecute(ArrayList<ADItem> arrayList, int againflag, int totalflag) {

                            // A null list is answered as empty, giving a packet of 8 bytes that
                            // holds only the two flags.
                            if (arrayList == null)
                                arrayList = new ArrayList<ADItem>();

                            LogUtil.logMessageProc("NAVLINK_SMARTDEVICE_TO_HEADUNIT_RES_AD_LIST : " + arrayList.size());

                            // Each ad adds 4 + logo length + 4 + content length + 64 bytes for the
                            // keyword field; two ads with 100-byte logos and 50-byte contents give
                            // 8 + 2 × 222 = 452 bytes.
                            int length = 8;
                            for (int i = 0; i < arrayList.size(); i++) {
                                ADItem adItem = arrayList.get(i);
                                length += 4;
                                length += adItem.logoBuffer.length;
                                length += 4;
                                length += adItem.contentBuffer.length;
                                length += 64;
                            }

                            EnNavCore2Activity.lockNavLinkBuffer();
                            if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                                    length, NAVLINK_SMARTDEVICE_TO_HEADUNIT_RES_AD_LIST) == 0) {
                                EnNavCore2Activity.write2NavLinkBuffer(
                                        StringUtil.intToBytes(againflag),
                                        EnNavCore2Activity.sizeof(3));
                                EnNavCore2Activity.write2NavLinkBuffer(
                                        StringUtil.intToBytes(totalflag),
                                        EnNavCore2Activity.sizeof(3));

                                for (int i = 0; i < arrayList.size(); i++) {
                                    ADItem adItem = arrayList.get(i);

                                    EnNavCore2Activity.write2NavLinkBuffer(
                                            StringUtil.intToBytes(adItem.logoBuffer.length),
                                            4);
                                    EnNavCore2Activity.write2NavLinkBuffer(
                                            adItem.logoBuffer,
                                            adItem.logoBuffer.length);
                                    EnNavCore2Activity
                                            .write2NavLinkBuffer(
                                                    StringUtil.intToBytes(adItem.contentBuffer.length),
                                                    4);
                                    EnNavCore2Activity.write2NavLinkBuffer(adItem.contentBuffer, adItem.contentBuffer.length);

                                    // The keyword is cut at 64 bytes and zero-padded to exactly
                                    // 64, matching the 64 counted per ad above.
                                    byte[] buffer = new byte[64];
                                    Arrays.fill(buffer, (byte) 0);
                                    System.arraycopy(adItem.getKeyword().getBytes(), 0,
                                            buffer, 0,
                                            Math.min(adItem.getKeyword().getBytes().length, 64));
                                    EnNavCore2Activity.write2NavLinkBuffer(buffer,
                                            64);
                                }

                                EnNavCore2Activity.finish2WriteNavLinkBuffer();
                            }

                            EnNavCore2Activity.unlockNavLinkBuffer();
                        }
                    }).execute();
                }
            });
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_DELETE_RECENTDEST_ARRAY: {
            int iCount = StringUtil.bytesToInt(data, 0);
            // At most 20 ids are read, from offset 4 + 4 × index; a larger count is lowered to 20,
            // so ids beyond the 20th are ignored. All ids are read before any deletion.
            final int MAX_RECT_COUNT = 20;

            int[] iIDs = new int[MAX_RECT_COUNT];

            if (iCount > MAX_RECT_COUNT) {
                iCount = MAX_RECT_COUNT;
            }

            if (iCount > 0) {
                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    iIDs[iIndex] = StringUtil.bytesToInt(data, iIndex * 4
                            + 4);
                }
                for (int iIndex = 0; iIndex < iCount; iIndex++) {
                    this.context.GetRecentListFileMgr().deleteRecentList(
                            iIDs[iIndex]);
                }
            }

            // After deletion the remaining recent destinations are sent back with their save
            // dates; when none remain, an empty RECEIVE_RECENTDEST packet is sent.
            RecentListFileMgr rlFile = this.context.GetRecentListFileMgr();
            int recentDestCount = rlFile.recentDestList.size();

            if (recentDestCount > 0) {
                PointInfo[] destList = new PointInfo[recentDestCount];
                String[] timeList = new String[recentDestCount];

                for (int iter = 0; iter < recentDestCount; iter++) {
                    RecentInfo entry = rlFile.recentDestList.get(iter);

                    destList[iter] = entry.mPointInfo;
                    timeList[iter] = entry.saveDate;
                }
                EnNavCore2Activity.SendGEOADDRESS4SAVEByPointInfo(destList,
                        timeList);
            } else {
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECEIVE_RECENTDEST) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_RECENTDEST: {
            // Same reply as after a delete: all recent destinations with their save dates, or an
            // empty RECEIVE_RECENTDEST packet when the list is empty.
            RecentListFileMgr rlFile = this.context.GetRecentListFileMgr();
            int recentDestCount = rlFile.recentDestList.size();

            if (recentDestCount > 0) {
                PointInfo[] destList = new PointInfo[recentDestCount];
                String[] timeList = new String[recentDestCount];

                for (int iter = 0; iter < recentDestCount; iter++) {
                    RecentInfo entry = rlFile.recentDestList.get(iter);

                    destList[iter] = entry.mPointInfo;
                    timeList[iter] = entry.saveDate;
                }
                EnNavCore2Activity.SendGEOADDRESS4SAVEByPointInfo(destList,
                        timeList);
            } else {
                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(0,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECEIVE_RECENTDEST) == 0)
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_RECENT_ALL_ITEM: {
            RecentListFileMgr tmpRecentFile = this.context
                    .GetRecentListFileMgr();
            int dwLoop = tmpRecentFile.recentDestList.size();

            ArrayList<Integer> indexItem = new ArrayList<Integer>();

            // Skip entries without a valid position
            for (int iIndex = 0; iIndex < dwLoop; iIndex++) {
                RecentInfo tempPoint = tmpRecentFile.recentDestList.get(iIndex);
                // An entry is kept when either coordinate differs from -1, so only entries with
                // both x and y equal to -1 are skipped; an entry at (-1, 5) is still sent.
                if (tempPoint.mPointInfo.m_x != -1
                        || tempPoint.mPointInfo.m_y != -1)
                    indexItem.add(iIndex);
            }

            EnNavCore2Activity.lockNavLinkBuffer();
            // The declared size is 760 bytes per kept entry, and the same index list drives the
            // loop, so the number of records matches the size.
            if (EnNavCore2Activity.start2WriteNavLinkBuffer(indexItem.size() * 760,
                    NAVLINK_SMARTDEVICE_TO_HEADUNIT_RECEIVE_RECENT_ALL_ITEM) == 0) {
                for (int iIndex = 0; iIndex < indexItem.size(); iIndex++) {
                /* Normal data */
                    NAVLINK_RQ_FAVORITES_ADD_ITEM new_fav = new NAVLINK_RQ_FAVORITES_ADD_ITEM();

                    RecentInfo favI = tmpRecentFile.recentDestList.get(indexItem
                            .get(iIndex));

                    AddressInfo addrInfo = favI.mPointInfo.m_AddrInfo;
                    // Recent entries may carry a null address; both null and empty addresses are
                    // looked up from the position, falling back to the stored one when the lookup
                    // returns null.
                    if (addrInfo == null
                            || addrInfo.GetFullAddress(false).length() == 0) {
                        addrInfo = StringUtil
                                .GetAddressInfoByEnpoint(StringUtil
                                        .ENPOINT2Byte(
                                                favI.mPointInfo.m_x,
                                                favI.mPointInfo.m_y));
                        if (addrInfo == null)
                            addrInfo = favI.mPointInfo.m_AddrInfo;
                    }

                    new_fav.fill(favI.ID, addrInfo.strCountry.getBytes(),
                            addrInfo.strAdminArea.getBytes(), null,
                            addrInfo.strSubAdminArea.getBytes(),
                            addrInfo.strLocality.getBytes(),
                            addrInfo.strSubLocality.getBytes(),
                            addrInfo.strThoroughfare.getBytes(),
                            addrInfo.strSubThoroughfare.getBytes(),
                            addrInfo.strPostalCode.getBytes(),
                            addrInfo.strPhoneNo.getBytes(),
                            favI.mPointInfo.GetName().getBytes("UTF-8"),
                            favI.mPointInfo.m_x, favI.mPointInfo.m_y,
                            favI.saveDate.getBytes());

                    byte[] buf = new_fav.getBytes();

                    EnNavCore2Activity.write2NavLinkBuffer(buf, buf.length);
                }

                EnNavCore2Activity.finish2WriteNavLinkBuffer();
            }
            EnNavCore2Activity.unlockNavLinkBuffer();
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_REQUEST_ROUTING_PREVIEW_INFO: {
            // Preview info is answered only when a route exists, with the total length and total
            // time of the path, each written with sizeof(3) bytes. Without a route no reply is
            // sent.
            if (EnNavCore2Activity.IsRouteExist() != 0) {
                int lRouteTotalDist = EnNavCore2Activity.GetTotalLengthOfPath();
                int lRouteTotalTime = EnNavCore2Activity.GetTotalTimeOfPath();

                EnNavCore2Activity.lockNavLinkBuffer();
                if (EnNavCore2Activity.start2WriteNavLinkBuffer(
                        EnNavCore2Activity.sizeof(3) * 2,
                        NAVLINK_SMARTDEVICE_TO_HEADUNIT_REQUEST_ROUTING_PREVIEW_INFO) == 0) {
                    EnNavCore2Activity.write2NavLinkBuffer(
                            StringUtil.intToBytes(lRouteTotalDist),
                            EnNavCore2Activity.sizeof(3));
                    EnNavCore2Activity.write2NavLinkBuffer(
                            StringUtil.intToBytes(lRouteTotalTime),
                            EnNavCore2Activity.sizeof(3));

                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
        }
        break;

        case NAVLINK_HEADUNIT_TO_SMARTDEVICE_GUIDANCECONTROL_SETINTERSECTIONAUTOZOOM:
            // The intersection zoom usage is the integer at offset 0.
            EnNavCore2Activity.setInterzoomUsage(StringUtil.bytesToInt(data, 0));
            break;

        case BYOM_COMPRESSED_DATA: {
            // The first 4 bytes precede the zlib stream holding one complete packet
            int dwCompSize = g_pMsgProcessor.dwCompSize;
            Inflater inflater = new Inflater();
            // Inflation skips the first four payload bytes and reads dwTotalSize - 4 bytes, so a
            // 500-byte payload feeds 496 bytes to the Inflater.
            inflater.setInput(data, 4, dwTotalSize - 4);

            int dwInflated;
            try {
                // The inflated packet is written into lpCompBuffer from index 0; a malformed
                // stream returns 0 without dispatching anything.
                dwInflated = inflater.inflate(g_pMsgProcessor.lpCompBuffer);
            } catch (DataFormatException e) {
                LogUtil.logException("inflater error" + e);
                return 0;
            } finally {
                // end releases the Inflater's native memory on both the success and the error
                // path.
                inflater.end();
            }

            TransferHeader pTransferHeader = StringUtil
                    .bytes2TranferHeader(g_pMsgProcessor.lpCompBuffer, 0);
            // The inflated data starts with its own header, and the payload is what remains after
            // that header and the 8-byte trailer: with 300 inflated bytes and a header of H bytes
            // the payload is 292 - H.
            int dwPayloadSize = dwInflated - TransferHeader.SIZE - 8;

            if (dwPayloadSize > 0) {
                // The payload is moved to the front of lpCompBuffer and the inner packet is
                // dispatched with its own type; its return value becomes this call's result. A
                // payload of 0 or less dispatches nothing and returns 0.
                System.arraycopy(g_pMsgProcessor.lpCompBuffer, TransferHeader.SIZE,
                        g_pMsgProcessor.lpCompBuffer, 0, dwPayloadSize);
                return MSG_Processor_DataHandler(pTransferHeader.dwDataType,
                        dwPayloadSize, g_pMsgProcessor.lpCompBuffer);
            }
            return 0;
        }

        // Unknown types are ignored and the handler still returns 1.
        default:
            break;
        }

        return 1;
    }

    /**
     * Takes one chunk of dwDataSize bytes from the link and processes every complete packet it
     * can. synchronized keeps two callers from using the shared reassembly buffer at once. Bytes
     * of an unfinished packet stay in lpDataBuffer, counted by dwBufferOffset, until a later chunk
     * completes them. Always returns 1.
     */
    public synchronized int MSG_Processor_ProcessData(byte[] dwData,
                                                      int dwDataSize) throws UnsupportedEncodingException {
        final int dwDataMax = MAX_DATA_SIZE;

        MSG_Processor_GLOBAL_DATA pMsgProcessor = g_pMsgProcessor;

        int dwOverflow = 0;
        int dwCopySize = dwDataSize;

        // When the pending bytes plus the chunk exceed 1 MiB, only the space left is copied now
        // and the rest is appended after the loop: with 1,048,000 bytes pending and a 1,000-byte
        // chunk, 576 bytes are copied here and the remaining 424 later.
        if ((pMsgProcessor.dwBufferOffset + dwDataSize) > dwDataMax) {
            dwOverflow = dwDataMax - pMsgProcessor.dwBufferOffset;
            dwCopySize = dwOverflow;
        }

        System.arraycopy(dwData, 0, pMsgProcessor.lpDataBuffer,
                pMsgProcessor.dwBufferOffset, dwCopySize);

        // Update offset by previous packet remains
        int dwSizeofData = pMsgProcessor.dwBufferOffset;

        // Update offset by new packet
        dwSizeofData += dwCopySize;

        // Pauses this thread for 10 ms before parsing, and the loop pauses another 10 ms after
        // each packet, so one call with three packets blocks for at least 40 ms.
        SystemClock.sleep(10);

        // The loop runs while at least a full header is buffered; a shorter tail waits for the
        // next chunk.
        while (TransferHeader.SIZE <= dwSizeofData) {
            TransferHeader pTransferHeader = StringUtil
                    .bytes2TranferHeader(pMsgProcessor.lpDataBuffer, 0);

            // A header whose protocol version is not 1 means the buffer does not start at a
            // packet: findNextPacket searches for the next packet start and, if one is found, the
            // bytes before it are dropped. The loop stops either way and parsing resumes with the
            // next chunk.
            if (pTransferHeader.dwProtocolVer != 1) {
                int dwNewOffset = EnNavCore2Activity.findNextPacket(
                        pMsgProcessor.lpDataBuffer, 0);

                if (dwNewOffset >= 0) {
                    System.arraycopy(pMsgProcessor.lpDataBuffer, dwNewOffset,
                            pMsgProcessor.lpDataBuffer, 0, dwSizeofData
                                    - dwNewOffset);

                    dwSizeofData -= dwNewOffset;
                }

                break;
            }
            // Handle one packet once all of its data has arrived
            if (pTransferHeader.dwTotalSize <= dwSizeofData) {
                // A complete packet is handled in place: its header is removed by shifting
                // everything after it to index 0, so the payload starts at 0 for the dispatcher
                // and the next packet now starts at dwTotalSize - TransferHeader.SIZE.
                System.arraycopy(pMsgProcessor.lpDataBuffer,
                        TransferHeader.SIZE, pMsgProcessor.lpDataBuffer, 0,
                        dwSizeofData - TransferHeader.SIZE);

                // The payload length passed on excludes the header and the 8-byte end marker.
                MSG_Processor_DataHandler(pTransferHeader.dwDataType,
                        pTransferHeader.dwTotalSize - TransferHeader.SIZE - 8,
                        pMsgProcessor.lpDataBuffer);

                SystemClock.sleep(10);

                // Subtract the length of the handled packet
                dwSizeofData -= pTransferHeader.dwTotalSize;

                // Trace: a 100-byte buffer holding a 60-byte packet and 40 bytes of the next one
                // handles the first, leaves dwSizeofData at 40 and moves those 40 bytes to the
                // front; if their header announces more than 40 bytes, the loop stops and they
                // wait for more data.
                if (dwSizeofData > 0) {
                    System.arraycopy(pMsgProcessor.lpDataBuffer,
                            pTransferHeader.dwTotalSize - TransferHeader.SIZE,
                            pMsgProcessor.lpDataBuffer, 0, dwSizeofData);
                }
            } else {
                break;
            }
        }

        // The bytes left over become the pending count for the next call; zero or less clears it.
        if (dwSizeofData > 0) {
            pMsgProcessor.dwBufferOffset = dwSizeofData;
        } else {
            pMsgProcessor.dwBufferOffset = 0;
        }

        // The part of an oversized chunk that did not fit is appended behind the leftover bytes
        // and added to the pending count.
        if (dwOverflow != 0) {
            System.arraycopy(dwData, dwOverflow, pMsgProcessor.lpDataBuffer,
                    dwSizeofData, dwDataSize - dwOverflow);
            pMsgProcessor.dwBufferOffset += dwDataSize - dwOverflow;
        }

        return 1;
    }

    /**
     * Builds a packet without payload: a protocol-1 header whose dwTotalSize counts only the
     * header and the 8-byte trailer, followed by the seven marker characters and one zero byte.
     * MSG_Processor_ProcessData would hand such a packet on with a payload length of 0.
     */
    public static byte[] makeMessageFlagOnly(int dwDataType) {
        byte[] buf = new byte[TransferHeader.SIZE + SIZE_NAVLINK_DATA_END];
        TransferHeader header = new TransferHeader();

        header.dwProtocolVer = 1;
        header.dwTotalSize = SIZE_NAVLINK_DATA_END + TransferHeader.SIZE;
        header.dwDataType = dwDataType;

        /* fill header to buffer */
        System.arraycopy((header.getBytes()), 0, buf, 0, TransferHeader.SIZE);

        /* fill end flag to buffer */
        int nOffset = TransferHeader.SIZE + 0;
        // The new array is zero-filled, so copying seven characters leaves the eighth byte as the
        // terminating zero.
        byte data[] = new byte[SIZE_NAVLINK_DATA_END];

        System.arraycopy(NAVLINK_DATA_END.getBytes(), 0, data, 0, SIZE_NAVLINK_DATA_END_WITHOUT_NULL);
        System.arraycopy(data, 0, buf, nOffset, SIZE_NAVLINK_DATA_END);

        return buf;
    }

    // Category filter for offline POI search
    private int mainCate = -1;
    private int subCate1 = -1;
    private int subCate2 = -1;
    private int subCate3 = -1;

    /**
     * Maps a head-unit category code from 1 to 15 onto a main category and up to three sub
     * categories for the offline POI search, with -1 where no level is set; code 5, for example,
     * gives main 2 with subs 4 and 0. Because the fields are instance state and the default branch
     * assigns nothing, an unknown code reuses the last mapping, or all -1 before any mapping.
     */
    private void getPOIcategory(int dwCategoryCode) {

        switch (dwCategoryCode) {
            case 1:
            {
                mainCate = 2;
                subCate1 = 3;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 2:
            {
                mainCate = 0;
                subCate1 = 3;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 3:
            {
                mainCate = 0;
                subCate1 = 0;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 4:
            {
                mainCate = 0;
                subCate1 = 2;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 5:
            {
                mainCate = 2;
                subCate1 = 4;
                subCate2 = 0;
                subCate3 = -1;
                break;
            }
            case 6:
            {
                mainCate = 2;
                subCate1 = 4;
                subCate2 = 1;
                subCate3 = -1;
                break;
            }
            case 7:
            {
                mainCate = 1;
                subCate1 = -1;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 8:
            {
                mainCate = 7;
                subCate1 = -1;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 9:
            {
                mainCate = 6;
                subCate1 = 1;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 10:
            {
                mainCate = 3;
                subCate1 = -1;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 11:
            {
                mainCate = 4;
                subCate1 = -1;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 12:
            {
                mainCate = 6;
                subCate1 = 0;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 13:
            {
                mainCate = 5;
                subCate1 = 0;
                subCate2 = 1;
                subCate3 = -1;
                break;
            }
            case 14:
            {
                mainCate = 2;
                subCate1 = 2;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            case 15:
            {
                mainCate = 2;
                subCate1 = 0;
                subCate2 = -1;
                subCate3 = -1;
                break;
            }
            default:
                break;
        }
    }

}
