/*
 * Holds the fixed numbers of a binary request/reply protocol: byte widths of header and record
 * fields, a trailer marker, per-region server host and port constants, and the message type codes
 * for each direction. Two mutable statics, URLs and PORT, pick the server. HybridClient.run reads
 * them through getUrlInfo and getPortInfo at each connection, so a change applies to the next
 * request. HybridClient also takes its connect timeout and reply buffer capacity from here.
 */
package gogo3.hybrid;

public class HybridResources {
	
	/**
	 * Equals HybridHeader.HEADER_SIZE, because its fields take 4+4+4+2+2+4+4+8 = 32 bytes.
	 */
	public static final int HEADER_ALL_SIZE = 32;
	public static final int HEADER_DATA_SIZE = 4;
	/**
	 * These two-byte widths match the short fields wTargetLocalization and wClientPlatform of
	 * HybridHeader; the other header widths here are 4 bytes, like its int fields.
	 */
	public static final int HEADER_DATA_SIZE_LOCALIZE = 2;
	public static final int HEADER_DATA_SIZE_PLATFORM = 2;
	public static final int HEADER_DATA_TYPE_SIZE = 4;
	public static final int HEADER_ARCHIVED_SIZE = 4;
	public static final int HEADER_CLIENTID_SIZE = 4;
	
	public static final int HEADER_PROTOCOL_VERSION_SIZE = 4;
	/**
	 * Value for the 4-byte version field; HEADER_PROTOCOL_VERSION_USE_COMPRESS is the alternative
	 * value 2.
	 */
	public static final int HEADER_PROTOCOL_VERSION = 1;
	
	public static final int HEADER_PROTOCOL_VERSION_USE_COMPRESS = 2;
	
	/**
	 * The trailer is the 7 characters of HEADER_TAIL_STRING plus one zero byte, giving 7 + 1 = 8;
	 * HEADER_TAIL_SIZE_WITHOUT_NULL is the length without that byte.
	 */
	public static final int HEADER_TAIL_SIZE = 8;
	public static final int HEADER_TAIL_SIZE_WITHOUT_NULL = 7;
	
	public static final String HEADER_TAIL_STRING = "HybEndX";	
	
	public static final int MAXPATH_SIZE = 260;
	public static final int RESERVED_SIZE = 48;
	public static final int HEADING_SIZE = 4;
	public static final int INTEGER_SIZE = 4;
	/**
	 * LONG_SIZE is 4, the same as INTEGER_SIZE, so it sizes a 4-byte field rather than a Java
	 * long's 8 bytes; 8-byte fields use SIZE_UN64T or the ENPOINT widths.
	 */
	public static final int LONG_SIZE = 4;
	public static final int SIZE_SHORT = 2;
	
	public static final int KEYWORD_SIZE = 512;
	public static final int POSTAL_SIZE = 16;
	public static final int POSTAL_EX1_SIZE = 32;
	
	public static final int COUNTRY_SIZE = 64;
	public static final int COUNTRY_EX1_SIZE = 96;
	public static final int ADMINAREA_SIZE = 32;
	public static final int SUBADMINAREA_SIZE = 128;
	public static final int LOCALITY_SIZE = 128;
	public static final int LOCALITY_EX1_SIZE = 192;
	public static final int SUBLOCALITY_SIZE = 128;
	public static final int THOROUGHFARE_SIZE = 128;
	public static final int SUBTHOROUGHFARE_SIZE = 32;
	
	/**
	 * Each EX1 width exceeds its base width, but not by one factor: COUNTRY 64 becomes 96 and
	 * LOCALITY 128 becomes 192, yet ADMINAREA 32 becomes 192 and SUBTHOROUGHFARE 32 only 48.
	 */
	public static final int ADMINAREA_EX1_SIZE = 192;
	public static final int SUBADMINAREA_EX1_SIZE = 96;
	public static final int SUBLOCALITY_EX1_SIZE = 96;
	public static final int THOROUGHFARE_EX1_SIZE = 256;
	public static final int SUBTHOROUGHFARE_EX1_SIZE = 48;
	public static final int PHONE_NUM_EX1_SIZE = 32;
	
	/**
	 * The intersection widths follow the same pattern: admin area 32 grows to 192, street 128 to
	 * 256 and locality 128 to 192.
	 */
	public static final int INTERSECTION_ADMINAREA_SIZE = 32;
	public static final int INTERSECTION_STREET_SIZE = 128;
	public static final int INTERSECTION_LOCALITY_SIZE = 128;

	public static final int INTERSECTION_ADMINAREA_EX1_SIZE = 192;
	public static final int INTERSECTION_STREET_EX1_SIZE = 256;
	public static final int INTERSECTION_LOCALITY_EX1_SIZE = 192;

	public static final int SORT_SIZE = 4;
	public static final int PROVINCE_SIZE = 32;
	
	/**
	 * Initial capacity of the ByteArrayOutputStream that collects a reply in HybridClient.run; the
	 * stream grows past 8192 bytes, so this does not cap a reply's size.
	 */
	public static final int INPUT_BUFFER_SIZE = 8192;
	
