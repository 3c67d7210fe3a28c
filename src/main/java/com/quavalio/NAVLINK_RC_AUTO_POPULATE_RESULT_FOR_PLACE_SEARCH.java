/*
 * Holds one auto-populate place search result in fixed-size byte buffers and turns it into a
 * 1348-byte flat record. fillBytes copies every field from raw buffers. fillDatas takes the title
 * and locality as strings and resets the other fields. Both then rebuild the AddressInfo through
 * makeAddressInfo, which getFullAddress reads. getTitle decodes the title buffer, and getBytes
 * writes all fields at fixed offsets whose total matches getBufferSize.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAVLINK_RC_AUTO_POPULATE_RESULT_FOR_PLACE_SEARCH implements Serializable{

    private static final long serialVersionUID = 1L;
    
	public AddressInfo m_addrInfo = null;
	
	/**
	 * Stays -1 until fillDatas stores the caller's icon id; fillBytes leaves it unchanged.
	 */
	public int categoryIconId = -1;
	
	int byAutoPopulateType = 0;
	int isFuzzy = 0;
	
	int byNVCTreeMeshDepth = 0;
	int byScore = 0;
	int iNVCTreeMeshID = 0;		// Mesh id
	/**
	 * These buffer lengths are the field sizes in the flat record that getBytes writes, and each
	 * fill method reallocates them at the same lengths.
	 */
	byte[] ullObjectID = new byte[8];
	byte[] dwPlaceDictionaryObjectOffset = new byte[4];
	int nNumberOfObject = 0;
	byte[] dwReserved = new byte[16];

	public ENPOINT ptResult;
	byte[] szAutoPopulate = new byte[260];
	byte[] szCountry = new byte[96];
	byte[] szAdminArea = new byte[192];
	byte[] szLocality = new byte[192];
	byte[] szStreet = new byte[256];
	byte[] szHouseNumber = new byte[48];
	byte[] szPostalCode = new byte[32];
	byte[] szFeatureName = new byte[192];
	byte[] szPhoneNumber = new byte[32];
	
	/**
	 * Each source array must hold at least the number of bytes copied for its field (8, 4, 260, 96
	 * and so on), or System.arraycopy throws; a null array throws NullPointerException. Longer
	 * arrays are cut to the field size. The dwReserved argument is not copied.
	 */
	public void fillBytes(int byAutoPopulateType, int isFuzzy, int byNVCTreeMeshDepth, int byScore, int iNVCTreeMeshID, 
			ENPOINT ptResult, byte[] ullObjectID, byte[] dwPlaceDictionaryObjectOffset, int nNumberOfObject,
			byte[] dwReserved, byte[] szAutoPopulate, byte[] szCountry, byte[] szAdminArea, byte[] szLocality,
			byte[] szStreet, byte[] szHouseNumber, byte[] szPostalCode, byte[] szFeatureName, byte[] szPhoneNumber){
		
		this.byAutoPopulateType = byAutoPopulateType;
		this.isFuzzy = isFuzzy;
		this.byNVCTreeMeshDepth = byNVCTreeMeshDepth;
		this.byScore = byScore;
		this.iNVCTreeMeshID = iNVCTreeMeshID;
		
		// A missing point becomes (0, 0), and a new ENPOINT is made in either case, so the
		// caller's point object is not kept.
		if(ptResult == null)
            ptResult = new ENPOINT(0, 0);
		
        this.ptResult = new ENPOINT(ptResult.x, ptResult.y); 
		this.ullObjectID = new byte[8];
		this.dwPlaceDictionaryObjectOffset = new byte[4];
		
		System.arraycopy(ullObjectID, 0, this.ullObjectID, 0, 8);
		System.arraycopy(dwPlaceDictionaryObjectOffset, 0, this.dwPlaceDictionaryObjectOffset, 0, 4);
		
		this.nNumberOfObject = nNumberOfObject;
		// the reserved bytes are left zeroed
		this.dwReserved = new byte[16];
		System.arraycopy(this.dwReserved, 0, this.dwReserved, 0, 16);
		
		this.szAutoPopulate = new byte[260];
		this.szCountry = new byte[96];
		this.szAdminArea = new byte[192];
		this.szLocality = new byte[192];
		this.szStreet = new byte[256];
		this.szHouseNumber = new byte[48];
		this.szPostalCode = new byte[32];
		System.arraycopy(szAutoPopulate, 0, this.szAutoPopulate, 0, 260);
		System.arraycopy(szCountry, 0, this.szCountry, 0, 96);
		System.arraycopy(szAdminArea, 0, this.szAdminArea, 0, 192);
		System.arraycopy(szLocality, 0, this.szLocality, 0, 192);
		System.arraycopy(szStreet, 0, this.szStreet, 0, 256);
		System.arraycopy(szHouseNumber, 0, this.szHouseNumber, 0, 48);
		System.arraycopy(szPostalCode, 0, this.szPostalCode, 0, 32);
		
		this.szFeatureName = new byte[192];
		this.szPhoneNumber = new byte[32];
		System.arraycopy(szFeatureName, 0, this.szFeatureName, 0, 192);
		System.arraycopy(szPhoneNumber, 0, this.szPhoneNumber, 0, 32);
		
		// The address is built again from the current fields, so a refill does not keep the
		// AddressInfo from the first fill.
		m_addrInfo = null;
		makeAddressInfo();
	}
	
	/**
	 * Returns false when a string's encoded bytes are longer than its buffer (260 for the title,
	 * 192 for the locality). By then the type, the point and the cleared buffers are already set,
	 * the title may already be copied, and the fields reset below keep their earlier values.
	 */
	public boolean fillDatas(int fkAutoPopulate, ENPOINT ptResult, String szAutoPopulate, String szLocality, int categoryIcon){
		this.byAutoPopulateType = fkAutoPopulate;
		
		if(ptResult == null)
            ptResult = new ENPOINT(0, 0);
		
        this.ptResult = new ENPOINT(ptResult.x, ptResult.y); 	
		
		this.szAutoPopulate = new byte[260];
		this.szStreet = new byte[256];
		this.szLocality = new byte[192];
		try{
			// Bytes come from the platform default charset, and the rest of the buffer stays zero,
			// which getTitle's trim removes.
			if(szAutoPopulate != null)
				System.arraycopy(szAutoPopulate.getBytes(), 0, this.szAutoPopulate, 0, szAutoPopulate.getBytes().length);
			if(szLocality != null)
				System.arraycopy(szLocality.getBytes(), 0, this.szLocality, 0, szLocality.getBytes().length);
		}catch(ArrayIndexOutOfBoundsException e){
			return false;
		}
		
		this.categoryIconId = categoryIcon;
		
		// Every value not passed in is reset, so nothing from an earlier fill reaches getBytes or
		// the address.
		this.isFuzzy = 0;
		this.byNVCTreeMeshDepth = 0;
		this.byScore = 0;
		this.iNVCTreeMeshID = 0;
		this.ullObjectID = new byte[8];
		this.dwPlaceDictionaryObjectOffset = new byte[4];
		this.nNumberOfObject = 0;
		this.dwReserved = new byte[16];
		this.szCountry = new byte[96];
		this.szAdminArea = new byte[192];
		this.szStreet = new byte[256];
		this.szHouseNumber = new byte[48];
		this.szPostalCode = new byte[32];
		this.m_addrInfo = null;
		this.szFeatureName = new byte[192];
		this.szPhoneNumber = new byte[32];
		
		makeAddressInfo();
		
		return true;
	}
	
	public int getType(){
		return byAutoPopulateType;
	}
	
	/**
	 * trim also drops the zero padding, because it removes characters up to U+0020 from both ends.
	 * Java always supports UTF-8, so the catch branch is not reached in practice.
	 */
	public String getTitle(){
		try {
			return new String(szAutoPopulate, "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}
	
	/**
	 * Builds the address only when none exists, so a caller must clear m_addrInfo first to pick up
	 * new buffer contents. The feature name and house number buffers are not passed.
	 */
	public void makeAddressInfo()
    {
        if (m_addrInfo == null)
        {
            m_addrInfo = new AddressInfo(szCountry, szAdminArea, szStreet, szLocality, null, null, null, szPostalCode, szPhoneNumber);
        }
    }
	
	/**
	 * Returns an empty string until a fill method has built the address.
	 */
	public String getFullAddress(){
	    if(m_addrInfo != null)
	        return m_addrInfo.GetFullAddress(false);
	    return "";
	}
	
	/**
	 * Fields follow each other with no gaps in the order below. For example, the title starts at
	 * 48: 4 one-byte values, the 4-byte mesh id, the 8-byte point, the 8-byte object id, the
	 * 4-byte offset, the 4-byte count and 16 reserved bytes.
	 */
	public byte[] getBytes()
    {
        byte[] bytes = new byte[getBufferSize()];
        // 4
        System.arraycopy(StringUtil.intTo1Bytes(byAutoPopulateType), 0, bytes, 0, 1);
        System.arraycopy(StringUtil.intTo1Bytes(isFuzzy), 0, bytes, 1, 1);
        System.arraycopy(StringUtil.intTo1Bytes(byNVCTreeMeshDepth), 0, bytes, 2, 1);
        System.arraycopy(StringUtil.intTo1Bytes(byScore), 0, bytes, 3, 1);
        // 4
        System.arraycopy(StringUtil.intToBytes(iNVCTreeMeshID), 0, bytes, 4, 4);
        // 8
        System.arraycopy(StringUtil.ENPOINT2Byte(ptResult), 0, bytes, 8, 8);
        // 8
        System.arraycopy(ullObjectID, 0, bytes, 16, 8);
        // 4
        System.arraycopy(dwPlaceDictionaryObjectOffset, 0, bytes, 24, 4);
        // 4
        System.arraycopy(StringUtil.intToBytes(nNumberOfObject), 0, bytes, 28, 4);
        // 16
        System.arraycopy(dwReserved, 0, bytes, 32, 16);
        // 260
        System.arraycopy(szAutoPopulate, 0, bytes, 48, 260);
        // 96
        System.arraycopy(szCountry, 0, bytes, 308, 96);
        // 192
        System.arraycopy(szAdminArea, 0, bytes, 404, 192);
        // 192
        System.arraycopy(szLocality, 0, bytes, 596, 192);
        // 256
        System.arraycopy(szStreet, 0, bytes, 788, 256);
        // 48
        System.arraycopy(szHouseNumber, 0, bytes, 1044, 48);
        // 32
        System.arraycopy(szPostalCode, 0, bytes, 1092, 32);
        // 192
        System.arraycopy(szFeatureName, 0, bytes, 1124, 192);
        // 32
        System.arraycopy(szPhoneNumber, 0, bytes, 1316, 32);
        // ==> 1348

        return bytes;
    }
	
	/**
	 * Must equal the end of the last field that getBytes writes: the phone number starts at 1316
	 * and is 32 bytes long, which gives 1348.
	 */
	public static int getBufferSize(){
		return 1348;
	}
}
