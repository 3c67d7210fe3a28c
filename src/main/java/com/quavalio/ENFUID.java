/*
 * Identifies a map feature by country code, dataset, main and sub mesh indexes, level and sequence
 * number. equals and hashCode both use all six fields, so it can serve as a hash key. getBytes
 * packs the same fields into a 16-byte record.
 */
package com.quavalio;

import com.util.StringUtil;

public class ENFUID {
	public short wCountryCode;
	public short wDatasetID;
	public int lMainMeshIndex;
	public int lSubMeshIndex;
	public short wLevel;
	public short wSeqID;
	

	@Override
	public String toString() {
		return "ENFUID [wCountryCode=" + wCountryCode + ", wDatasetID=" + wDatasetID + ", lMainMeshIndex=" + lMainMeshIndex + ", lSubMeshIndex=" + lSubMeshIndex + ", wLevel=" + wLevel + ", wSeqID=" + wSeqID + "]";
	}

	/**
	 * Combines all six fields with the multiply-by-31 scheme; any field that equals starts
	 * comparing must be added here as well.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + lMainMeshIndex;
		result = prime * result + lSubMeshIndex;
		result = prime * result + wCountryCode;
		result = prime * result + wDatasetID;
		result = prime * result + wLevel;
		result = prime * result + wSeqID;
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
		ENFUID other = (ENFUID) obj;
		if (lMainMeshIndex != other.lMainMeshIndex)
			return false;
		if (lSubMeshIndex != other.lSubMeshIndex)
			return false;
		if (wCountryCode != other.wCountryCode)
			return false;
		if (wDatasetID != other.wDatasetID)
			return false;
		if (wLevel != other.wLevel)
			return false;
		if (wSeqID != other.wSeqID)
			return false;
		return true;
	}
	
	/**
	 * Offsets follow the field widths: wCountryCode 0, wDatasetID 2, lMainMeshIndex 4,
	 * lSubMeshIndex 8, wLevel 12, wSeqID 14, ending at 16. Byte order is whatever the StringUtil
	 * converters produce.
	 */
	public byte[] getBytes()
	{
		// layout: short, short, int, int, short, short
		byte bytes[] = new byte[16];

		System.arraycopy(StringUtil.shortToBytes(wCountryCode), 0, bytes, 0, 2);
		System.arraycopy(StringUtil.shortToBytes(wDatasetID), 0, bytes, 2, 2);
		System.arraycopy(StringUtil.intToBytes(lMainMeshIndex), 0, bytes, 4, 4);
		System.arraycopy(StringUtil.intToBytes(lSubMeshIndex), 0, bytes, 8, 4);
		System.arraycopy(StringUtil.shortToBytes(wLevel), 0, bytes, 12, 2);
		System.arraycopy(StringUtil.shortToBytes(wSeqID), 0, bytes, 14, 2);
		
		return bytes;
	}
}