	public static final int COUNT_OFFSET_SIZE = 4;
	public static final int COUNT_SIZE = 4;
	public static final int GU_SIZE = 32;
	public static final int DISTRICT_SIZE = 64;	
	
	public static String IP = "203.0.113.10"; 
	
	// HYBRID protocol
	public static final int SIZE_ENPOINT = 8;
	/**
	 * SIZE_ENPOINT and ENPOINT_SIZE are two names for the same 8-byte width.
	 */
	public static final int ENPOINT_SIZE = 8;
	
	public static final int SIZE_UN64T = 8;

	/**
	 * Each region pairs a host constant with a port constant, with ports between 20305 and 20320;
	 * assigning a pair to URLs and PORT sends the next HybridClient request to that region.
	 */
	public static final String URL_NAM = "searchnam.navhost.example";
	public static final int PORT_NAM = 20305;
	
	public static final String URL_EEU = "searcheeu.navhost.example";
	public static final int PORT_EEU = 20308;
	
	public static final String URL_WEU = "searchweu.navhost.example";
	public static final int PORT_WEU = 20307;
	
	public static final String URL_AUS = "searchaus.navhost.example";
	public static final int PORT_AUS = 20309;
	
	public static final String URL_BRA = "searchbra.navhost.example";
	public static final int PORT_BRA = 20310;
	
	public static final String URL_CHN = "searchchn.navhost.example";
	public static final int PORT_CHN = 20311;
	
	public static final String URL_MEX = "searchmex.navhost.example";
	public static final int PORT_MEX = 20312;
	
	public static final String URL_RUS = "searchrus.navhost.example";
	public static final int PORT_RUS = 20313;
	
	public static final String URL_SAM = "searchsam.navhost.example";
	public static final int PORT_SAM = 20314;
	
	public static final String URL_THI = "searchthi.navhost.example";
	public static final int PORT_THI = 20315;
	
	public static final String URL_MEA = "searchmea.navhost.example";
	public static final int PORT_MEA = 20316;
	
	public static final String URL_OAU = "searchsaf.navhost.example";
	public static final int PORT_OAU = 20317;
	
	public static final String URL_IND = "searchind.navhost.example";
	public static final int PORT_IND = 20318;
	
	public static final String URL_ISR = "searchisr.navhost.example";
	public static final int PORT_ISR = 20319;
	
	public static final String URL_NAF = "searchnaf.navhost.example";
	public static final int PORT_NAF = 20320;
	
	/**
	 * URLs starts null, and InetAddress.getByName(null) resolves to the loopback address, so until
	 * a host is assigned HybridClient connects locally; PORT starts at PORT_NAM, 20305.
	 */
	public static String URLs;
	public static int PORT = PORT_NAM;
	
	/**
	 * 1048576 = 1024 * 1024 bytes.
	 */
	public static final int MAX_DATA_SIZE 			= 1048576; // 1MB
	/**
	 * HybridClient.run passes SERVER_TIME_OUT as the connect timeout and sets a literal 15000 ms
	 * read timeout, the same value as SERVER_READ_TIME_OUT.
	 */
	public static final int SERVER_TIME_OUT			= 15000;	// 15 sec, in milliseconds
	public static final int SERVER_READ_TIME_OUT	= SERVER_TIME_OUT;
	
	/**
	 * Read when each HybridClient.run begins, so the host in effect is whatever URLs holds at that
	 * moment.
	 */
	public static String getUrlInfo() {
		return URLs;
	}
	
	public static int getPortInfo() {
		return PORT;
	}
	
	/**
	 * Returns a fixed literal unrelated to URLs and IP; HybridClient prints it in its connection
	 * log line, while the socket address comes from getUrlInfo.
	 */
	public static String getIpInfo() {
		return "203.0.113.20";
	}
	
	/**
	 * Codes come in pairs whose leading hex digit gives the direction, 1 for client to server and
	 * 2 for server to client: 0x1101B and 0x2101B differ only there.
	 */
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_SEARCHADDRESS_BYPOINT = 0x1101B;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_SEARCHADDRESS_BYPOINT = 0x2101B;

