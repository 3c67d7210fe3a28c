/*
 * Holds one city record: numeric country, state, area and county identifiers plus four fixed-width
 * byte buffers for the country, state, county and city names. Both constructors allocate the
 * buffers at their full widths before anything else. The field constructor then copies caller data
 * into them, and fillStructByByteArray overwrites every field except iCityIndex in place from a
 * packed 396-byte record. Equality, hashing and the text form all read those buffers, so two
 * records match only when every buffer byte agrees, including the zero padding after a name.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.util.Arrays;

public class CITYINFO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Byte widths of the packed record: the shorts and ints form a 12-byte header (2+2+4+4), and
	 * the four name widths add 384 more, for 396 in all.
	 */
	private static final int SIZE_INTEGER = 4, SIZE_SHORT = 2, SIZE_COUNTRY = 64, SIZE_STATE = 128, SIZE_COUNTY = 64, SIZE_CITY = 128;

	public short	wCountryCode;				////	country code
	public short	wStateID;					////	state id
	public int		ulAreaID;					////		area ID
	public int		ulCountyIndex;				////	county index
	public byte[]	szCountryName;				////	name of country
	public byte[]	szStateName;				////	name of state
	public byte[]	szCountyName;				////	name of county
	public byte[]	tszCityName;				////	name of city
	/**
	 * Starts at -1 and is set by neither constructor nor fillStructByByteArray, so callers assign
	 * it. It still takes part in equals and hashCode, so two records with identical data but
	 * different indexes are unequal.
	 */
	public int		iCityIndex = -1;				////	city index;

	public CITYINFO()
	{
		szCountryName = new byte[SIZE_COUNTRY];
		szStateName = new byte[SIZE_STATE];
		szCountyName = new byte[SIZE_COUNTY];
		tszCityName = new byte[SIZE_CITY];
	}

	public CITYINFO(short wCountryCode, short wStateID, int ulAreaID, int ulCountyIndex, byte[] szCountryName, byte[] szStateName, byte[] szCountyName, byte[] tszCityName)
	{
		this.szCountryName = new byte[SIZE_COUNTRY];
		this.szStateName = new byte[SIZE_STATE];
		this.szCountyName = new byte[SIZE_COUNTY];
		this.tszCityName = new byte[SIZE_CITY];

		this.wCountryCode = wCountryCode;
		this.wStateID = wStateID;
		this.ulAreaID = ulAreaID;
		this.ulCountyIndex = ulCountyIndex;

		// Each name is copied up to its buffer width and the rest stays zero. A 10-byte country
		// name fills bytes 0-9 of the 64, while a 200-byte city name keeps only its first 128
		// bytes. A null argument leaves that buffer all zero.
		if(szCountryName != null)
			System.arraycopy(szCountryName, 0, this.szCountryName, 0, szCountryName.length < SIZE_COUNTRY? szCountryName.length : SIZE_COUNTRY);
		if(szStateName != null)
			System.arraycopy(szStateName, 0, this.szStateName, 0, szStateName.length < SIZE_STATE? szStateName.length : SIZE_STATE);
		if(szCountyName != null)
			System.arraycopy(szCountyName, 0, this.szCountyName, 0, szCountyName.length < SIZE_COUNTY? szCountyName.length : SIZE_COUNTY);
		if(tszCityName != null)
			System.arraycopy(tszCityName, 0, this.tszCityName, 0, tszCityName.length < SIZE_CITY? tszCityName.length : SIZE_CITY);

	}

	/**
	 * Mixes every field, including iCityIndex and the full buffer contents through
	 * Arrays.hashCode, so it agrees with equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + iCityIndex;
		result = prime * result + Arrays.hashCode(szCountryName);
		result = prime * result + Arrays.hashCode(szCountyName);
		result = prime * result + Arrays.hashCode(szStateName);
		result = prime * result + Arrays.hashCode(tszCityName);
		result = prime * result + ulAreaID;
		result = prime * result + ulCountyIndex;
		result = prime * result + wCountryCode;
		result = prime * result + wStateID;
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CITYINFO other = (CITYINFO) obj;
		if (iCityIndex != other.iCityIndex)
			return false;
		if (!Arrays.equals(szCountryName, other.szCountryName))
			return false;
		if (!Arrays.equals(szCountyName, other.szCountyName))
			return false;
		if (!Arrays.equals(szStateName, other.szStateName))
			return false;
		if (!Arrays.equals(tszCityName, other.tszCityName))
			return false;
		if (ulAreaID != other.ulAreaID)
			return false;
		if (ulCountyIndex != other.ulCountyIndex)
			return false;
		if (wCountryCode != other.wCountryCode)
			return false;
		if (wStateID != other.wStateID)
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Decodes each buffer with the platform default charset and trims it, which strips the
		// trailing zero padding because trim drops characters at or below the space.
		return "CITYINFO [wCountryCode=" + wCountryCode + ", wStateID=" + wStateID + ", ulAreaID=" + ulAreaID + ", ulCountyIndex=" + ulCountyIndex + ", szCountryName=" + (new String(szCountryName)).trim() + ", szStateName=" + (new String(szStateName)).trim() + ", szCountyName="
				+ (new String(szCountyName)).trim() + ", tszCityName=" + (new String(tszCityName)).trim() + ", iCityIndex=" + iCityIndex + "]";
	}

	/**
	 * Offsets from inOffset: country name at 12, state at 76, county at 204, city at 268; `in` must
	 * hold at least inOffset + 396 bytes or arraycopy throws.
	 */
	public void fillStructByByteArray(byte[] in, int inOffset)
	{
		// Reads the 12-byte header in the order wCountryCode, wStateID, ulAreaID, ulCountyIndex,
		// then copies full buffer widths, so any bytes after a name's terminator are copied as
		// well.
		wCountryCode = StringUtil.bytesToShort(in, inOffset);
		wStateID = StringUtil.bytesToShort(in, inOffset + SIZE_SHORT);
		ulAreaID = StringUtil.bytesToInt(in, inOffset + 2 * SIZE_SHORT);
		ulCountyIndex = StringUtil.bytesToInt(in, inOffset + 2 * SIZE_SHORT + SIZE_INTEGER);
		System.arraycopy(in, inOffset + 2 * SIZE_SHORT + 2 * SIZE_INTEGER, szCountryName, 0, SIZE_COUNTRY);
		System.arraycopy(in, inOffset + 2 * SIZE_SHORT + 2 * SIZE_INTEGER + SIZE_COUNTRY, szStateName, 0, SIZE_STATE);
		System.arraycopy(in, inOffset + 2 * SIZE_SHORT + 2 * SIZE_INTEGER + SIZE_COUNTRY + SIZE_STATE, szCountyName, 0, SIZE_COUNTY);
		System.arraycopy(in, inOffset + 2 * SIZE_SHORT + 2 * SIZE_INTEGER + SIZE_COUNTRY + SIZE_STATE + SIZE_COUNTY, tszCityName, 0, SIZE_CITY);
	}
}
