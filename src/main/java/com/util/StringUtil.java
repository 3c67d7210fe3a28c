/*
 * Static helpers for the navigation app. They pack and unpack the fixed-layout records exchanged
 * with the native engine in EnNavCore2Activity, mostly as little-endian bytes, and they format
 * distances, angles and times for display. They also check the network, show network dialogs,
 * delete files, fit and highlight text, and compress data with zlib. Every record converter is
 * built from intToBytes, shortToBytes, bytesToInt and bytesToShort, so a field's offset is the sum
 * of the widths before it in write order. Several layouts take their sizes from
 * EnNavCore2Activity.sizeof codes and must stay in step with them. The only shared mutable state
 * is the fmt field used by GetDistanceString.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavalio.AddressInfo;
import com.quavalio.CUSTOMLABEL_INFO;
import com.quavalio.ENFUID;
import com.quavalio.ENPOINT;
import com.quavalio.GUIDANCE_INFO;
import com.quavalio.LANECONNECTIVITYSIGN;
import com.quavalio.LANEDIRECTION;
import com.quavalio.NAVLINK_GUIDANCEDATA;
import com.quavalio.ONEBOXSEARCHPOI_MAPDISPLAY;
import com.quavalio.PATHFIND_OPTION;
import com.quavalio.POIInfo;
import com.quavalio.POSITIONING_RESULT;
import com.quavalio.POSITIONING_SOURCE;
import com.quavalio.PointInfo;
import com.quavalio.ROUTE_CONDITION;
import com.quavalio.S_FIND_ROUTE;
import com.quavalio.S_LINK_POSITION;
import com.quavalio.S_ROUTE_PACK;

import gogo3.connectivity.TransferHeader;
import gogo3.definitions.Resource;
import gogo3.ennavcore2.EnActivity;
import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.GlobalVariable;
import gogo3.ennavcore2.R;
import gogo3.hybrid.HybridHeader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Formatter;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Holds no instance state. Every member is static except the three pattern checks isNumeric,
 * isAlpha and isAlphaNumeric, which must be called on an instance.
 */
public class StringUtil {

    /**
     * Holds a Formatter only while GetDistanceString runs. It is replaced at the start of each
     * call and set back to null before returning, so nothing carries over between calls.
     */
    private static Formatter fmt;

    /**
     * 숫자를 1 byte 배열로 변경
     */
    public static byte[] intTo1Bytes(int value)
    {
        byte[] src = new byte[1];
        // Only the low 8 bits survive, so 300 (0x12C) becomes the single byte 0x2C.
        src[0] = (byte) ((value >> 0) & 0xFF);

        return src;
    }

    /**
     * 숫자를 byte[]로 변경
     */
    public static byte[] intToBytes(int value)
    {
        // Little-endian, least significant byte first: 0x12345678 yields {0x78, 0x56, 0x34, 0x12}.
        // Every record writer in this class depends on this order, which bytesToInt reverses.
        byte[] src = new byte[4];
        src[0] = (byte) ((value >> 0) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);
        src[2] = (byte) ((value >> 16) & 0xFF);
        src[3] = (byte) ((value >> 24) & 0xFF);

        return src;
    }
    public static byte[] floatToBytes(float value)
    {
        // Writes the IEEE 754 bit pattern rather than a rounded integer. For example, 1.0f has
        // bits 0x3F800000 and becomes {0x00, 0x00, 0x80, 0x3F}.
        return intToBytes(Float.floatToIntBits(value));
    }
    public static byte unsignedBytes2Byte(byte[] src, int startIndex)
    {
        // Returns the byte at startIndex as a signed Java byte. For the unsigned 0..255 value, use
        // bytesTo1Int.
        return (byte) ((int)src[startIndex] & 0xFF);
    }
    public static short bytesToShort(byte[] src, int startIndex)
    {
        // A null buffer reads as 0 instead of throwing. A startIndex closer than two bytes to the
        // end still throws ArrayIndexOutOfBoundsException.
        if(src == null) return 0;

        // Low byte first: {0x34, 0x12} gives 0x1234 = 4660. {0xFF, 0xFF} sums to 65535, which the
        // cast at the return turns into -1.
        int value = (src[startIndex + 0] & 0xFF) + ((src[startIndex + 1] & 0xFF) << 8);

        return (short)value;
    }

    /**
     * 숫자를 byte[]로 변경
     */
    public static byte[] shortToBytes(short value)
    {
        // Inverse of bytesToShort. The shift works on the sign-extended int, but the mask keeps
        // just the wanted byte, so -1 becomes {0xFF, 0xFF}.
        byte[] src = new byte[2];
        src[0] = (byte) ((value >> 0) & 0xFF);
        src[1] = (byte) ((value >> 8) & 0xFF);

        return src;
    }

    public static int bytesTo1Int(byte src)
    {
        // The mask lifts a signed byte into 0..255: (byte)0xF0, which Java holds as -16, gives
        // 240.
        return src & 0xFF;
    }

    /**
     * byte[]를 숫자로 변환
     */
    public static int bytesToInt(byte[] src, int startIndex)
    {
        // Reads exactly four bytes from startIndex, low byte first, so {0x78, 0x56, 0x34, 0x12}
        // gives 0x12345678. The byte shifted by 24 carries the sign, so {0, 0, 0, 0x80} gives
        // Integer.MIN_VALUE.
        if(src == null) return 0;

        return (src[startIndex + 0] & 0xFF) + ((src[startIndex + 1] & 0xFF) << 8)
                + ((src[startIndex + 2] & 0xFF) << 16) + ((src[startIndex + 3] & 0xFF) << 24);

    }

    /**
     * byte[]를 숫자로 변환
     */
    public static long bytesToLong(byte[] src, int startIndex)
    {
        if(src == null) return (long)0;

        // The sum is computed in int arithmetic and then widened, so the result stays in the int
        // range. For example, {0, 0, 0, 0x80} gives -2147483648.
        long value = (src[startIndex + 0] & 0xFF) + ((src[startIndex + 1] & 0xFF) << 8)
                + ((src[startIndex + 2] & 0xFF) << 16) + ((src[startIndex + 3] & 0xFF) << 24);

        return value;
    }

    // long 값을 빅엔디안 8바이트로 변환
    public static byte[] long2bytes(long value)
    {
        byte[] result = new byte[8];
        // ByteBuffer's default order makes this the one big-endian writer here. 1L yields seven
        // zero bytes and then 0x01, a layout the little-endian readers above do not decode.
        ByteBuffer.wrap(result).putLong(value);
        return result;
    }

    public static String toHexString(byte[] buffer, int startIndex, int strSize)    {
        StringBuffer strBuf = new StringBuffer();
        // Adding 256 forces a three-digit hex string whose leading 1 is cut off, so each byte
        // gives exactly two uppercase digits. For example, 0x0A becomes 10a, then 0A. A strSize of
        // 0 yields an empty string.
        for(int i = startIndex ; i < startIndex + strSize; i++)
            strBuf.append( Integer.toHexString((buffer[i]&0xFF)+256).substring(1).toUpperCase());

        return strBuf.toString();
    }

    /**
     * Scans backward from the last byte of the field. It stops at the first byte that is neither
     * an ASCII space nor part of a trailing 0xA1 pair, and returns the length from startIndex
     * through that byte. Zero bytes count as content, and an all-blank field gives 0.
     */
    public static int getTrimLength(byte[] buffer, int startIndex, int strSize)    {
        int findEntry = 0;
        for(int i = startIndex + strSize - 1; i >= startIndex ; i--)
        {
            // 2바이트 공백(0xA1 0xA1)은 건너뜀
            if(buffer[i] == -95 && i >= 1 && buffer[i - 1] == -95)
            {
                i--;
                continue;
            }
            else if(buffer[i] != 32)
            {
                // Example: the field "AB" followed by two spaces skips both spaces, stops at B
                // (index 1 of the field) and yields length 2.
                findEntry = i + 1 - startIndex;
                break;
            }
        }
        return findEntry;
    }

    public static final String bytesToString(byte[] src, int startIndex, int strSize)
    {
        // Only the trimmed length is decoded, with the platform default charset. Trailing spaces
        // and 0xA1 pairs are dropped, while leading blanks are kept.
        int iStrSize = getTrimLength(src, startIndex, strSize);
        return new String(src, startIndex, iStrSize);
    }
    public static ENFUID bytes2ENFUID(byte[] src)
    {
        // The 16-byte layout written by ENFUID2bytes: shorts at 0 and 2, the two ints at 4 and 8,
        // and shorts at 12 and 14.
        ENFUID enfu = new ENFUID();
        enfu.wCountryCode = bytesToShort(src, 0);
        enfu.wDatasetID = bytesToShort(src, 2);
        enfu.lMainMeshIndex = bytesToInt(src, 4);
        enfu.lSubMeshIndex = bytesToInt(src, 8);
        enfu.wLevel = bytesToShort(src, 12);
        enfu.wSeqID = bytesToShort(src, 14);

        return enfu;
    }

    public static ENFUID bytes2ENFUID(byte[] src, int startIndex)
    {
        // Same 16-byte layout shifted by startIndex. The record readers use this overload to pick
        // an ENFUID out of a larger buffer.
        ENFUID enfu = new ENFUID();
        enfu.wCountryCode = bytesToShort(src, startIndex + 0);
        enfu.wDatasetID = bytesToShort(src, startIndex + 2);
        enfu.lMainMeshIndex = bytesToInt(src, startIndex + 4);
        enfu.lSubMeshIndex = bytesToInt(src, startIndex + 8);
        enfu.wLevel = bytesToShort(src, startIndex + 12);
        enfu.wSeqID = bytesToShort(src, startIndex + 14);

        return enfu;
    }


    public static AddressInfo GetAddressInfoByEnpoint(ENPOINT point)
    {
        // Packs the point into the 8-byte form of ENPOINT2Byte and delegates to the byte-array
        // overload, which runs the native address search.
        return GetAddressInfoByEnpoint(ENPOINT2Byte(point));
    }

    public static AddressInfo GetAddressInfo(byte[] pnpAdministrationCode, byte[] psVName, byte[] psLName,
                                             byte[] psSName, byte[] psNumber, byte[] psPostalCode, byte[] psReadSName,
                                             byte[] psReadLongName)
    {
        // Passes the raw byte arrays straight to the AddressInfo constructor without decoding
        // them. The GetAddressInfoByEnpoint overloads decode instead.
        return new AddressInfo(pnpAdministrationCode, psVName, psLName, psSName, psNumber, psPostalCode, psReadSName);
    }

    public static AddressInfo GetAddressInfoByEnpoint(byte[] enPoint)
    {
        // Each output buffer is 256 bytes, for the native SearchAddressUsingPointOnWorld to fill.
        // A result of 0 means success.
        byte[] pnpAdministrationCode = new byte[256] ;
        byte[] psVName = new byte[256] ;
        byte[] psLName = new byte[256] ;
        byte[] psSName = new byte[256] ;
        byte[] psNumber = new byte[256] ;
        byte[] psPostalCode = new byte[256] ;
        byte[] psReadSName = new byte[256] ;
        int bResult = EnNavCore2Activity.SearchAddressUsingPointOnWorld(enPoint, pnpAdministrationCode, psVName, psLName, psSName, psNumber, psPostalCode, psReadSName);
        if( bResult == 0 ) {
            // Each buffer is decoded with the default charset and trimmed, which also strips the
            // zero bytes left after the text because they sort below the space character. The
            // arguments follow the constructor's order, not the buffer order above, and the fifth
            // is an empty string.
            AddressInfo info = new AddressInfo(new String(psReadSName).trim(),
                    new String(psNumber).trim(),
                    new String(psSName).trim(),
                    new String(psLName).trim(),
                    "",
                    new String(psVName).trim(),
                    new String(pnpAdministrationCode).trim(),
                    new String(psPostalCode).trim());
            // These two fields are then set from the same buffers that supplied the first and
            // third constructor arguments.
            info.strCountry = new String(psReadSName).trim();
            info.strSubAdminArea = new String(psSName).trim();

            return info;
        }
        else {
            // A failed search yields an empty AddressInfo rather than null, so
            // getCurrentLocationInfo can call GetFullAddress on it unconditionally.
            return new AddressInfo();
        }
    }


    public static POSITIONING_RESULT bytes2POSITIONING_RESULT(byte[] src)
    {
       POSITIONING_RESULT uid = new POSITIONING_RESULT();

        int startIndex = 0;
        int increasedIndex = 4;
        // Layout read here: tick int at 0, an ENFUID at 4..19, ptResult at 20..27, the two
        // matched-line points at 36 and 44, and the heading int at 52. The buffer must hold at
        // least 56 bytes.
        uid.ulUpdatedTick = bytesToInt(src, startIndex + 0);
        uid.uid.enfuid = bytes2ENFUID(src, startIndex + increasedIndex);
        increasedIndex += 16;
        uid.ptResult= bytes2ENPOINT(src, startIndex + increasedIndex);
        increasedIndex += 8;
        // The eight bytes at 28..35 are stepped over without being read, which is why the first
        // matched-line point starts at 36.
        increasedIndex += 8;
        uid.ptMatchedLine[0] = bytes2ENPOINT(src, startIndex + increasedIndex);
        increasedIndex += 8;
        uid.ptMatchedLine[1] = bytes2ENPOINT(src, startIndex + increasedIndex);
        increasedIndex += 8;
        uid.lHeadingWorldDeg10 = bytesToInt(src, startIndex + increasedIndex);
        return uid;
    }

