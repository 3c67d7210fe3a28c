/*
 * Loads an indexed table of prompt phrases from TTS_EN.utx under a root directory and hands them
 * out by index; the IDV_ constants are the positions in that table. The file is a zlib stream
 * followed by a 12-byte trailer that gives the entry count and the compressed and decompressed
 * sizes. loadText checks both sizes, inflates the data, decodes it as UTF-16LE and splits it on
 * backslashes. getText returns nothing but null until a load has succeeded.
 */
package gogo3.guidance.tts;

import com.util.LogUtil;
import com.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class TTSTextMgr
{
	/**
	 * Layout of the trailer: three 4-byte ints at offsets 0, 4 and 8, in the order entry count,
	 * compressed size, decompressed size.
	 */
	static public class TEXT_INFO
	{
		static final int SIZE = 12;
		
		int nCount;
		int cbCompressed;
		int cbDecompressed;
	}
	
	private Vector<String> localizedStrings;
	private final String szRootDirPath;
	
	public TTSTextMgr(String szRootDirPath)
	{
		// 110 is only a starting capacity; the Vector grows if the file holds more entries.
		localizedStrings = new Vector<String>(110);
		this.szRootDirPath = szRootDirPath;
	}
	
	public boolean loadText(int language)
	{
		// The file name is fixed, so every load reads the same file under the root directory.
		File file = new File(szRootDirPath + File.separator + "TTS_EN.utx");
		if (file.exists() == false)
		{
			LogUtil.logMethod("[TTSTextMgr][loadText] TTS Voice Text File(UTX) Load Fail!!");// TTS 음성을 찾을 수 없습니다. 확인해 주시기 바랍니다.
			return false;
		}
		
		long fileLength = file.length();
		RandomAccessFile randomAccessFile = null;
		
		TEXT_INFO textInfo = new TEXT_INFO();
		try
		{
			randomAccessFile = new RandomAccessFile(file, "r");
			
			// The trailer sits in the last 12 bytes, and the compressed data must fill everything
			// before it. For example, a 1012-byte file passes only if cbCompressed is 1000. A file
			// shorter than 12 bytes gives a negative offset; seek then throws IOException, which
			// ends in false.
			long offset = fileLength - TEXT_INFO.SIZE;
			randomAccessFile.seek(offset);
			
			byte[] byteData = new byte[TEXT_INFO.SIZE];
			randomAccessFile.read(byteData);
			
			textInfo.nCount = StringUtil.bytesToInt(byteData, 0);
			textInfo.cbCompressed = StringUtil.bytesToInt(byteData, 4);
			textInfo.cbDecompressed = StringUtil.bytesToInt(byteData, 8);
			
			if (offset != textInfo.cbCompressed)
				return false;
			
			byte[] input = new byte[textInfo.cbCompressed];
			byte[] output = new byte[textInfo.cbDecompressed];
			
			randomAccessFile.seek(0);
			randomAccessFile.read(input, 0, textInfo.cbCompressed);
			
			// new Inflater() expects a zlib header, not raw deflate data.
			Inflater decompressor = new Inflater();
			try
			{
				decompressor.setInput(input);
				
				// One inflate call must fill exactly cbDecompressed bytes; a shorter result counts
				// as a failed load.
				if (decompressor.inflate(output) != textInfo.cbDecompressed)
					return false;
			}
			finally
			{
				// Runs on the early-return path as well, releasing the inflater's native memory.
				decompressor.end();
			}
			
			String string = new String(output, "UTF-16LE");
			// StringTokenizer skips empty tokens, so "a\\\\b" yields two entries, not three. That
			// lowers the count compared with nCount below.
			StringTokenizer stringTokenizer = new StringTokenizer(string, "\\");
			
			// Clearing first makes a reload replace the table rather than add to it.
			localizedStrings.clear();
			int i = 0;
			while (stringTokenizer.hasMoreElements())
			{
				i++;
				string = (String) stringTokenizer.nextElement();
				localizedStrings.addElement(string);
			}
			
			// 텍스트 구분자로 분리된 개수가 다를 경우 버퍼를 날려버린다.
			if (i != textInfo.nCount)
			{
				localizedStrings.clear();
				return false;
			}
			return true;
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (DataFormatException e)
		{
			e.printStackTrace();
		}
		finally
		{
			// Runs on every exit, including the early returns inside the try, so the file handle
			// is always closed.
			if (randomAccessFile != null)
			{
				try
				{
					randomAccessFile.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
		// Reached only after one of the caught exceptions.
		return false;
	}
	
	public String getText(int index)
	{
		String result = null;
		// An index at or above the table size gives null, and so does every index while no table
		// is loaded. A negative index makes elementAt throw ArrayIndexOutOfBoundsException.
		if (index < localizedStrings.size())
		{
			result = localizedStrings.elementAt(index);
			// toLowerCase uses the default locale, so the result can differ between device
			// locales.
			result = result.toLowerCase();
			result = result.trim();
		}
		
		return result;
	}
	
	/**
	 * Each constant is the position of an entry in the split file, so the file's entries must
	 * follow this order. For example, getText(IDV_MILES) returns entry 9.
	 */
	public static final int IDV_AQUARTERMILE = 0;
	public static final int IDV_ANDAQUARTERMILES = 1;
	public static final int IDV_AHALFMILE = 2;
	public static final int IDV_ANDAHALFMILES = 3;
	public static final int IDV_THREEQUARTERSOFA_MILE = 4;
	public static final int IDV_KILOMETER = 5;
	public static final int IDV_KILOMETERS = 6;
	public static final int IDV_METERS = 7;
	public static final int IDV_MILE = 8;
	public static final int IDV_MILES = 9;
	public static final int IDV_YARDS = 10;
	public static final int IDV_FEET = 11;
	public static final int IDV_AND = 12;
	public static final int IDV_TURNLEFT = 13;
	public static final int IDV_TURNRIGHT = 14;
	public static final int IDV_KEEPLEFT = 15;
	public static final int IDV_KEEPRIGHT = 16;
	public static final int IDV_BEARLEFT = 17;
	public static final int IDV_BEARRIGHT = 18;
	public static final int IDV_SHARPLEFT = 19;
	public static final int IDV_SHARPRIGHT = 20;
	public static final int IDV_ENTERTHEROUNDABOUT = 21;
	public static final int IDV_ENTERTHETRAFFICCIRCLE = 22;
	public static final int IDV_TAKETHEFIRSTEXIT = 23;
	public static final int IDV_TAKETHESECONDEXIT = 24;
	public static final int IDV_TAKETHETHIRDEXIT = 25;
	public static final int IDV_TAKETHEFOURTHEXIT = 26;
	public static final int IDV_TAKETHEFIFTHEXIT = 27;
	public static final int IDV_TAKETHESIXTHEXIT = 28;
	public static final int IDV_TAKETHESEVENTHEXIT = 29;
	public static final int IDV_TAKETHEEIGHTHEXIT = 30;
	public static final int IDV_TAKETHENINTHEXIT = 31;
	public static final int IDV_TAKETHETENTHEXIT = 32;
	public static final int IDV_THEN = 33;
	public static final int IDV_AFTER = 34;
	public static final int IDV_ARRIVEAT = 35;
	public static final int IDV_ADDRESS = 36;
	public static final int IDV_YOUHAVEREACHEDYOURDESTINATION = 37;
	public static final int IDV_ONLEFT = 38;
	public static final int IDV_ONRIGHT = 39;
	public static final int IDV_DESTINATION = 40;
	public static final int IDV_ARRIVINGAT = 41;
	public static final int IDV_WAYPOINT = 42;
	public static final int IDV_IN = 43;
	public static final int IDV_CONTINUE = 44;
	public static final int IDV_TAKE = 45;
	public static final int IDV_MAKEAUTURN = 46;
	public static final int IDV_BOARDFERRY = 47;
	public static final int IDV_LEAVEFERRY = 48;
	public static final int IDV_SPEEDLIMITEXCEEDED = 49;
	public static final int IDV_WARNING = 50;
	public static final int IDV_RECALCULATING = 51;
	public static final int IDV_PLEASEDRIVETOHIGHLIGHTEDROUTE = 52;
	public static final int IDV_ENTER = 53;
	public static final int IDV_OVERPASS = 54;
	public static final int IDV_UNDERPASS = 55;
	public static final int IDV_TUNNEL = 56;
	public static final int IDV_TAKERAMP = 57;
	public static final int IDV_TAKETHEHIGHWAY = 58;
	public static final int IDV_TAKETHEMOTORWAY = 59;
	public static final int IDV_APPROACHING = 60;
	public static final int IDV_TOLLGATE = 61;
	public static final int IDV_TAKEEXIT = 62;
	public static final int IDV_ON = 63;
	public static final int IDV_ONTO = 64;
	public static final int IDV_TO = 65;
	public static final int IDV_TOWARD = 66;
	public static final int IDV_CROSSBRIDGE = 67;
	public static final int IDV_METERN = 68;
	public static final int IDV_HABENSIEIHR = 69;
	public static final int IDV_SIEHABENIHR = 70;
	public static final int IDV_REACHED = 71;
	
	public static final int IDV_BEARLEFT2 = 72;
	public static final int IDV_BEARRIGHT2 = 73;
	public static final int IDV_KEEPLEFT2 = 74;
	public static final int IDV_KEEPRIGHT2 = 75;
	public static final int IDV_MAKEAUTURN2 = 76;
	
	/** for Ferry */
	public static final int IDV_BOARDFERRY2 = 77;
	/** for Toll */
	public static final int IDV_TOLLGATE2 = 78;
	public static final int IDV_TOLLGATE3 = 79;
	
	public static final int IDV_INDIREZIONE = 80;
	public static final int IDV_COMETO = 81;
	public static final int IDV_ENDIRECTIONDU = 82;
	public static final int IDV_ARRIVEEA = 83;
	public static final int IDV_SADRZTEVLAVO = 84;
	public static final int IDV_SADRZTEVPRAVO = 85;
	
	public static final int IDV_DESTINATIONADDRESS = 86;
	public static final int IDV_PLEASEDRIVESAFELY = 87;
	public static final int IDV_METER = 88;
	
	/**
	 * The highest index is 89, so a table needs 90 entries for every constant to resolve. loadText
	 * compares the split count only with the trailer's nCount, not with this number.
	 */
	public static final int IDV_ARRIVEAT2 = 89;
}