	/**
	 * Both directions share 0x123000, so this code alone does not tell a request from a reply.
	 */
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_REQUEST_GUIDANCE = 0x123000;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_GUIDANCE = 0x123000;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_POICATEGORY_INDEX = 0x11021;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_POICATEGORY_INDEX = 0x21021; 

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_POICATEGORY_RESULTDATA = 0x11022;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_POICATEGORY_RESULTDATA = 0x21022; 

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_ADMINAREA_RESULTDATA = 0x11011;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ADMINAREA_RESULTDATA = 0x21011;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_SUBADMINAREA_RESULTDATA = 0x11012;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_SUBADMINAREA_RESULTDATA = 0x21012;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_LOCALITY_RESULTDATA = 0x11013;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_LOCALITY_RESULTDATA = 0x21013;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_SUBLOCALITY_RESULTDATA = 0x11014;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_SUBLOCALITY_RESULTDATA = 0x21014;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_SUBTHOROUGHFARE_RESULTDATA = 0x11015;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_SUBTHOROUGHFARE_RESULTDATA = 0x21015;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_SUBTHOROUGHFARE_MORE_RESULTDATA = 0x11016;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_SUBTHOROUGHFARE_MORE_RESULTDATA = 0x21016;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_CENTEROFADMINAREA_RESULTDATA = 0x11017;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_CENTEROFADMINAREA_RESULTDATA = 0x21017;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_CENTEROFSUBADMINAREA_RESULTDATA = 0x11018;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_CENTEROFSUBADMINAREA_RESULTDATA = 0x21018;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_CENTEROFLOCALITY_RESULTDATA = 0x11019;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_CENTEROFLOCALITY_RESULTDATA = 0x21019;

	public static final int ENGISHYBRID_CLIENT_TO_SERVER_CENTEROFSUBLOCALITY_RESULTDATA = 0x1101A;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_CENTEROFSUBLOCALITY_RESULTDATA = 0x2101A;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_POINAME_RESULTINDEX = 0x21001;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_POINAME_RESULTINDEX = 0x11001;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_POINAME_RESULTDATA = 0x21002;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_POINAME_RESULTDATA = 0x11002;

	public static final int ENGISHYBRID_SERVER_TO_CLIENT_NEARBYSEARCH_INDEX = 0x21031;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_NEARBYSEARCH_INDEX = 0x11031;

	public static final int ENGISHYBRID_SERVER_TO_CLIENT_NEARBYSEARCH_RESULTDATA = 0x21032;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_NEARBYSEARCH_RESULTDATA = 0x11032;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ENHANCEDSEARCH_RESULTDATA = 0x21502;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_ENHANCEDSEARCH_RESULTDATA = 0x11502;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_PLACESEARCH_RESULTDATA = 0x21511;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_PLACESEARCH_RESULTDATA = 0x11511;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_EMERGENCYSEARCH_RESULTDATA = 0x21041;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_EMERGENCYSEARCH_RESULTDATA = 0x11041;
	
	/**
	 * MAPDATA_DONE, 0x22002, has no client-to-server partner; the map codes use 0x12xxx for
	 * requests and 0x22xxx for replies.
	 */
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_MAPDATA_DONE = 0x22002;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_MAPDATA = 0x22001;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_REQUEST_MAPDATA = 0x12001;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_STREETLABEL = 0x22003;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_REQUEST_STREETLABEL = 0x12003;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_REQUEST_POILABEL = 0x22004;
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_REQUEST_POILABEL = 0x12004;
	
	/**
	 * Routing codes put 0x9 in the upper 16 bits: (0x9<<16) + 0x1 = 0x90001, and ROUTING_RESULT_G
	 * is 0x90000 + 0xA006 = 0x9A006.
	 */
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_REQUEST_ROUTING_G = (0x9<<16) + 0x1;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTE_INFO_PACKET = (0x9<<16) + 0x2;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTE_INFO_PACKET_V2 = (0x9<<16) + 0x3;
	
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_BLOCKINFO = (0x9<<16) + 0xA002;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_MATCHINGLINKS_G = (0x9<<16) + 0xA003;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_START_LINE_G = (0x9<<16) + 0xA004;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_END_LINE_G = (0x9<<16) + 0xA005;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_RESULT_G = (0x9<<16) + 0xA006;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_TEXT_GUIDANCE_G = (0x9<<16) + 0xA007;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_ROUGH_LINE = (0x9<<16) + 0xA008;
	/**
	 * 0x90000 + 0x9001 = 0x99001, outside the 0x9Axxx block of the other route replies.
	 */
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_FAILED_G = (0x9<<16) + 0x9001;

	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_TOTAL_ROUTE_COUNT = (0x9<<16) + 0xB001;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_ROUTING_ROUTE_NUMBER = (0x9<<16) + 0xB002;

	/**
	 * These give 0x114001 and 0x214001, which differ only in the leading hex digit, 1 versus 2.
	 */
	public static final int ENGISHYBRID_CLIENT_TO_SERVER_TRAFFIC_UPDATE_G = (0x11<<16) + 0x4001;
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_TRAFFIC_UPDATE_G = (0x21<<16) + 0x4001;
	
	/**
	 * 0xF0FF00FF is above Integer.MAX_VALUE, so as an int it is negative and sign-extends if
	 * widened to long.
	 */
	public static final int ENGISHYBRID_SERVER_TO_CLIENT_DISCONNECT = 0xF0FF00FF;
	
	/**
	 * Masking with 0x1000 gives a nonzero result for codes such as 0x11001 and 0x21031 and zero
	 * for map codes such as 0x12001 and 0x22001.
	 */
	public static final int ENGISHYBRID_SEARCH_PROTOCOL_TYPE_CHECK = 0x1000;
}