    public static PointInfo getCurrentLocationInfo() { // 현재 위치에 대한 관련된 모든 정보를 가져옴(주소 등)
        POSITIONING_RESULT posResult = new POSITIONING_RESULT();
        // Fills the result from the engine, passing 1 as the second argument; getAngleNumber
        // passes 0. The reverse address lookup then runs on the returned point.
        EnNavCore2Activity.GetCurrentPosResult(posResult, 1);
        AddressInfo addressInfo = GetAddressInfoByEnpoint(posResult.ptResult);
        String strAddress = addressInfo.GetFullAddress(false);

        return new PointInfo(posResult.ptResult.x, posResult.ptResult.y, addressInfo, strAddress, "");
    }

    // DISTANCEUNIT 0 : 마일/피트 표시, 그 외 : km/m 표시
    public static String GetDistanceString(EnActivity activity, double dDistance, boolean bBracket)
    {
        // A new Formatter each call is needed because Formatter.format appends to its output, and
        // toString returns everything so far. Reusing one would concatenate earlier results.
        fmt = new Formatter();
        String strDistance;
        if (activity.GetConfig().DISTANCEUNIT == 0) {
            // Above 153 m the imperial output switches from feet to miles. 153 m is about 502 ft,
            // or about 0.095 mi.
            if (dDistance > 153.0) {
                // 0.05 is added before %.1f rounds again. For example, 5000 m gives 3.107 + 0.05 =
                // 3.157, printed as 3.2.
                double dMile = dDistance / 1609.344 + 0.05;
                // In the bracketed form, the number and unit text are wrapped in square brackets
                // and followed by a trailing space. The plain form ends right after the unit text.
                if (bBracket)
                    strDistance = fmt.format("[%.1f ", dMile).toString()
                            + activity.getResources().getString(R.string.UNIT_MI) + "] ";
                else
                    strDistance = fmt.format("%.1f ", dMile).toString()
                            + activity.getResources().getString(R.string.UNIT_MI);
            } else {
                // Feet are rounded half up by adding 0.5 before the int cast: 100 m gives 328.084
                // + 0.5 = 328.584, printed as 328.
                double dFeet = dDistance * 3.28084 + 0.5;
                if (bBracket)
                    strDistance = fmt.format("[%d ", (int) dFeet).toString()
                            + activity.getResources().getString(R.string.UNIT_FT) + "] ";
                else
                    strDistance = fmt.format("%d ", (int) dFeet).toString()
                            + activity.getResources().getString(R.string.UNIT_FT);
            }
        } else if (dDistance >= 1000.0) {
            // Between 1500 and 2000 m, exclusive, the distance is first floored to whole hundreds
            // of meters, so 1590 m shows as 1.5 instead of 1.6. Everywhere else the raw meters are
            // divided by 1000.
            double dKm = (dDistance > 1500.0 && dDistance < 2000.0
                    ? (int) (Math.floor(dDistance / 100.0) * 100.0) : dDistance) / 1000.0;
            // Above 999.9 km the value is truncated to a whole number: 1234567 m gives 1234.
            if (dKm > 999.9) {
                if (bBracket)
                    strDistance = fmt.format("[%d ", (int) dKm).toString()
                            + activity.getResources().getString(R.string.UNIT_KM) + "] ";
                else
                    strDistance = fmt.format("%d ", (int) dKm).toString()
                            + activity.getResources().getString(R.string.UNIT_KM);
            } else {
                if (bBracket)
                    strDistance = fmt.format("[%.1f ", dKm).toString()
                            + activity.getResources().getString(R.string.UNIT_KM) + "] ";
                else
                    strDistance = fmt.format("%.1f ", dKm).toString()
                            + activity.getResources().getString(R.string.UNIT_KM);
            }
        } else {
            // Below 1000 m the meters are truncated, not rounded, so 999.9 m prints as 999.
            if (bBracket)
                strDistance = fmt.format("[%d ", (int) dDistance).toString()
                        + activity.getResources().getString(R.string.UNIT_M) + "] ";
            else
                strDistance = fmt.format("%d ", (int) dDistance).toString()
                        + activity.getResources().getString(R.string.UNIT_M);
        }
        fmt = null;
        return strDistance;
    }

    public static byte[] PATHFIND_OPTION2Byte(PATHFIND_OPTION sOption)
    {
        // Twelve int flags of four little-endian bytes each, 48 bytes in all. The write order must
        // match the read order in Bytes2PATHFIND_OPTION; for example, isFastest occupies bytes
        // 28..31.
        byte[] desc =  new byte[
                (4 * 12)];
        int startIndex = 0;
        int direction = 0;
        // direction is the running write offset shared by all twelve loops. intToBytes runs once
        // per byte, producing the same array each time.
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidUTurns)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidTollRoads)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidTunnel)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidUnpaved)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidHighways)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidTraffic)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidFerry)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isFastest)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isEcoRouting)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isShortest)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isPedestrian)[i];
        for(int i = 0 ; i < 4 ; i++)
            desc[startIndex + direction++] = intToBytes(sOption.isAvoidCarpool)[i];

        return desc;
    }

    public static byte[] ROUTE_CONDITION2Byte(ROUTE_CONDITION src)
    {
        // The buffer is 88 bytes, but only bytes 0..3 are written here: a little-endian short at
        // 0..1 and two single bytes at 2 and 3. The rest stays zero.
        byte[] desc =  new byte[88];
        int startIndex = 0;
        int direction = 0;
        {
            byte[] tmp = shortToBytes(src.wClosedCommunityUsed);
            desc[startIndex + direction++] = tmp[0];
            desc[startIndex + direction++] = tmp[1];
        }
        desc[startIndex + direction++] = src.wDestinationChanged;
        desc[startIndex + direction++] = src.wBlockedPassage;


        return desc;
    }

    public static ENPOINT bytes2ENPOINT(byte[] src, int startIndex)
    {
        ENPOINT enfu = new ENPOINT();
        int increasedIndex = 0;
        // x is read at startIndex and y four bytes later, both little-endian ints. This is the
        // inverse of ENPOINT2Byte.
        enfu.x = bytesToInt(src, startIndex + 0);
        increasedIndex += 4;
        enfu.y = bytesToInt(src, startIndex + increasedIndex);

        return enfu;
    }
    public static byte[] ENPOINT2Byte(ENPOINT src)
    {
        // Eight bytes: x at 0..3, then y at 4..7, so the point (1, 2) becomes {1, 0, 0, 0, 2, 0,
        // 0, 0}.
        byte[] desc =  new byte[
                (4 * 1) + (4 * 1)];
        int startIndex = 0;
        int direction = 0;
        {
            byte[] tmp = intToBytes(src.x);
            desc[startIndex + direction++] = tmp[0];
            desc[startIndex + direction++] = tmp[1];
            desc[startIndex + direction++] = tmp[2];
            desc[startIndex + direction++] = tmp[3];

        }
        {
            byte[] tmp = intToBytes(src.y);
            desc[startIndex + direction++] = tmp[0];
            desc[startIndex + direction++] = tmp[1];
            desc[startIndex + direction++] = tmp[2];
            desc[startIndex + direction++] = tmp[3];

        }

        return desc;
    }

    public static byte[] ENPOINT2Byte(int x, int y)
    {
        // Same eight-byte layout as the ENPOINT overload, built from the two coordinates directly.
        byte[] desc =  new byte[
                (4 * 1) + (4 * 1)];
        int startIndex = 0;
        int direction = 0;
        {
            byte[] tmp = intToBytes(x);
            desc[startIndex + direction++] = tmp[0];
            desc[startIndex + direction++] = tmp[1];
            desc[startIndex + direction++] = tmp[2];
            desc[startIndex + direction++] = tmp[3];

        }
        {
            byte[] tmp = intToBytes(y);
            desc[startIndex + direction++] = tmp[0];
            desc[startIndex + direction++] = tmp[1];
            desc[startIndex + direction++] = tmp[2];
            desc[startIndex + direction++] = tmp[3];

        }

        return desc;
    }

    public static byte[] ENPOINTARRAY2Byte(ENPOINT[] src, int iArrayCount)
    {
        // Writes iArrayCount points back to back, with point i at offset 8*i. iArrayCount may be
        // below src.length but not above it, and each element read must be non-null.
        byte[] desc =  new byte[
                (8 * iArrayCount)];
        int startIndex = 0;
        for(int i = 0 ; i < iArrayCount ; i++) {
            int direction = 0;
            for(int j =0 ; j < 8 ;j++)
                desc[(8 * i) + startIndex + direction++] = ENPOINT2Byte(src[i])[j];
        }

        return desc;
    }

    public static PATHFIND_OPTION Bytes2PATHFIND_OPTION(byte[] src, int startIndex)
    {
        // Reads the 48-byte layout of PATHFIND_OPTION2Byte, advancing i by four per flag. At least
        // 48 bytes must follow startIndex.
        PATHFIND_OPTION sOption = new PATHFIND_OPTION();
        int i = 0;
        sOption.isAvoidUTurns = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidTollRoads = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidTunnel = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidUnpaved = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidHighways = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidTraffic = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidFerry = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isFastest = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isEcoRouting = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isShortest = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isPedestrian = bytesToInt(src, startIndex + i);
        i+=4;
        sOption.isAvoidCarpool = bytesToInt(src, startIndex + i);
        return sOption;
    }

    public static PATHFIND_OPTION Bytes2PATHFIND_OPTION(byte[] src)
    {
        // Equivalent to the two-argument overload with startIndex 0.
        PATHFIND_OPTION sOption = new PATHFIND_OPTION();
        int i = 0;
        sOption.isAvoidUTurns = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidTollRoads = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidTunnel = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidUnpaved = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidHighways = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidTraffic = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidFerry = bytesToInt(src, i);
        i+=4;
        sOption.isFastest = bytesToInt(src, i);
        i+=4;
        sOption.isEcoRouting = bytesToInt(src, i);
        i+=4;
        sOption.isShortest = bytesToInt(src, i);
        i+=4;
        sOption.isPedestrian = bytesToInt(src, i);
        i+=4;
        sOption.isAvoidCarpool = bytesToInt(src, i);
        return sOption;
    }

    public static POIInfo bytes2POIInfo(byte[] src, int startIndex)
    {
        POIInfo poiInfo = new POIInfo();
        int increasedIndex = 0;
        // Running offsets place the two shorts at 0 and 2 and the nine ints at 4 through 36. The
        // second house number therefore ends at 39, just before the brand short at the fixed
        // offset 40.
        poiInfo.wDatasetID = bytesToShort(src, startIndex + 0);
        increasedIndex+=2;
        poiInfo.wCategory = bytesToShort(src, startIndex + increasedIndex);
        increasedIndex+=2;
        poiInfo.ulDivisionCode = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.ulSeqPOIID = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.ulSeqLinkID = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.lPOINameInfoIndex = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.lCityInfoIndex = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.lStreetInfoIndex = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.lPhoneNumberInfoIndex = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.ulFirstHouseNumber = bytesToInt(src, startIndex + increasedIndex);
        increasedIndex+=4;
        poiInfo.ulSecondHouseNumber = bytesToInt(src, startIndex + increasedIndex);
        // From here on, offsets are absolute. The fuel-type block fills itself from offset 42, and
        // lx and ly sit at 48 and 52, so the record spans at least 56 bytes.
        poiInfo.wBrandIndex = bytesToShort(src, startIndex + 40);
        poiInfo.byFueltype.fillStructByByte(src, startIndex + 42);
        poiInfo.lx = bytesToInt(src, startIndex + 48);
        poiInfo.ly = bytesToInt(src, startIndex + 52);

        return poiInfo;
    }

    public static byte[] S_LINK_POSITION2bytes( S_LINK_POSITION src )
    {
        // 244 bytes: link count at 0, exact point at 4..11, eight 16-byte ENFUIDs at 12..139,
        // eight points at 140..203, eight distances at 204..235, and two int flags at 236 and 240.
        int resultBufferSize =
                4 +
                        8 +
                        ((16 * 8)) +
                        ((8 * 8)) +
                        ((4 * 8)) +
                        4*2;
        byte[] result = new byte[resultBufferSize];

        System.arraycopy(intToBytes(src.dwNumLinks)
                , 0
                , result
                , 0
                , 4);

        System.arraycopy(ENPOINT2Byte(src.enptExactPoint)
                , 0
                , result
                , 4
                , 8);
        {


            for(int i = 0 ; i < 8 ; i++) {
                // Null ENFUID and point slots are skipped and their bytes stay zero.
                // bytes2S_LINK_POSITION still creates an object for every slot when reading back.
                if(src.enFUID[i] != null) {
                    System.arraycopy(
                            ENFUID2bytes(src.enFUID[i])
                            , 0
                            , result
                            , 12 + (i * 16)
                            , 16);
                }
            }

            for(int i = 0 ; i < 8 ; i++) {
                if(src.enptPoint[i] != null) {
                    System.arraycopy(
                            ENPOINT2Byte(src.enptPoint[i])
                            , 0
                            , result
                            , 140 + (i * 8)
                            , 8);
                }
            }

            // Distances are written unconditionally, so dwDistance must have at least eight
            // entries.
            for(int i = 0 ; i < 8 ; i++) {
                System.arraycopy(
                        intToBytes(src.dwDistance[i])
                        , 0
                        , result
                        , 204 + (i * 4)
                        , 4);
            }
        }
        System.arraycopy(intToBytes(src.bStartDirSet)
                , 0
                , result
                , 236
                , 4);
        System.arraycopy(intToBytes(src.bLastLinkFlipped)
                , 0
                , result
                , 240
                , 4);

        return result;
    }

    public static S_LINK_POSITION bytes2S_LINK_POSITION( byte[] src, int startIndex )
    {
        S_LINK_POSITION sLinkPosition = new S_LINK_POSITION();
        // counter walks the same 244-byte layout that S_LINK_POSITION2bytes writes. All eight
        // entries of each array are filled, whatever dwNumLinks holds.
        int counter = 0;
        sLinkPosition.dwNumLinks = bytesToInt(src, startIndex + counter);
        counter+=4;
        sLinkPosition.enptExactPoint = bytes2ENPOINT(src, startIndex + counter);
        counter+=8;
        {
            for(int i = 0 ; i < 8 ; i++)
                sLinkPosition.enFUID[i] = bytes2ENFUID(src, startIndex + counter + (i * 16));
            counter+=(8 * 16);
        }
        {
            for(int i = 0 ; i < 8 ; i++)
                sLinkPosition.enptPoint[i] = bytes2ENPOINT(src, startIndex + counter + (i * 8));
            counter+=((8 * 8));
        }

        {
            for(int i = 0 ; i < 8 ; i++)
                sLinkPosition.dwDistance[i] = bytesToInt(src, startIndex + counter + (i * 4));
            counter+=((4 * 8));
        }
        sLinkPosition.bStartDirSet = bytesToInt(src, startIndex + counter);
        counter+=4;

        sLinkPosition.bLastLinkFlipped = bytesToInt(src, startIndex + counter);

        return sLinkPosition;
    }

    public static byte[] S_FIND_ROUTE2bytes( S_FIND_ROUTE src )
    {
        // The sizes come from EnNavCore2Activity.sizeof: 22 link slots of sizeof(24), one route
        // pack of sizeof(25), and sizeof(3) for lViaCount. The copies require sizeof(24) not to
        // exceed the 244 bytes S_LINK_POSITION2bytes returns, and sizeof(3) not to exceed 4.
        int resultBufferSize =
                (EnNavCore2Activity.sizeof(24) * 22) +
                        EnNavCore2Activity.sizeof(25) +
                        EnNavCore2Activity.sizeof(3);
        byte[] result = new byte[resultBufferSize];

        int j = 0;
        for(int i = 0 ; i < 22 ; i++)
        {
            if(src.sLinkPosition[i] != null) {
                System.arraycopy(
                        S_LINK_POSITION2bytes(src.sLinkPosition[i])
                        , 0
                        , result
                        , EnNavCore2Activity.sizeof(24) * i
                        , EnNavCore2Activity.sizeof(24));
            }
            // j advances for every slot, null ones included. A null slot therefore leaves a zero
            // gap, and the route pack always starts at 22 * sizeof(24).
            j+= EnNavCore2Activity.sizeof(24);
        }
        System.arraycopy(S_ROUTE_PACK2bytes(src.sRoutePack)
                , 0
                , result
                , j
                , EnNavCore2Activity.sizeof(25));

        j += EnNavCore2Activity.sizeof(25);

        System.arraycopy(intToBytes(src.lViaCount)
                , 0
                , result
                , j
                , EnNavCore2Activity.sizeof(3));

        return result;
    }

    public static S_FIND_ROUTE bytes2S_FIND_ROUTE( byte[] src )
    {
        // Reverses S_FIND_ROUTE2bytes with fixed strides. The 22 link positions of 244 bytes end
        // at 5368, the route pack takes 5368..5439, and lViaCount is read at 5440.
        S_FIND_ROUTE sFindRoute = new S_FIND_ROUTE();
        int counter = 0;

        {
            for(int i = 0 ; i < 22 ; i++)
            {
                sFindRoute.sLinkPosition[i] = bytes2S_LINK_POSITION(src, 0 + counter);
                counter+= 244;
            }
        }

        sFindRoute.sRoutePack = bytes2S_ROUTE_PACK( src, counter);

        // 72 is 16 + 4 + 4 + 48: the ENFUID, two ints and option block that S_ROUTE_PACK2bytes
        // packs.
        counter+= 72;


        sFindRoute.lViaCount = bytesToInt(src, 0 + counter);

        return sFindRoute;
    }

    public static byte[] POSITIONING_SOURCE2bytes( POSITIONING_SOURCE src )
    {
        // 56 bytes: tick at 0..3, six date-time shorts at 4..15, location at 16..23, seven ints at
        // 24..51, and four single bytes at 52..55. bytes2POSITIONING_SOURCE reads the same
        // offsets.
        byte[] result =
                new byte[(4) +
                        ((2 *1) * 6) +
                        ((8)) +
                        ((4) * 7) +

                        4];

        // i is the running write offset. Each block copies one field's bytes and then advances i
        // by that field's width, so reordering the blocks changes the layout.
        int i = 0;
        {
            byte[] tmp = intToBytes(src.ulUpdatedTick);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = shortToBytes(src.usYear);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.usMonth);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.usDay);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.usHour);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.usMinute);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.usSecond);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = ENPOINT2Byte(src.ptLocation);

            for(int j = 0 ; j < 8 ; j++)
                result[i + j] = tmp[j];

            i+= ((8));
        }

        {
            byte[] tmp = intToBytes(src.lAltitude);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lCourseDeg10);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lSpeed);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lReliability);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.isVehicleSrcValid);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lAvgSpeedDrv);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lStrWhDeg10);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            // The last four fields are already bytes and are stored as-is.
            result[i++] = src.nSysPwrMd;
            result[i++] = src.nSysPwrMdV;
            result[i++] = src.nValidity;
            result[i++] = src.nVehMovState;
        }

        return result;
    }

    public static POSITIONING_SOURCE bytes2POSITIONING_SOURCE( byte[] src, int startIndex )
    {
        POSITIONING_SOURCE ps = new POSITIONING_SOURCE();
        // counter mirrors the writer's offsets. With startIndex 0, lSpeed comes from bytes 32..35,
        // which is what getCurrentSpeed reads.
        int counter = 0;

        ps.ulUpdatedTick = bytesToInt(src, startIndex + counter);
        counter+= 4;


        ps.usYear = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.usMonth = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.usDay = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.usHour = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.usMinute = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.usSecond = bytesToShort(src, startIndex + counter);
        counter+= ((2 *1));


        ps.ptLocation = bytes2ENPOINT( src, startIndex + counter );
        counter+= (8);


        ps.lAltitude = bytesToInt(src, startIndex + counter);
        counter+= ((4));


        ps.lCourseDeg10 = bytesToInt(src, startIndex + counter);
        counter+= ((4));


        ps.lSpeed = bytesToInt(src, startIndex + counter);
        counter+= ((4));


        ps.lReliability = bytesToInt(src, startIndex + counter);
        counter+= ((4));


        ps.isVehicleSrcValid = bytesToInt(src, startIndex + counter);
        counter+= ((4));

        ps.lAvgSpeedDrv = bytesToInt(src, startIndex + counter);
        counter+= ((4));

        ps.lStrWhDeg10 = bytesToInt(src, startIndex + counter);
        counter+= ((4));

        // The four trailing bytes at 52..55 are copied without masking, so values above 127 arrive
        // negative.
        ps.nSysPwrMd = src[startIndex + counter++];
        ps.nSysPwrMdV = src[startIndex + counter++];
        ps.nValidity = src[startIndex + counter++];
        ps.nVehMovState = src[startIndex + counter++];

        return ps;
    }
    public static byte[] ENFUID2bytes( ENFUID src )
    {
        // 16 bytes, the inverse of bytes2ENFUID: country and dataset shorts at 0 and 2, the two
        // mesh ints at 4..11, and the level and sequence shorts at 12 and 14.
        byte[] result =
                new byte[(2 *1) +
                        ((2 *1)) +
                        ((4)) +
                        (4) +
                        ((2 *1)) +
                        ((2 *1))
                ];

        int i = 0;
        {
            byte[] tmp = shortToBytes(src.wCountryCode);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.wDatasetID);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = intToBytes(src.lMainMeshIndex);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= ((4));
        }

        {
            byte[] tmp = intToBytes(src.lSubMeshIndex);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = shortToBytes(src.wLevel);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        {
            byte[] tmp = shortToBytes(src.wSeqID);

            for(int j = 0 ; j < 2 ; j++)
                result[i + j] = tmp[j];

            i+= ((2 *1));
        }

        return result;
    }

    public static byte[] S_ROUTE_PACK2bytes( S_ROUTE_PACK src )
    {
        // Fields go at running offsets: the ENFUID, heading and rerouting, then the option block.
        // Each copy length comes from a sizeof code, so sizeof(10) must not exceed 16, sizeof(3)
        // must not exceed 4, and sizeof(19) must not exceed the 48 bytes of PATHFIND_OPTION2Byte.
        byte[] result =
                new byte[EnNavCore2Activity.sizeof(25)];

        int i = 0;
        {
            byte[] tmp = ENFUID2bytes(src.enCurrentLink);

            for(int j = 0 ; j < EnNavCore2Activity.sizeof(10) ; j++)
                result[i + j] = tmp[j];

            i+=EnNavCore2Activity.sizeof(10);
        }

        System.arraycopy(
                intToBytes(src.dwHeading)
                , 0
                , result
                , i
                , EnNavCore2Activity.sizeof(3)
        );
        i+=EnNavCore2Activity.sizeof(3);

        System.arraycopy(
                intToBytes(src.bRerouting)
                , 0
                , result
                , i
                , EnNavCore2Activity.sizeof(3)
        );
        i+= EnNavCore2Activity.sizeof(3);

        {
            System.arraycopy(
                    PATHFIND_OPTION2Byte(src.sOption)
                    , 0
                    , result
                    , i
                    , EnNavCore2Activity.sizeof(19)
            );
            i+=EnNavCore2Activity.sizeof(19);

        }

        return result;
    }

    public static S_ROUTE_PACK bytes2S_ROUTE_PACK(byte[] src, int startIndex)
    {
        S_ROUTE_PACK routePack = new S_ROUTE_PACK();
        int counter = 0;
        // Offsets advance by the same sizeof codes as the writer. The option block is always read
        // as the full 48-byte layout, whatever sizeof(19) returns.
        routePack.enCurrentLink = bytes2ENFUID(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(10);

        routePack.dwHeading = bytesToInt(src, startIndex + counter);
        counter+=EnNavCore2Activity.sizeof(3);

        routePack.bRerouting = bytesToInt(src, startIndex + counter);
        counter+=EnNavCore2Activity.sizeof(3);

        routePack.sOption = Bytes2PATHFIND_OPTION(src, startIndex + counter );

        return routePack;
    }

    public static byte[] NAVLINK_GUIDANCEDATA2bytes( NAVLINK_GUIDANCEDATA src )
    {
        // Both layouts share a ten-int header at 0..39 and street fields at 40 and 296.
        // bUseExtention selects the 6332-byte form instead of the 6316-byte one. In that form,
        // every field from the sign onward sits 16 bytes further on.
        byte[] result = null;
        if(EnNavCore2Activity.bUseExtention)
        {
            result = new byte[6332];
        }
        else {
            result = new byte[6316];
        }

        int i = 0;
        {
            byte[] tmp = intToBytes(src.dwNotificationCode);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.dwManeuver);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.dwNextManeuver);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lDistanceToManeuver);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lDistanceToNextManeuver);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.bThenGuidance);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lTotalDist);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lTotalTime);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lRemainingDist);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        {
            byte[] tmp = intToBytes(src.lRemainingTime);

            for(int j = 0 ; j < 4 ; j++)
                result[i + j] = tmp[j];

            i+= (4);
        }

        // Street arrays are copied at their own length. szCurrentStreet must therefore fit in the
        // 256 bytes before 296, and szNextStreet in the 256 bytes before 552.
        if(src.szCurrentStreet != null && src.szCurrentStreet.length > 0) {
            System.arraycopy(
                    src.szCurrentStreet
                    , 0
                    , result
                    , 40
                    , src.szCurrentStreet.length
            );
        }

        if(src.szNextStreet != null && src.szNextStreet.length > 0) {
            System.arraycopy(
                    src.szNextStreet
                    , 0
                    , result
                    , 296
                    , src.szNextStreet.length
            );
        }

        // Extended layout: the exit text has 32 bytes (552..583) before the sign at 584, which in
        // turn has 256 bytes before the lane data at 840.
        if(EnNavCore2Activity.bUseExtention)
        {
            if(src.szExit != null && src.szExit.length > 0) {
                System.arraycopy(src.szExit, 0, result, 552, src.szExit.length);
            }

            if(src.szSign != null && src.szSign.length > 0) {
                System.arraycopy(src.szSign, 0, result, 584, src.szSign.length);
            }

            if(src.ldInfo != null && src.ldInfo.length > 0) {
                // ldInfo contributes 56 bytes, 840..895, and the ten active-lane ints follow at
                // 896..935. Both are written only when ldInfo is non-empty.
                System.arraycopy(src.ldInfo, 0, result, 840, (4) * 14);
                for(int j = 0 ; j < 10 ; j++)
                    System.arraycopy(intToBytes(src.aryActiveLane[j]), 0, result, 896 + (j * 4), 4);
            }

            System.arraycopy(intToBytes(src.lConnectivitySignCount), 0, result, 936, 4);

            if(src.arylcsInfo != null && src.arylcsInfo.length > 0) {
                // Seven 768-byte connectivity-sign blocks take 5376 bytes, 940..6315, ending where
                // the four trailing ints begin at 6316.
                System.arraycopy(src.arylcsInfo, 0, result, 940, (768 * 7));
            }

            System.arraycopy(intToBytes(src.lDegreeDiff10), 0, result, 6316, 4);
            System.arraycopy(intToBytes(src.lNextDegreeDiff10), 0, result, 6320, 4);
            System.arraycopy(intToBytes(src.bManeuverChange), 0, result, 6324, 4);
            System.arraycopy(intToBytes(src.bShowDist), 0, result, 6328, 4);
        }
        else
        {
            // Compact layout: the exit text gets only 16 bytes (552..567), so every later field
            // starts 16 bytes earlier than in the extended branch.
            if(src.szExit != null && src.szExit.length > 0) {
                System.arraycopy(src.szExit, 0, result, 552, src.szExit.length);
            }

            if(src.szSign != null && src.szSign.length > 0) {
                System.arraycopy(src.szSign, 0, result, 568, src.szSign.length);
            }

            if(src.ldInfo != null && src.ldInfo.length > 0) {
                // ldInfo takes 824..879, the lanes 880..919, the sign count 920..923, and the
                // connectivity blocks 924..6299. The trailing ints follow at 6300.
                System.arraycopy(src.ldInfo, 0, result, 824, (4) * 14);
                for(int j = 0 ; j < 10 ; j++)
                    System.arraycopy(intToBytes(src.aryActiveLane[j]), 0, result, 880 + (j * 4), 4);
            }

            System.arraycopy(intToBytes(src.lConnectivitySignCount), 0, result, 920, 4);

            if(src.arylcsInfo != null && src.arylcsInfo.length > 0) {
                System.arraycopy(src.arylcsInfo, 0, result, 924, (768 * 7));
            }

            System.arraycopy(intToBytes(src.lDegreeDiff10), 0, result, 6300, 4);
            System.arraycopy(intToBytes(src.lNextDegreeDiff10), 0, result, 6304, 4);
            System.arraycopy(intToBytes(src.bManeuverChange), 0, result, 6308, 4);
            System.arraycopy(intToBytes(src.bShowDist), 0, result, 6312, 4);
         }

        return result;
    }

    /**
     * The layout is a link id (4 bytes), count and dataset (2 bytes each), 16 lane shorts at 8..39,
     * then 16 attribute bytes at 40..55. A null buffer yields null.
     */
    public static LANEDIRECTION bytes2LANEDIRECTION(byte[] src)
    {
        if(src == null) return null;
        LANEDIRECTION laneDir = new LANEDIRECTION();
        int iIndex = 0;
        laneDir.ulSourceSeqLinkID =  bytesToInt(src, iIndex);
        iIndex += 4;
        laneDir.wNum =  bytesToShort(src, iIndex);
        iIndex += 2;
        laneDir.wDatasetID =  bytesToShort(src, iIndex);
        iIndex += 2;
        // iIndex is 8 here, so the sixteen lanes fill 8..39 and the attribute copy at the fixed
        // offset 40 follows directly. byAttribute must hold at least 16 bytes.
        for(int i = 0 ; i < 16 ; i++)
        {
            laneDir.wLanes[i] = bytesToShort(src, iIndex + (2 * i));
        }
        System.arraycopy(src
                , 40
                , laneDir.byAttribute
                , 0
                , 16
        );

        return laneDir;
    }

    public static LANECONNECTIVITYSIGN bytes2LANECONNECTIVITYSIGN(byte[] src)
    {
        if(src == null) return null;

        // A 700-byte sign record: header fields in 0..19 and one to-link id at 20..23. After those
        // come six text fields at fixed offsets 24, 28, 60, 252, 444 and 572, with widths 4, 32,
        // 192, 192, 128 and 128.
        LANECONNECTIVITYSIGN laneCSign = new LANECONNECTIVITYSIGN();
        int iIndex = 0;

        laneCSign.ulSourceSeqLinkID =  bytesToInt(src, iIndex);
        iIndex += 4;

        laneCSign.wCountryCode =  bytesToShort(src, iIndex);
        iIndex += 2;

        laneCSign.wDatasetID =  bytesToShort(src, iIndex);
        iIndex += 2;

        laneCSign.wStartLaneIndex =  bytesToShort(src, iIndex);
        iIndex += 2;

        laneCSign.wLastLaneIndex =  bytesToShort(src, iIndex);
        iIndex += 2;

        laneCSign.wToLinkCount =  bytesToShort(src, iIndex);
        iIndex += 2;

        // True only for the exact value 1; any other short, non-zero or not, reads as false.
        laneCSign.bActiveLane =  bytesToShort(src, iIndex) == 1;
        iIndex += 2;

        laneCSign.ulShieldType =  bytesToInt(src, iIndex);
        iIndex += 4;

        for(int i = 0 ; i < 1 ; i++)
        {
            // iIndex is not advanced in this loop, which does not matter here because the text
            // offsets below are absolute.
            laneCSign.arrulToLinkID[i] = bytesToInt(src, iIndex + (4 * i));
        }

        // Each text field is decoded with the default charset and trimmed, which strips both
        // spaces and the zero padding after the text.
        laneCSign.tszRouteDir = new String(src,24,4).trim();

        laneCSign.tszExitNumber = new String(src,28,32).trim();

        laneCSign.tszRouteNumber = new String(src,60,192).trim();

        laneCSign.tszStreetName = new String(src,252,192).trim();

        laneCSign.tszPlaceName = new String(src,444,128).trim();

        laneCSign.tszOtherPlaceName = new String(src,572,128).trim();
        return laneCSign;
    }

    public static LANECONNECTIVITYSIGN[] bytes2LANECONNECTIVITYSIGNARRAY(byte[] src, int iCount)
    {
        if(src == null) return null;

        // The result always has 16 slots. Only the first iCount are filled and the rest stay null,
        // so iCount above 16 throws ArrayIndexOutOfBoundsException.
        LANECONNECTIVITYSIGN[] laneCSign = new LANECONNECTIVITYSIGN[16];

        // Record stride: 20 header bytes, 4 for the to-link id, then the six text widths, 700
        // bytes in all, matching bytes2LANECONNECTIVITYSIGN.
        int iLignGap = 20 + 4 + 4 + 32 + 192 + 192 + 128 + 128;
        for(int i = 0 ; i < iCount ; i++) {
            LANECONNECTIVITYSIGN laneItem = new LANECONNECTIVITYSIGN();
            int iIndex = 0;

            iIndex = iLignGap * i;

            laneItem.ulSourceSeqLinkID = bytesToInt(src, iIndex);
            iIndex += 4;

            laneItem.wCountryCode = bytesToShort(src, iIndex);
            iIndex += 2;

            laneItem.wDatasetID = bytesToShort(src, iIndex);
            iIndex += 2;

            laneItem.wStartLaneIndex = bytesToShort(src, iIndex);
            iIndex += 2;

            laneItem.wLastLaneIndex = bytesToShort(src, iIndex);
            iIndex += 2;

            laneItem.wToLinkCount = bytesToShort(src, iIndex);
            iIndex += 2;

            laneItem.bActiveLane = bytesToShort(src, iIndex) == 1;
            iIndex += 2;

            laneItem.ulShieldType = bytesToInt(src, iIndex);
            iIndex += 4;

            // Unlike the single-record reader, this loop advances iIndex, and the text offsets
            // build on it. For record i, the route direction therefore starts at 700*i + 24.
            for (int j = 0; j < 1; j++) {
                laneItem.arrulToLinkID[j] = bytesToInt(src, iIndex + (4 * j));
                iIndex += 4;
            }

            laneItem.tszRouteDir = new String(src, iIndex, 4).trim();
            iIndex += 4;

            laneItem.tszExitNumber = new String(src, iIndex, 32).trim();
            iIndex += 32;

            laneItem.tszRouteNumber = new String(src, iIndex, 192).trim();
            iIndex += 192;

            laneItem.tszStreetName = new String(src, iIndex, 192).trim();
            iIndex += 192;

            laneItem.tszPlaceName = new String(src, iIndex, 128).trim();
            iIndex += 128;

            laneItem.tszOtherPlaceName = new String(src, iIndex, 128).trim();

            laneCSign[i] = laneItem;
        }
        return laneCSign;
    }

    public static TransferHeader bytes2TranferHeader( byte[] src, int startIndex )
    {
        // Three little-endian ints at startIndex, startIndex+4 and startIndex+8.
        // bytes2TranferHeader_AOA performs the same read with startIndex fixed at 0.
        TransferHeader stHeader = new TransferHeader();
        int counter = 0;
        stHeader.dwProtocolVer = bytesToInt(src, startIndex + counter);
        counter+= (4);
        stHeader.dwDataType = bytesToInt(src, startIndex + counter);
        counter+= (4);
        stHeader.dwTotalSize = bytesToInt(src, startIndex + counter);
        return stHeader;
    }

    public static byte[] CUSTOMLABEL_INFO_ARRAY2bytes(CUSTOMLABEL_INFO[] src )
    {
        // Each label takes 524 bytes: type int at 0, point at 4..11, and a 512-byte name from 12,
        // with label i starting at 524*i. Every name array needs at least 512 bytes, and an empty
        // input gives an empty array.
        byte[] desc = new byte[((4) + (8) + (512)) * src.length];

        for(int i = 0 ; i < src.length ; i++) {
            {
                byte[] tmp = intToBytes(src[i].type);

                for (int j = 0; j < 4; j++)
                    desc[((4) + (8) + (512)) * i + j] = tmp[j];
            }

            {
                byte[] tmp = ENPOINT2Byte(src[i].point);

                for (int j = 0; j < 8; j++)
                    desc[((4) + (8) + (512)) * i + (4) + j] = tmp[j];
            }

            {
                System.arraycopy(src[i].name, 0, desc, ((4) + (8) + (512)) * i + (4) + (8), 512);
            }
        }

        return desc;
    }

    public static double getDistanceBetweenTwoPoint(double lon1, double lat1, double lon2, double lat2)
    {
        // Inputs are in the 1/100000-degree units of the ellipsoid method, which does all the
        // work.
        return getDistanceBetweenTwoPointReal( lon1, lat1, lon2, lat2 );
    }

    public static double getDistanceBetweenTwoPoint(ENPOINT enp1, ENPOINT enp2)
    {
        // x is passed as longitude and y as latitude.
        return getDistanceBetweenTwoPoint( (double)enp1.x, (double)enp1.y, (double)enp2.x, (double)enp2.y );
    }

    // 1/100000도 단위 좌표 간의 타원체(WGS84) 거리를 m 단위로 계산
    public static double getDistanceBetweenTwoPointReal(double inLon1, double inLat1, double inLon2, double inLat2)
    {
        // Dividing by 100000 gives degrees: 3756650 becomes 37.5665.
        double lat1 = inLat1 / 100000.0;
        double lat2 = inLat2 / 100000.0;
        // 0.01745328888888889 equals 3.141592 / 180, the same pi approximation CML_GOT_getDegree10
        // uses, and converts degrees to radians. Only half-differences and the mid-latitude are
        // needed below.
        double dHalfLon = (inLon1 / 100000.0 - inLon2 / 100000.0) / 2.0 * 0.01745328888888889;
        double dMidLat = (lat1 + lat2) / 2.0 * 0.01745328888888889;
        double dHalfLat = (lat1 - lat2) / 2.0 * 0.01745328888888889;
        double sinHalfLat = Math.sin(dHalfLat);
        double cosHalfLon = Math.cos(dHalfLon);
        double cosMidLat = Math.cos(dMidLat);
        double sinHalfLon = Math.sin(dHalfLon);
        double sinMidLat = Math.sin(dMidLat);
        double cosHalfLat = Math.cos(dHalfLat);
        // s is the squared sine of half the central angle on a sphere, so omega is that half-angle
        // in radians and 2*omega the spherical angular distance.
        double s = sinHalfLat * sinHalfLat * cosHalfLon * cosHalfLon + cosMidLat * cosMidLat * sinHalfLon * sinHalfLon;
        double omega = Math.asin(Math.sqrt(s));
        double c = 1.0 - s;
        double r = Math.sqrt(s * c);
        // At s = 0 (identical points) or s = 1 (opposite points), a divisor in the correction
        // below would be zero. Both cases return 0.
        if (s != 1.0 && s != 0.0) {
            double r3 = r * 3.0;
            // The bracket adds an ellipsoid correction, scaled by the WGS84 flattening, to the
            // spherical 2*omega. Multiplying by the equatorial radius of 6378.137 km and by 1000
            // gives meters, which Math.round and the int cast leave as a whole number.
            return (int) Math.round((2.0 * omega + ((r3 - omega) / c * sinMidLat * sinMidLat * cosHalfLat * cosHalfLat
                    - (r3 + omega) / s * sinHalfLat * sinHalfLat * cosMidLat * cosMidLat) * 0.0033528131778969143) * 6378.137 * 1000.0);
        }
        return 0.0;
    }

    public static double getAngleBetweenTwoPoint(double lon1, double lat1, double lon2, double lat2)
    {
        // atan2 of raw coordinate differences gives degrees in -180..180, counterclockwise from
        // the +x axis. The axes are treated as flat, with no latitude scaling. For example, dx 0
        // and dy 1 give 90.
        double dx = lon2 - lon1;
        double dy = lat2 - lat1;
        return Math.atan2(dy, dx) * 180 / Math.PI;
    }

    public static double getAngleBetweenTwoPoint(ENPOINT enp1, ENPOINT enp2)
    {
        return getAngleBetweenTwoPoint( (double)enp1.x , (double)enp1.y , (double)enp2.x , (double)enp2.y);
    }

    public static int getAngleNumber( ENPOINT enp1, ENPOINT enp2 )
    {
        POSITIONING_RESULT sPositioningSource = new POSITIONING_RESULT();
        // Only the heading of the current position is used from this result.
        EnNavCore2Activity.GetCurrentPosResult(sPositioningSource, 0);

        // Bearing of the vector from enp1 to enp2, in tenths of a degree, 0..3599.
        int nAngle = CML_GOT_getDegree10(enp1, enp2);

        // Heading minus bearing is folded into -1799..1800 by CML_GOT_getRelDegree. The extra 5 is
        // added before negatives are wrapped into the positive range.
        int nimageNum = (CML_GOT_getRelDegree(
                sPositioningSource.lHeadingWorldDeg10, nAngle
        )+5);

        if( nimageNum < 0 )
        {
            nimageNum += 3600;
        }

        // Rounds to the nearest 15-degree step, 150 tenths per step with 75 for rounding. Heading
        // 900 and bearing 450 give 455, then 530/150 = 3, mapped by getAngleImageResource to
        // arrow45. Heading 0 and bearing 900 give -895, wrapped to 2705, then 2780/150 = 18.
        nimageNum = (nimageNum + 75) / 150;

        // Values from 3525 up round to step 24, which wraps to 0 because there are only 24 images.
        if(nimageNum > 23)
            nimageNum = 0;

        return nimageNum;
    }

    public static int getCurrentSpeed(){
        int iSpeed = 0;
        // In simulation mode the demo speed is returned without reading the position source.
        if(EnNavCore2Activity.IsSimulationMode() != 0 ){
            iSpeed = EnNavCore2Activity.GetDemoSimulationSpeed();
        }
        else
        {
            // The engine fills a buffer of sizeof(16) bytes, which must cover the 56 bytes
            // bytes2POSITIONING_SOURCE reads. Only lSpeed, at offset 32, is used.
            byte[] pbyPosSrc = new byte[EnNavCore2Activity.sizeof(16)];
            EnNavCore2Activity.GetCurrentPosSource( pbyPosSrc );
            POSITIONING_SOURCE sPosSrc = StringUtil.bytes2POSITIONING_SOURCE(pbyPosSrc, 0);
            iSpeed = sPosSrc.lSpeed;
        }

        return iSpeed;
    }

    // ********************************************************//
    // 기능 : 두 각도(0.1도 단위)의 차이를 -1800 ~ 1800 범위로 구하는 함수
    public static int CML_GOT_getRelDegree(int dwWorldDegree10, int dwRoadDegree10) {
        int nDegree;
        nDegree = dwWorldDegree10 - dwRoadDegree10;

        // One correction suffices only when both inputs lie in 0..3599. For example, 100 - 3500 =
        // -3400, plus 3600 gives 200. Exactly -1800 becomes 1800, so results lie in -1799..1800.
        if( nDegree > 1800 )
        {
            nDegree -= 3600;
        }
        else if( nDegree <= -1800 )
        {
            nDegree += 3600;
        }
        return nDegree;
    }
    // 기능 : 두 좌표를 잇는 방향각을 0.1도 단위로 구하는 함수
    public static int CML_GOT_getDegree10(ENPOINT enChgPoint, ENPOINT enPrevPoint) {

        int	dwCurDeg;
        float fCurDeg;

        // Identical points have no direction and give 0.
        if( enChgPoint.x == enPrevPoint.x && enChgPoint.y == enPrevPoint.y )
            dwCurDeg = 0 ;
        else
        {
            if( enChgPoint.x != enPrevPoint.x )
            {
                // atan of the slope gives -pi/2..pi/2, and negatives are lifted by pi. Another pi
                // is added when enChgPoint lies above enPrevPoint, or level with it and to its
                // right. The result is the counterclockwise angle of the vector from enChgPoint to
                // enPrevPoint: (0,0) to (1,1) gives 450, and (1,0) to (0,0) gives 1800.
                fCurDeg = (float)Math.atan( (float)(enChgPoint.y - enPrevPoint.y) / (enChgPoint.x - enPrevPoint.x) ) ;
                if( fCurDeg < 0 ) fCurDeg += 3.141592f ;


                if( enChgPoint.y == enPrevPoint.y )
                {
                    if( enChgPoint.x > enPrevPoint.x ) fCurDeg += 3.141592f ;
                }
                else if( enChgPoint.y > enPrevPoint.y )		fCurDeg += 3.141592f ;
            }

            else if( enChgPoint.y < enPrevPoint.y ) fCurDeg = 1.570796f;
            else								   fCurDeg = 4.712388f;

            // Radians become tenths of a degree with half-up rounding. A value that rounds to 3600
            // is folded to 0, keeping the range 0..3599.
            dwCurDeg = (int)(fCurDeg * 180.0f / 3.141592f * 10 + 0.5f);	// 도단위(10을 곱함)
            if( dwCurDeg == 3600 ) dwCurDeg = 0 ;
        }

        return dwCurDeg ;
    }

    // 날짜("구분자로 나뉜 날짜 시:분:초") 문자열 비교, bReverse가 true이면 역순 비교
    public static int compareDateString(String strDate1, String strDate2, boolean bReverse, char... separators) throws NumberFormatException
    {
        // Each string is split at spaces into a date token and a time token. With no separators
        // the method returns 0 at once. With one separator only the date fields are compared. Any
        // second separator argument enables the time comparison, which always splits at ':'.
        StringTokenizer tokenizer1 = new StringTokenizer(strDate1, " ");
        StringTokenizer tokenizer2 = new StringTokenizer(strDate2, " ");
        String strDay1 = (String) tokenizer1.nextElement();
        String strDay2 = (String) tokenizer2.nextElement();
        if (separators.length > 0) {
            StringTokenizer dayTokenizer1 = new StringTokenizer(strDay1, "" + separators[0]);
            StringTokenizer dayTokenizer2 = new StringTokenizer(strDay2, "" + separators[0]);
            while (dayTokenizer1.hasMoreElements()) {
                int nValue1 = Integer.parseInt((String) dayTokenizer1.nextElement());
                int nValue2 = Integer.parseInt((String) dayTokenizer2.nextElement());
                if (nValue1 != nValue2) {
                    // Returns the difference of the first unequal field rather than just its sign.
                    // With separator '/', 7/5/1 against 7/3/9 gives 5 - 3 = 2, or -2 when bReverse
                    // is set.
                    return bReverse ? nValue2 - nValue1 : nValue1 - nValue2;
                }
            }
        }
        if (separators.length > 1) {
            String strTime1 = (String) tokenizer1.nextElement();
            String strTime2 = (String) tokenizer2.nextElement();
            StringTokenizer timeTokenizer1 = new StringTokenizer(strTime1, ":");
            StringTokenizer timeTokenizer2 = new StringTokenizer(strTime2, ":");
            // Fields are counted from the first string. If the second has fewer, nextElement
            // throws NoSuchElementException, and a non-numeric field throws NumberFormatException.
            while (timeTokenizer1.hasMoreElements()) {
                int nValue1 = Integer.parseInt((String) timeTokenizer1.nextElement());
                int nValue2 = Integer.parseInt((String) timeTokenizer2.nextElement());
                if (nValue1 != nValue2) {
                    return bReverse ? nValue2 - nValue1 : nValue1 - nValue2;
                }
            }
        }
        return 0;
    }

	//***************************************************//
    // 기능 : byte[]를 C 문자열로 변환
    // 입력 : 변환할 바이트 배열
    // 출력 : C 문자열
    // 설명 : byte[]는 문자열의 끝을 지정할 수 없으므로 \0 위치를 검사하고
    //        \0 까지만의 문자열을 추출하여 반환한다.
    //***************************************************//
    public static String getCString(byte[] arBuff)
    {
        int i ;
        for( i = 0 ; i < arBuff.length ; i++ )
        {
            if( arBuff[i] == 0 ) break;
        }
        // Without a zero byte the whole array is decoded. A zero at index 0 gives an empty string.
        // Decoding uses the default charset.
        return new String(arBuff, 0, i);
    }

    public boolean isNumeric(String datStr) {
        // Pattern.matches requires the whole string to match, so an empty string, a sign or a
        // decimal point gives false. A null argument throws.
        return Pattern.matches("[0-9]+", datStr);
    }    //숫자인지 검사

    //정수형 데이터 내림차순 정렬
    public static int[] reverse(int[] data) {
        int temp;
        // Exchange sort in place: for each position i, any later larger value is swapped in. The
        // input array itself is reordered and returned. For example, {3, 9, 1} becomes {9, 3, 1}
        // after one swap.
        for (int i = 0; i < data.length - 1; i++) {
            for (int j = i + 1; j < data.length; j++) {
                if (data[i] < data[j]) {
                    //swap of data values
                    temp = data[i];
                    data[i] = data[j];
                    data[j] = temp;
                }
            }
        }
        return data;
    }

    public boolean isAlpha(String datStr) {
        return Pattern.matches("[a-zA-Z]+", datStr);
    }    //영문자인지 검사

    public boolean isAlphaNumeric(String datStr) {
        // ASCII letters and digits only; accented letters, spaces or an empty string give false.
        return Pattern.matches("[a-zA-Z0-9]+", datStr);
    }




    public static int getDisplayHeightDiv(Activity act, int divInt) {
        // Integer division truncates: 1920 pixels divided by 7 gives 274. A divInt of 0 throws
        // ArithmeticException.
        int height = act.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        return height/divInt;
    }

    public static int getDisplayWidthDiv(Activity act, int divInt) {
        int width = act.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        return width/divInt;
    }
    public static HybridHeader bytes2HybridHeader( byte[] src, int startIndex )
    {
        HybridHeader stHeader = new HybridHeader();

        stHeader.dwProtocolVer = bytesToInt(src, startIndex + 0);
        // The offset advances by sizeof(45) after each int field and by sizeof(61) after each
        // short. hybridHeader2Bytes writes the same fields at fixed offsets 0, 4, 8, 12, 14, 16,
        // 20, 24 and 28, so the two agree only while those codes give 4 and 2.
        int counter = EnNavCore2Activity.sizeof(45);
        stHeader.dwDataType = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);
        stHeader.dwTotalSize = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);

        stHeader.wTargetLocalization = bytesToShort(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(61);

        stHeader.wClientPlatform = bytesToShort(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(61);

        stHeader.dwArchivedSize = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);

        stHeader.dwClientID = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);

        stHeader.dwUserInfo[0] = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);
        stHeader.dwUserInfo[1] = bytesToInt(src, startIndex + counter);
        counter+= EnNavCore2Activity.sizeof(45);
        return stHeader;
    }

    public static byte[] hybridHeader2Bytes(HybridHeader header) {
        // 32 bytes: three ints at 0..11, two shorts at 12..15, then four ints at 16..31.
        byte[] result = new byte[(4) + (4) + (4) + (2 * 1) + (2 * 1) + (4) + (4) + ((4)) + ((4))];
        {
            byte[] tmp = intToBytes(header.dwProtocolVer);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 0
                    , 4
            );
        }

        {
            byte[] tmp = intToBytes(header.dwDataType);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 4
                    , 4
            );
        }

        {
            byte[] tmp = intToBytes(header.dwTotalSize);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 8
                    , 4
            );
        }

        {
            // The short fields pass through intToBytes, and only the first two bytes are copied.
            // In little-endian order these are the low 16 bits, the same bytes shortToBytes would
            // give.
            byte[] tmp = intToBytes(header.wTargetLocalization);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 12
                    , 2
            );
        }

        {
            byte[] tmp = intToBytes(header.wClientPlatform);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 14
                    , 2
            );
        }

        {
            byte[] tmp = intToBytes(header.dwArchivedSize);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 16
                    , 4
            );
        }

        {
            byte[] tmp = intToBytes(header.dwClientID);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 20
                    , 4
            );
        }

        {
            byte[] tmp = intToBytes(header.dwUserInfo[0]);

            System.arraycopy(        tmp
                    , 0
                    , result
                    , 24
                    , 4
            );
        }

        {
            byte[] tmp = intToBytes(header.dwUserInfo[1]);

            System.arraycopy(tmp
                    , 0
                    , result
                    , 28
                    , 4
            );
        }

        return result;
    }

    public static int getRandomInteger( int maximum) {
        Random rn = new Random();
        // nextInt(maximum) yields 0..maximum-1, shifted to 1..maximum inclusive. A maximum of 0 or
        // less throws IllegalArgumentException.
        return rn.nextInt(maximum) + 1;
    }

    //wifi signal strength
    public static boolean getWifiSignalStrength(Context activity) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // calculateSignalLevel with 101 levels maps RSSI onto 0..100, and any level above 10
        // counts as strong enough.
        if (Build.VERSION.SDK_INT >= 14)
        {
            int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 101);
            if(level > 10)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        else
        {
            // Fallback on the same 0..100 scale: -100 dBm or below gives 0, -55 or above gives
            // 100, and values in between are linear. -90 gives 100*10/45 = 22, which passes; -96
            // gives 8, which fails.
            int rssi = wifiInfo.getRssi();
            int level = 0;
            if (rssi <= -100) {
                level = 0;
            } else if (rssi < -55) {
                level = 100 * (rssi - (-100)) / 45;
            } else {
                level = 100;
            }
            if(level > 10)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    public static void processWithCheckNetwork(Context activity, NetworkDialogCallback networkcallback , Dialog networkDialog) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        // The callback is stored on the activity held by GlobalVariable before any branch runs.
        // Only the strong Wi-Fi branch clears it again, right after calling onButtonOk.
        EnNavCore2Activity curActivity = GlobalVariable.getInstance( activity ).navCoreActivity;
        curActivity.networkcallback = networkcallback;
        if (networkInfo != null) {
            switch (networkInfo.getType()) { // getType = {0 3g , 6 wimax, 1 wifi}
                case ConnectivityManager.TYPE_WIFI :
                    // Strong Wi-Fi proceeds at once through onButtonOk, and weak Wi-Fi shows
                    // dialog 23. When the context is the EnNavCore2Activity itself, its showDialog
                    // is used; other contexts get a CustomDialog from showNetworkDialog.
                    if(getWifiSignalStrength(activity))
                    {
                        networkcallback.onButtonOk();// 다하고 이곳을 null로
                        curActivity.networkcallback= null;
                        return;
                    }
                    else
                    {
                        // Show low wifi signal dialog
                        if(activity instanceof EnNavCore2Activity)
                            curActivity.showDialog(23);
                        else {
                            showNetworkDialog(23, activity, networkcallback, networkDialog);
                            return;
                        }
                        return;
                    }
                // Cellular and WiMAX connections show dialog 22, whose OK and NO buttons lead to
                // onButtonOk or onButtonCancel.
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_MOBILE:
                    if(activity instanceof EnNavCore2Activity)
                        curActivity.showDialog(22);
                    else {
                        showNetworkDialog(22, activity, networkcallback, networkDialog);
                        return;
                    }
                    return;
                // Any other connection type, Ethernet included, is treated as no network and shows
                // dialog 24.
                default:
                    // Show network not available dialog
                    if(activity instanceof EnNavCore2Activity)
                        curActivity.showDialog(24);
                    else {
                        showNetworkDialog(24, activity, networkcallback, networkDialog);
                        return;
                    }
                    return;
            }
        }
        else { //network unavailable dialog check
            // With no active network, the native link state decides. For the seven listed states,
            // the link buffer is locked and a write with arguments 0 and 65590 is started. The
            // write is finished only if the start returns 0, and the buffer is then unlocked; no
            // dialog appears. Other states show dialog 24.
            int nLinkState = EnNavCore2Activity.getNavLinkConnected();
            if(nLinkState == 30 ||
                    nLinkState == 54 ||
                    nLinkState == 60 ||
                    nLinkState == 61 ||
                    nLinkState == 50 ||
                    nLinkState == 51 ||
                    nLinkState == 52
                    )
            {
                EnNavCore2Activity.lockNavLinkBuffer();
                if(EnNavCore2Activity.start2WriteNavLinkBuffer(0, 65590) == 0)
                {
                    EnNavCore2Activity.finish2WriteNavLinkBuffer();
                }
                EnNavCore2Activity.unlockNavLinkBuffer();
            }
            else
            {
                // Show network not available
                if(activity instanceof EnNavCore2Activity)
                    curActivity.showDialog(24);
                else {
                     showNetworkDialog(24, activity, networkcallback, networkDialog);
                }
            }

        }
    }

    public static void showNetworkDialog(final int iDialogID, Context context, final NetworkDialogCallback networkcallback , Dialog dialog) {
        // A passed-in dialog is dismissed if it is showing. Setting the parameter to null only
        // affects this method's copy, and the caller's reference is untouched.
        if(dialog != null ){
            if(dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }

        // Dialog 22 maps its OK and NO buttons to onButtonOk and onButtonCancel. Dialogs 23 and 24
        // have only an OK button, which calls onButtonCancel, so on those the caller only ever
        // hears onButtonCancel.
        switch (iDialogID) {
            case 22 :{
                final CustomDialog mCustomDialog = new CustomDialog(context, 2);
                dialog = mCustomDialog;
                mCustomDialog.setTitle( R.string.ALERT );
                mCustomDialog.setMessage(R.string.CONNECT3GMSG);
                mCustomDialog.setCancelable(false);
                mCustomDialog.setPositiveButton(  R.string.OK ,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if( networkcallback != null )
                                    networkcallback.onButtonOk();
                                mCustomDialog.dismiss();
                            }
                        });
                mCustomDialog.setNegativeButton(R.string.NO,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if( networkcallback != null )
                                    networkcallback.onButtonCancel();
                                mCustomDialog.dismiss();
                            }
                        });
                break;
            }
            case 23 :
            {
                final CustomDialog mWifiLowCustomDialog = new CustomDialog(context, 1);
                dialog = mWifiLowCustomDialog;
                mWifiLowCustomDialog.setTitle( R.string.ALERT );
                mWifiLowCustomDialog.setMessage(R.string.LOW_SIGNAL_MSG);
                mWifiLowCustomDialog.setCancelable(false);
                mWifiLowCustomDialog.setPositiveButton(  R.string.OK ,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if( networkcallback != null )
                                    networkcallback.onButtonCancel();
                                mWifiLowCustomDialog.dismiss();
                            }
                        });
                break;
            }
            case 24:
            {
                final CustomDialog mNoNetWorkCustomDialog = new CustomDialog(context, 1);
                dialog = mNoNetWorkCustomDialog;
                mNoNetWorkCustomDialog.setTitle( R.string.ALERT );
                mNoNetWorkCustomDialog.setMessage(R.string.CHECK_INTERNET);
                mNoNetWorkCustomDialog.setCancelable(false);
                mNoNetWorkCustomDialog.setPositiveButton(  R.string.OK ,
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                if( networkcallback != null )
                                    networkcallback.onButtonCancel();
                                mNoNetWorkCustomDialog.dismiss();
                            }
                        });
                break;
            }

        }

        // An unknown ID leaves dialog null and shows nothing. The new dialog is never handed back
        // to the caller.
        if(dialog != null && !dialog.isShowing())
            dialog.show();
    }

    /**
     * Receives the outcome of the network checks. onButtonOk comes from the OK button of dialog 22
     * or directly on strong Wi-Fi, and onButtonCancel from every other button.
     */
    public interface NetworkDialogCallback{
        void onButtonOk();
        void onButtonCancel();
    }

    public static String checkNetworkForEmail(Context activity) {
        // Uses the same classification as processWithCheckNetwork but only returns a fixed label.
        // No active network and unknown types both yield the not-available label.
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        if (networkInfo != null) {
            switch (networkInfo.getType()) { // getType = {0 3g , 6 wimax, 1 wifi}

                case ConnectivityManager.TYPE_WIFI :
                    if(getWifiSignalStrength(activity)) {
                        return "Wifi";
                    } else {
                        return "Wifi Low signal";
                    }
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_MOBILE:
                    return "Mobile Network";
                default:
                    return "Network Not avaliable";
            }
        } else{
           return "Network Not avaliable";
        }
    }

    // 인터넷 가능한 모바일(셀룰러) 네트워크 요청
    public static void setMultiNetwork(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback) {
        if (Build.VERSION.SDK_INT >= 21) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(12);      // NET_CAPABILITY_INTERNET
            builder.addTransportType(0);    // TRANSPORT_CELLULAR
            // The same callback and an equal request go to both requestNetwork and
            // registerNetworkCallback. Below API 21 nothing happens.
            manager.requestNetwork(builder.build(), callback);
            manager.registerNetworkCallback(builder.build(), callback);
        }
    }

    // 콜백 해제 후 인터넷 가능한 WiFi 네트워크 요청
    public static void removeMultiNetwork(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback) {
        if (Build.VERSION.SDK_INT >= 21) {
            // The callback is unregistered first and then reused for the Wi-Fi request, which
            // detaches it from the cellular request made by setMultiNetwork.
            manager.unregisterNetworkCallback(callback);
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addCapability(12);      // NET_CAPABILITY_INTERNET
            builder.addTransportType(1);    // TRANSPORT_WIFI
            manager.requestNetwork(builder.build(), callback);
            manager.registerNetworkCallback(builder.build(), callback);
        }
    }

    public static boolean checkMobileOn(Context context) {
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean bMobileDataEnabled = false;
        // Without a ready SIM the answer is false, and mobile data is not queried.
        if (telMgr.getSimState() != TelephonyManager.SIM_STATE_READY) {
            LogUtil.logMethod("telMgr.getSimState() = flase");
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            // getMobileDataEnabled is looked up by reflection on the runtime class of the
            // ConnectivityManager and forced accessible. The Boolean it returns is unboxed into
            // the result.
            Method method = Class.forName(manager.getClass().getName())
                    .getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            bMobileDataEnabled = (Boolean) method.invoke(manager);
        } catch (Exception e) {
            // 조회 실패 시 비활성으로 간주
        }
        LogUtil.logMethod("Mobile network enabled : " + bMobileDataEnabled);
        return bMobileDataEnabled;
    }

    public static void checkTransport(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] allNetworks = manager.getAllNetworks();
        for (Network network : allNetworks) {
            manager.getNetworkCapabilities(network).hasTransport(1);
        }
    }

    public static GUIDANCE_INFO bytes2GuidanceInfo(byte[] src)
    {
        if(src == null) return null;

        // Three ints, each advancing by sizeof(3), then six text fields of 256, 32, 256, 256, 256
        // and 256 bytes. Each text field is decoded with the default charset and trimmed. A null
        // buffer yields null.
        GUIDANCE_INFO guidanceInfo = new GUIDANCE_INFO();
        int counter = 0;
        guidanceInfo.dwManeuverCode = bytesToInt(src, counter);
        counter += EnNavCore2Activity.sizeof(3);
        guidanceInfo.iDistance = bytesToInt(src, counter);
        counter += EnNavCore2Activity.sizeof(3);
        guidanceInfo.bTowardForNext = bytesToInt(src, counter);
        counter += EnNavCore2Activity.sizeof(3);
        guidanceInfo.szNextStreet = new String(src, counter, 256).trim();
        counter += 256;
        guidanceInfo.szExit = new String(src, counter, 32).trim();
        counter += 32;
        guidanceInfo.szSign = new String(src, counter, 256).trim();
        counter += 256;
        guidanceInfo.szNextStreetSampa = new String(src, counter, 256).trim();
        counter += 256;
        guidanceInfo.szExitSampa = new String(src, counter, 256).trim();
        counter += 256;
        guidanceInfo.szSignSampa = new String(src, counter, 256).trim();
        return guidanceInfo;
    }

    /**
     * Accepts a dotted IPv4 address, optionally followed by exactly one colon and a port in
     * 1..65535. Two or more colons, a bad octet, an out-of-range port or a non-numeric port give
     * false.
     */
    public static boolean InputStringProcess(String senderIP) {
        boolean isIPAddress = false;
        String portNumberStr;
        int portNumber = 0;

        Pattern pt;
        Matcher mt;
        String ipAddress = senderIP;
        String portNumberAdress = "";

        // Each octet alternative takes one to three digits up to 255, so leading zeros such as 010
        // are accepted, while 256 is not.
        pt = Pattern.compile("^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.([01]?\\d\\d?|2[0-4]\\d|25[0-5])$"); // IP address pattern

        int numberOfColon = 0;
        for(int i = 0; i < ipAddress.length(); i++) {
            if(ipAddress.charAt(i) == ':') {
                numberOfColon++;
            }
        }
        if( numberOfColon == 0) {
            mt = pt.matcher(ipAddress);
            if(mt.matches()) {
                portNumberAdress = ipAddress.substring(0,ipAddress.length());
                LogUtil.logMethod("Authorized ip address = " + portNumberAdress);
                isIPAddress = mt.matches();
                return isIPAddress;
            } else {
                LogUtil.logMethod("No matching IP string !! return FALSE");
                return isIPAddress;
            }

        } else if (numberOfColon == 1) {
            // The text after the colon must parse as the port. Ports 0 and 65536 are rejected, and
            // 1 and 65535 pass before the address part is matched.
            int colonPos = ipAddress.lastIndexOf(":");
            portNumberStr = ipAddress.substring(colonPos +1, ipAddress.length());

            try {
                // An empty or non-numeric port throws NumberFormatException, which is logged and
                // falls through to false.
                portNumber = Integer.parseInt(portNumberStr);
                if ( 0 < portNumber && portNumber <= 65535) {
                    portNumberAdress = ipAddress.substring(0,colonPos);
                    mt = pt.matcher(portNumberAdress);
                    if (!mt.matches()) {
                        LogUtil.logMethod("No matching IP string !! return FALSE");
                        return false;
                    }
                    LogUtil.logMethod("Authorized ip address = " + portNumberAdress + ", Port Number = " + portNumber);
                    return true;
                }
            }
            catch (Exception e) {
                LogUtil.logException("Port is NOT Integer : " + e);
            }
        }
        return false;
    }

    public static int getDisPlayWidth(Context context){
        return context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisPlayHeight(Context context){
        return context.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public static void deleteAllTargetFiles( String dirPath, String strExt )
    {
        File file =  new File(dirPath);
        // A path that is not a directory is only logged; nothing is deleted.
        if (!file.isDirectory())
        {
            LogUtil.logMethod("Not exist directory : " + dirPath);
        }
        else if( strExt != null && strExt.length() > 0 ) {
            // With an extension, only names ending in it are deleted. The match is case-sensitive
            // and not tied to a dot, so "log" also matches a name such as catalog.
            String[] children = file.list(new ExtensionFilter(strExt));
            if( children.length == 0 ){
                LogUtil.logMethod("Exist target file(" + strExt + ") : count = 0");
            }
            else {
                LogUtil.logMethod("Exist target file(" + strExt + ") : count = " + children.length);

                int nDelFailiCount = 0;
                for (String child : children) {
                    final File tempFile = new File(dirPath + File.separator + child);
                    // Failures are counted, not thrown. A subdirectory that is not empty cannot be
                    // deleted and adds to the count.
                    boolean isDeleteSuccess = tempFile.delete();
                    nDelFailiCount+= isDeleteSuccess ? 0 : 1;
                }

                if (nDelFailiCount > 0) {
                    LogUtil.logMethod("Fail the delete target file : return = " + nDelFailiCount);
                } else {
                    LogUtil.logMethod("Delete done target file : return = " + nDelFailiCount);
                }
            }
        }
        else
        {
            int nDelFailiCount = 0;
            // With a null or empty extension, every entry in the directory is deleted, files and
            // empty subdirectories alike. Nested contents are not removed.
            File[] files = new File(dirPath).listFiles();
            for (File tempFile : files)
            {
                if(!tempFile.delete())
                    nDelFailiCount++;
            }
            if( nDelFailiCount > 0 )
            {
                LogUtil.logMethod("Fail the delete target file : return = " + nDelFailiCount);
            }
            else
            {
                LogUtil.logMethod("Delete done target file : return = " + nDelFailiCount);
            }
        }
    }
    /**
     * FilenameFilter that keeps names ending in the given text, compared with String.endsWith, so
     * case and any leading dot are part of the match.
     */
    static class ExtensionFilter implements FilenameFilter
    {
        String strExtension = "";
        ExtensionFilter(String strExt )
        {
            strExtension = strExt;
        }
        public boolean accept(File dir, String name)
        {
            return( name.endsWith(strExtension) );
        }
    }

    public static boolean isNetworkConnected(Context context) {
        boolean bResult = false;		// 기본값은 네트워크 접속 불가능

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each missing piece returns false early: no manager, no active network, or a state other
        // than CONNECTED.
        if (manager == null) return bResult;

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) return bResult;

        if (info.getState() != NetworkInfo.State.CONNECTED) return bResult;

        // Only Wi-Fi, Ethernet and mobile types count. Any other connected type, WiMAX included,
        // leaves the result false.
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // WiFi는 커넥션 체크
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting()) {
                bResult = true;
            }
            // 이더넷은 커넥션 체크
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET && activeNetwork.isConnectedOrConnecting()) {
                bResult = true;
            }
            // 모바일 데이터 네트워크는 커넥션 체크
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting()) {
                bResult = true;
            }
        }

        return bResult;
    }

    public static boolean isNetworkConnectedWithSignalStrength(Context context) {
        boolean bResult = false;		// 기본값은 네트워크 접속 불가능

        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) return bResult;

        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null) return bResult;

        if (info.getState() != NetworkInfo.State.CONNECTED) return bResult;

        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        if (activeNetwork != null) {
            // WiFi는 커넥션 및 신호 세기 체크
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI && activeNetwork.isConnectedOrConnecting()) {
                // This is the only difference from isNetworkConnected: a connected Wi-Fi link must
                // also reach a level above 10 out of 100 in getWifiSignalStrength.
                bResult = getWifiSignalStrength(context);
            }
            // 이더넷은 커넥션 체크
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_ETHERNET && activeNetwork.isConnectedOrConnecting()) {
                bResult = true;
            }
            // 모바일 데이터 네트워크는 커넥션 체크
            else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting()) {
                bResult = true;
            }
        }

        return bResult;
    }

    /**
     * 주소에 해당하는 XY좌표값을 반환<br>
     *
     * @return XY 좌표값 Return
     */
    public static ENPOINT getEnPointFromGeoCoder(Context activity, String strSearchAddress) {
        // Geocoder returns degrees. Multiplying by 100000 and truncating gives the 1/100000-degree
        // integers used for ENPOINT coordinates here, e.g. longitude 127.0 becomes 12700000.
        int lx = 0, ly = 0;

        // Without a connection no lookup runs and the result is null.
        if (isNetworkConnected(activity)) {
            try {
                Geocoder geocoder = new Geocoder(activity);
                List<Address> listAddress = geocoder.getFromLocationName(strSearchAddress, 1);

                // An empty result list throws IndexOutOfBoundsException, which the catch turns
                // into null, just like an I/O failure.
                lx = (int) (listAddress.get(0).getLongitude() * 100000);
                ly = (int) (listAddress.get(0).getLatitude() * 100000);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        // A zero in either coordinate is read as no result and returns null.
        if (lx != 0 && ly != 0) {
            return new ENPOINT(lx, ly);
        }

        return null;
    }
    /**
     * Highlights strSearch where it starts the text or follows a space, matched
     * case-insensitively. Returns false only when strOriginal is null, in which case the TextView
     * is left unchanged.
     */
    public static boolean setTextWithSpan(Activity curActivity,String strOriginal, String strSearch, TextView textView) {
        boolean bResult = false;
        if( strOriginal != null ) {
            bResult = true;

            if (strSearch != null && strSearch.length() > 0 && strSearch.length() <= strOriginal.length()) {
                // Pattern.quote makes the search text literal, so characters such as '(' or '*' in
                // it are not regex syntax. The trailing .* lets any text follow the match.
                boolean bFindOfFirst =
                        strOriginal.matches("(?i)" + Pattern.quote(strSearch) + ".*");
                boolean bFindOfOther =
                        strOriginal.matches("(?i).* " + Pattern.quote(strSearch) + ".*");
                if(bFindOfFirst || bFindOfOther ) {
                    int iStart = 0;
                    int iSearchKeylen = strSearch.length();
                    // For a match after a space, the index of the space plus the lowercased search
                    // text is found, and 1 skips the space. Searching "main" in "Old Main St"
                    // finds " main" at 3, so the span covers 4..8.
                    if(!bFindOfFirst)
                        iStart = strOriginal.toLowerCase().indexOf(" " + strSearch.toLowerCase()) + 1;
                    SpannableStringBuilder spanBuilder = new SpannableStringBuilder(strOriginal);

                    // The end is clamped to the text length.
                    int iEnd = iStart + iSearchKeylen > strOriginal.length() ? strOriginal.length() : iStart + iSearchKeylen;
                    try {
                        ForegroundColorSpan cf = new ForegroundColorSpan(ContextCompat.getColor(curActivity, R.color.place_title_highlight_color));
                        spanBuilder.setSpan(cf, iStart, iEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        textView.setText(spanBuilder);
                    } catch (Exception ex) {
                        // If the color lookup or span setup throws, the plain text is shown
                        // instead.
                        textView.setText(strOriginal);
                    }

                } else {
                    textView.setText(strOriginal);
                }
            } else {
                textView.setText(strOriginal);
            }
        }
            return bResult;
    }

    public static byte[] SearchIconArray2byte(ArrayList<ONEBOXSEARCHPOI_MAPDISPLAY> searchIcons) {
        // Each item's getBytes output is copied with a stride of sizeof(85), so each must hold at
        // least that many bytes. An empty list gives an empty array.
        byte[] bytesResult = new byte[EnNavCore2Activity.sizeof(85) * searchIcons.size()];

        int iIndexer = 0;
        for( int i = 0 ; i < searchIcons.size() ; i++ )
        {
            byte[] tmpArray = searchIcons.get(i).getBytes();
            System.arraycopy(
                    tmpArray
                    , 0
                    , bytesResult
                    , 0 + iIndexer
                    , EnNavCore2Activity.sizeof(85)
            );
            iIndexer+= EnNavCore2Activity.sizeof(85);
        }
        return bytesResult;
    }

    public static String getRegionName(Context activity)
    {
        // Maps the application's package name to a three-letter code by exact comparison. Unlisted
        // packages keep the default GLB, and two branches accept either of two package names.
        String strRegion = "GLB";
        String strPackageName = activity.getApplicationContext().getPackageName();
        if( strPackageName.equals("com.namsung.axxerarv") || strPackageName.equals("com.namsung.axxerarvs") )
        {
            strRegion = "AXE";
        }
        else if( strPackageName.equals("gogo3.ennavcore2") )
        {
            strRegion = "NAM";
        }
        else if( strPackageName.equals("gogo3.enwe") )
        {
            strRegion = "WEU";
        }
        else if( strPackageName.equals("gogo3.enee") )
        {
            strRegion = "EEU";
        }
        else if( strPackageName.equals("gogo3.enbr") )
        {
            strRegion = "BRA";
        }
        else if( strPackageName.equals("gogo3.enau") )
        {
            strRegion = "AUS";
        }
        else if( strPackageName.equals("gogo3.enoa") )
        {
            strRegion = "OAU";
        }
        else if( strPackageName.equals("gogo3.encn") )
        {
            strRegion = "CHN";
        }
        else if( strPackageName.equals("gogo3.eneg") )
        {
            strRegion = "EGT";
        }
        else if( strPackageName.equals("gogo3.enin") )
        {
            strRegion = "IND";
        }
        else if( strPackageName.equals("gogo3.enjp") )
        {
            strRegion = "JPN";
        }
        else if( strPackageName.equals("gogo3.enlb") )
        {
            strRegion = "LBN";
        }
        else if( strPackageName.equals("gogo3.enmx") )
        {
            strRegion = "MEX";
        }
        else if( strPackageName.equals("gogo3.enme") )
        {
            strRegion = "MEA";
        }
        else if( strPackageName.equals("gogo3.enru") )
        {
            strRegion = "RUS";
        }
        else if( strPackageName.equals("gogo3.ensg") )
        {
            strRegion = "SIG";
        }
        else if( strPackageName.equals("gogo3.ensa") )
        {
            strRegion = "SAM";
        }
        else if( strPackageName.equals("gogo3.ense") || strPackageName.equals("gogo3.enth")  )
        {
            strRegion = "SEA";
        }
        else if( strPackageName.equals("gogo3.enil") )
        {
            strRegion = "ISR";
        }
        else if( strPackageName.equals("gogo3.ennf") )
        {
            strRegion = "NAF";
        }

        return strRegion;
    }

    public static String removeCharExceptNumber(String strInput)
    { // 숫자만 걸러내기
        // Keeps ASCII digits only: "a1b2-3" becomes "123".
        return strInput.replaceAll("[^0-9]","");
    }

    public static boolean isEmptyString(String strInput)
    {
        // True for null, an empty string, the four-letter text null, or text that trims to
        // nothing. A null input already matches the first test, so the short-circuit stops trim
        // from running on null.
        return notNullString(strInput).equals("") || notNullString(strInput).equals("null")
                || notNullString(strInput).equals(null) || strInput.trim().length() == 0;
    }

    public static boolean isEmptyObject(Object object)
    {
        // null becomes "" through notNullObject and so counts as empty. Any other object counts as
        // empty only if its equals accepts the empty string, which for a String means it is "".
        return notNullObject(object).equals("") || notNullObject(object).equals(null);
    }

    public static Object notNullObject(Object object)
    {
        return object == null ? "" : object;
    }

    public static String notNullString(String strInput)
    {
        return strInput == null ? "" : strInput;
    }

    public static float measureText(String text, Typeface font, float size) {
        // A fresh Paint set only with typeface and size. The result is the advance width of the
        // whole text in pixels.
        Paint textPaint = new Paint();
        textPaint.setTypeface(font);
        textPaint.setTextSize(size);
        return textPaint.measureText(text);
    }

    public static int breakText(String text, Typeface font, float size, float width) {
        Paint textPaint = new Paint();
        textPaint.setTypeface(font);
        textPaint.setTextSize(size);
        // Counts how many leading characters fit within width, measuring forward. The null
        // argument means the measured width is not reported.
        return textPaint.breakText(text, true, width, null);
    }

    public static String getFitString(String text, Typeface font, float size, float width) {
        String oriText = text;

        int offset = 0;
        String offsetStr = "...";
        // Fits the text to width minus 5 pixels. If not all characters fit, three fewer than fit
        // are kept and "..." is appended. For example, with 12 fitting characters the first 9 are
        // kept. If fewer than three fit, the substring end goes negative and throws
        // StringIndexOutOfBoundsException.
        if(text.length() > breakText(text, font, size, width-5)) {
            offset = offsetStr.length();
        } else {
            offset = 0;
            offsetStr = "";
        }

        String retText = oriText.substring(0, breakText(text, font, size, width-5) - offset) + offsetStr;

        return retText;
    }

    public static String getStringWithoutPattern(String strSource) {
        // Strips every round, curly and square bracket plus '*' and '+'. Each target is escaped or
        // put in a class because replaceAll takes a regex. Other metacharacters such as '.', '?'
        // and '|' are kept.
        return strSource.replaceAll("\\(", "")
                .replaceAll("\\)", "")
                .replaceAll("\\{", "")
                .replaceAll("[}]", "")
                .replaceAll("\\[", "")
                .replaceAll("[]]", "")
                .replaceAll("\\*", "")
                .replaceAll("\\+", "");
    }

    public static int getTextWidth(String strOSD, Typeface fnt, float nSize)
    {
        int nWidth = 0;

        Paint paint=new Paint();
        paint.setTypeface(fnt);
        paint.setTextSize(nSize);

        // The measured float width is truncated: 57.8 pixels gives 57.
        nWidth = (int) paint.measureText(strOSD);

        return nWidth;
    }

    public static int getAngleImageResource(int imageNum) {
        int resourceId;
        // Index n picks the drawable named arrow followed by n*15, for n from 0 to 23, matching
        // the steps getAngleNumber returns. Anything outside that range falls back to arrow0.
        switch (imageNum) {
            case 0:
                resourceId = R.drawable.arrow0;
                break;
            case 1:
                resourceId = R.drawable.arrow15;
                break;
            case 2:
                resourceId = R.drawable.arrow30;
                break;
            case 3:
                resourceId = R.drawable.arrow45;
                break;
            case 4:
                resourceId = R.drawable.arrow60;
                break;
            case 5:
                resourceId = R.drawable.arrow75;
                break;
            case 6:
                resourceId = R.drawable.arrow90;
                break;
            case 7:
                resourceId = R.drawable.arrow105;
                break;
            case 8:
                resourceId = R.drawable.arrow120;
                break;
            case 9:
                resourceId = R.drawable.arrow135;
                break;
            case 10:
                resourceId = R.drawable.arrow150;
                break;
            case 11:
                resourceId = R.drawable.arrow165;
                break;
            case 12:
                resourceId = R.drawable.arrow180;
                break;
            case 13:
                resourceId = R.drawable.arrow195;
                break;
            case 14:
                resourceId = R.drawable.arrow210;
                break;
            case 15:
                resourceId = R.drawable.arrow225;
                break;
            case 16:
                resourceId = R.drawable.arrow240;
                break;
            case 17:
                resourceId = R.drawable.arrow255;
                break;
            case 18:
                resourceId = R.drawable.arrow270;
                break;
            case 19:
                resourceId = R.drawable.arrow285;
                break;
            case 20:
                resourceId = R.drawable.arrow300;
                break;
            case 21:
                resourceId = R.drawable.arrow315;
                break;
            case 22:
                resourceId = R.drawable.arrow330;
                break;
            case 23:
                resourceId = R.drawable.arrow345;
                break;
            default :
                resourceId = R.drawable.arrow0;
                break;
        }
        return resourceId;
    }

    public static String getETA(Context context, int iSeconds) {
        // For TARGET_APP 11 or 20, the arrival time is now plus iSeconds, formatted with the
        // 24-hour HH field followed by the AM/PM marker of the default locale.
        if ((Resource.TARGET_APP == 11) || (Resource.TARGET_APP == 20)) {
            GregorianCalendar calendar = (GregorianCalendar)GregorianCalendar.getInstance();
            calendar.add(Calendar.SECOND, iSeconds);
            Date arrivalTime = new Date(calendar.getTimeInMillis());
            SimpleDateFormat sdFormat = new SimpleDateFormat("HH:mm a");
            return sdFormat.format(arrivalTime);
        }
        else {
        // Other targets build the time by hand from whole hours and minutes. Leftover seconds are
        // dropped, and minutes carry at most once into the hour.
        int iHour = iSeconds / 3600;
        int iMin = (iSeconds % 3600) / 60;

        Calendar cal = Calendar.getInstance();

        // apply delta time
        iMin += cal.get(Calendar.MINUTE);
        if (iMin > 59) {
            iMin -= 60;
            iHour += 1;
        }
        // Hours wrap modulo 24 and are shown on a 12-hour clock with a leading zero, so hour 0
        // prints as 00 AM and 12 as 12 PM. At 22:50 plus 5400 s, minutes reach 80, carry to 20,
        // and the hour becomes 24, then 0, giving "00:20 AM " with a trailing space.
        iHour = iHour + cal.get(Calendar.HOUR_OF_DAY);
        if (iHour > 12) iHour = iHour % 24;
        cal.get(Calendar.AM_PM);

        iHour = iHour % 24;
        String strAMPM = iHour < 12 ? " AM" : " PM";
        if (iHour > 12) iHour -= 12;

        String strETA = (iHour < 10 ? "0" : "");
        strETA += iHour;
        strETA += ":";
        strETA += iMin < 10 ? "0" : "";
        strETA += iMin;
        strETA += strAMPM;
        strETA += " ";

        return strETA;
    }
    }

    public static String getRemainTime(Context context, int iSeconds) {
        // Shows hours and minutes when present, and seconds only when both are zero. 3725 s gives
        // 1 hour and 2 minutes with the seconds dropped, 45 s gives the seconds form, and 0 gives
        // an empty string.
        int iHour = iSeconds / 3600;
        int iMin = (iSeconds % 3600) / 60;
        int iSec = iSeconds % 60;

        String strRemainTime = "";

        if (iHour > 0) {
            strRemainTime = (iHour + context.getString(R.string.TIMEHOUR_REMAINING));
        }

        if (iMin > 0) {
            if (strRemainTime.length() > 0) {
                // When hours are present, the minutes are appended after a space. No space is
                // inserted between a number and its unit text.
                strRemainTime = String.format("%s %d%s", strRemainTime, iMin,
                        context.getString(R.string.TIMEMIN));
            }
            else {
                strRemainTime = iMin + context.getString(R.string.TIMEMIN);
            }
        }

        if (strRemainTime.length() == 0 && iSec > 0) {
            strRemainTime = iSec + context.getString(R.string.TIMESEC);
        }

        return strRemainTime;
    }

    /**
     * Each conversion takes a whole number of units as long and returns a float.
     */
    public static float FT_TO_M(long lfeet) {
        return lfeet * 0.3048f;
    }

    public static float FT_TO_KM(long lfeet) {
        // The factor is rounded to three significant digits: 10000 ft gives 3.05 km here, against
        // 3.048 km via FT_TO_M.
        return lfeet * 0.000305f;
    }

    public static float FT_TO_MILE(long lfeet) {
        return lfeet * 0.000189f;
    }

    public static float M_TO_FT(long lmeter) {
        return lmeter * 3.28084f;
    }

    public static float M_TO_KM(long lmeter) {
        return lmeter * 0.001f;
    }

    public static float M_TO_MILE(long lmeter) {
        // Divides by 1609.344 instead of multiplying by a rounded factor: 5000 m gives about 3.107
        // miles.
        return lmeter / 1609.344f;
    }

    public static float KM_TO_M(long lkilometer) {
        return lkilometer * 1000.0f;
    }

    public static float KM_TO_FT(long lkilometer) {
        return lkilometer * 3280.84f;
    }

    public static float KM_TO_MILE(long lkilometer) {
        return lkilometer * 0.621371f;
    }

    public static float MILE_TO_M(long lmile) {
        return lmile * 1609.344f;
    }

    public static float MILE_TO_FT(long lmile) {
        return lmile * 5280.0f;
    }

    public static float MILE_TO_KM(long lmile) {
        return lmile * 1.609344f;
    }

    public static void executeDialogs(Activity act, int iDialogCode) {
        try
        {
            // An invalid window token or an IllegalArgumentException from showDialog is printed
            // and swallowed, so the caller never learns the dialog failed to appear.
            act.showDialog(iDialogCode);
        }
        catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }



    public static int findTailFromByteArray(byte[] byteBuffer)
    {
        int retIndex = -1;
        String strBuf = null;
        try {
            // Decodes the whole buffer as UTF-8 and returns the index of "EnDataX" plus 8, one
            // past the end of its seven characters, or -1 if absent. This is a character index,
            // which equals the byte offset only while every earlier byte decodes to one character.
            strBuf = new String(byteBuffer, "UTF-8");
            if(strBuf.indexOf("EnDataX") == -1)
            {
                retIndex = -1;
            }
            else
            {
                retIndex = strBuf.indexOf("EnDataX");
                retIndex = retIndex  + 8;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return retIndex;
    }

    public static int findHeaderVersionFromByteArray(byte[] byteBuffer)
    {
        int retIndex = -1;
        String strBuf = new String(byteBuffer);
        // Searches for the four bytes intToBytes(1) produces, decoded like the buffer with the
        // default charset. Returns the character index of the first hit, or -1.
        int iStartofIndex = strBuf.indexOf(new String(new byte[]{1, 0, 0, 0}));
        if(iStartofIndex == -1)
        {
            retIndex = -1;
        }
        else
        {
            retIndex = iStartofIndex;
        }

        return retIndex;
    }

    public static TransferHeader bytes2TranferHeader_AOA( byte[] src )
    {
        // Same three-int read as bytes2TranferHeader, with startIndex fixed at 0.
        TransferHeader stHeader = new TransferHeader();
        int counter = 0;
        stHeader.dwProtocolVer = bytesToInt(src, counter);
        counter+= (4);
        stHeader.dwDataType = bytesToInt(src, counter);
        counter+= (4);
        stHeader.dwTotalSize = bytesToInt(src, counter);
        return stHeader;
    }


    public static byte[] compress(byte[] data, int iBufferMax) throws IOException {
        // One-shot zlib compression at the best level. Calling finish before the loop marks the
        // input complete, so deflate drains it and finished() eventually becomes true.
        Deflater deflater = new Deflater();
        deflater.setLevel(Deflater.BEST_COMPRESSION);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length);
        // The chunk buffer is at least 1024 bytes, and iBufferMax can only enlarge it. Its size
        // changes how many rounds the loop takes, not the output.
        byte[] buffer = new byte[iBufferMax > 1024 ? iBufferMax : 1024];
        while (!deflater.finished()) {
            int count = deflater.deflate(buffer);
            outputStream.write(buffer, 0, count);
        }
        outputStream.close();
        // end releases the native zlib state. Closing a ByteArrayOutputStream has no effect, and
        // its bytes remain readable.
        deflater.end();
        return outputStream.toByteArray();
    }
    public static byte[] decompress(byte[] data, int iBufferMax) throws IOException, DataFormatException {
        Inflater inflater = new Inflater();
        // Inflates a single complete zlib stream from data. A round with no output while more
        // input or a preset dictionary is needed means the data ended early or needs a dictionary.
        // It is reported as DataFormatException rather than looping forever.
        inflater.setInput(data);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[iBufferMax > 1024 ? iBufferMax : 1024];
        try {
            while (!inflater.finished()) {
                int count = inflater.inflate(buffer);
                if (count == 0 && (inflater.needsInput() || inflater.needsDictionary()))
                    throw new DataFormatException("incomplete compressed data");
                outputStream.write(buffer, 0, count);
            }
        } finally {
            // The finally block releases the native inflater state even when inflate or the format
            // check throws.
            inflater.end();
        }
        outputStream.close();
        return outputStream.toByteArray();
    }
}
