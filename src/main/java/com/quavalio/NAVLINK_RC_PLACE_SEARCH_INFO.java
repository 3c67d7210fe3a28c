/*
 * Holds one place search result as fixed-size byte buffers and converts it to and from a 1244-byte
 * flat record. An instance is filled by one of its constructors, by fill, or by one of the two
 * fillData overloads. The byte-array constructor parses the record with the same field order and
 * offsets that getBytes writes. Most of these paths then clear m_addrInfo and let makeAddressInfo
 * rebuild it from the buffers, and getFullAddress reads that address. getCategoryPosition and
 * getCategorySize give the location of the category field in the record.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class NAVLINK_RC_PLACE_SEARCH_INFO implements Serializable{

    private static final long serialVersionUID = 1L;
    
    /**
     * Written as two-byte values at offsets 8 and 10 of the record.
     */
    public short wCategory;
    public short wResultType;

    
    public ENPOINT ptResultWorld;
    /**
     * Each buffer length is that field's size in the 1244-byte record. The fill methods and the
     * parsing constructor reallocate at these lengths, but the array constructor keeps whatever
     * arrays it is given.
     */
    byte[] szCountry = new byte[96];
    
    byte[] szAdminArea = new byte[192];
    byte[] szSubAdminArea = new byte[96];
    byte[] szLocality = new byte[192];
    byte[] szSubLocality = new byte[96];
    byte[] szThoroughfare = new byte[256];
    byte[] szSubThoroughfare = new byte[48];
    byte[] szPostalCode = new byte[32];
    byte[] szFeatureName = new byte[192];
    byte[] szPhoneNumber = new byte[32];
    
    /**
     * Built from the buffers by makeAddressInfo, except that the AddressInfo constructor and the
     * five-argument fillData store an address that comes from elsewhere.
     */
    public AddressInfo m_addrInfo = null;
    
    /**
     * Set only by the AddressInfo constructor and never written to the record.
     */
    public String sCategory;
    
    /**
     * Leaves the buffers zero-filled and the point, address and category text null, so toString
     * needs a point set first because it calls ptResultWorld.toString.
     */
    public NAVLINK_RC_PLACE_SEARCH_INFO(){ }
    	

    /**
     * Sets the category to the fixed value 190 and the result type to 0, and keeps the given
     * address and point objects as they are. The address buffers stay zero-filled, so getBytes
     * writes an empty address even though getFullAddress reads from addrInfo. A feature name
     * longer than 192 encoded bytes throws ArrayIndexOutOfBoundsException.
     */
    public NAVLINK_RC_PLACE_SEARCH_INFO( AddressInfo addrInfo, String sFeatureName, ENPOINT pointWorld, String _sCategory){   
        
        ptResultWorld = pointWorld;
        wCategory =  190;
        wResultType = 0;    
        sCategory = _sCategory;
        m_addrInfo = addrInfo;
        szFeatureName = new byte[192];
        if(sFeatureName != null && sFeatureName.length() > 0)
            System.arraycopy(sFeatureName.getBytes(), 0, szFeatureName, 0, sFeatureName.getBytes().length);    
    }
    
    /**
     * Stores the caller's arrays by reference, so later changes to them show in this object.
     * getBytes copies fixed lengths, so each array must be at least its field size for
     * serialisation.
     */
    public NAVLINK_RC_PLACE_SEARCH_INFO(
    		ENPOINT ptResultWorld, short wCategory,
    		short wResultType, byte[] szCountry, byte[] szAdminArea, byte[] szSubAdminArea,
    		byte[] szLocality, byte[] szSubLocality, byte[] szThoroughfare, byte[] szSubThoroughfare, byte[] szPostalCode,
    		byte[] szFeatureName, byte[] szPhoneNumber ){
            
        this.ptResultWorld = ptResultWorld;
        this.wCategory = wCategory;
        this.wResultType = wResultType;
        this.ptResultWorld = ptResultWorld;   
        this.szCountry = szCountry;
        this.szAdminArea = szAdminArea;
        this.szSubAdminArea = szSubAdminArea;
        this.szLocality = szLocality;
        this.szSubLocality = szSubLocality;
        this.szThoroughfare = szThoroughfare;
        this.szSubThoroughfare = szSubThoroughfare;
        this.szPostalCode = szPostalCode;
        this.szFeatureName = szFeatureName;
        this.szPhoneNumber = szPhoneNumber;

        makeAddressInfo();
        
    }
    
    /**
     * Reads one record that starts at dwOffset, which needs dwOffset + 1244 bytes in pbySbcsStr,
     * or System.arraycopy throws. dwOffset is a local copy, so a caller walking several records
     * must add getBufferSize itself.
     */
    public NAVLINK_RC_PLACE_SEARCH_INFO(byte[] pbySbcsStr,int dwOffset){
        
        byte[] tempPoint = new byte[8];         
        byte[] tempCategory = new byte[2]; 
        byte[] tempResultType = new byte[2]; 
       
        szCountry = new byte[96]; 
        szAdminArea = new byte[192];
        szSubAdminArea = new byte[96];
        szLocality = new byte[192];
        szSubLocality = new byte[96];
        szThoroughfare = new byte[256];
        szSubThoroughfare = new byte[48];
        szPostalCode = new byte[32];
        szFeatureName = new byte[192];
        szPhoneNumber = new byte[32];

       
        // Offsets follow getBytes. With dwOffset 0, the country starts at 12 and the phone number
        // at 1212.
        System.arraycopy(pbySbcsStr, dwOffset, tempPoint, 0, 8);             
        dwOffset += 8;

        System.arraycopy(pbySbcsStr, dwOffset, tempCategory, 0, 2);    
        dwOffset += 2;
        
        System.arraycopy(pbySbcsStr, dwOffset, tempResultType, 0, 2);             
        dwOffset += 2;
        
        System.arraycopy(pbySbcsStr, dwOffset, szCountry, 0, 96);   
        dwOffset += 96;
        
        System.arraycopy(pbySbcsStr, dwOffset, szAdminArea, 0, 192);  
        dwOffset += 192;
        
        System.arraycopy(pbySbcsStr, dwOffset, szSubAdminArea, 0, 96);  
        dwOffset += 96;
        
        System.arraycopy(pbySbcsStr, dwOffset, szLocality, 0, 192);     
        dwOffset += 192;
        
        System.arraycopy(pbySbcsStr, dwOffset, szSubLocality, 0, 96);     
        dwOffset += 96;
        
        System.arraycopy(pbySbcsStr, dwOffset, szThoroughfare, 0, 256);  
        dwOffset += 256;
        
        
        System.arraycopy(pbySbcsStr, dwOffset, szSubThoroughfare, 0, 48);  
        dwOffset += 48;
        
        System.arraycopy(pbySbcsStr, dwOffset, szPostalCode, 0, 32);   
        dwOffset += 32;
        
        System.arraycopy(pbySbcsStr, dwOffset, szFeatureName, 0, 192);  
        dwOffset += 192; 
        
        System.arraycopy(pbySbcsStr, dwOffset, szPhoneNumber, 0, 32);   

        
        // The point and the two shorts are decoded only after all the copies, from the temporary
        // buffers.
        ptResultWorld = StringUtil.bytes2ENPOINT( tempPoint, 0);
        
       wCategory  = StringUtil.bytesToShort(tempCategory, 0);
       
       wResultType = StringUtil.bytesToShort(tempResultType, 0);
         
       makeAddressInfo();
       
    }
    /**
     * Unlike the array constructor, this copies every array into new buffers, so the caller keeps
     * its arrays. The point is still stored by reference.
     */
    public void fill(ENPOINT ptResultWorld, short wCategory,
    		short wResultType, byte[] szCountry, byte[] szAdminArea, byte[] szSubAdminArea,
    		byte[] szLocality, byte[] szSubLocality, byte[] szThoroughfare, byte[] szSubThoroughfare, byte[] szPostalCode,
    		byte[] szFeatureName, byte[] szPhoneNumber){
        
        this.ptResultWorld = ptResultWorld;
        this.wCategory = wCategory;
        this.wResultType = wResultType;
        
        this.szCountry = new byte[96]; 
        this.szAdminArea = new byte[192];
        this.szSubAdminArea = new byte[96];
        this.szLocality = new byte[192];
        this.szSubLocality = new byte[96];
        this.szThoroughfare = new byte[256];
        this.szSubThoroughfare = new byte[48];
        this.szPostalCode = new byte[32];
        this.szFeatureName = new byte[192];
        this.szPhoneNumber = new byte[32];

        // Each source is copied in full. A shorter array leaves a zero tail, a longer one throws
        // IndexOutOfBoundsException, and by then the buffers before it are already replaced.
        System.arraycopy(szCountry, 0, this.szCountry, 0, szCountry.length);
        System.arraycopy(szAdminArea, 0, this.szAdminArea, 0, szAdminArea.length);
        System.arraycopy(szSubAdminArea, 0, this.szSubAdminArea, 0, szSubAdminArea.length);
        System.arraycopy(szLocality, 0, this.szLocality, 0, szLocality.length);
        System.arraycopy(szSubLocality, 0, this.szSubLocality, 0, szSubLocality.length);
        System.arraycopy(szThoroughfare, 0, this.szThoroughfare, 0, szThoroughfare.length);
        System.arraycopy(szSubThoroughfare, 0, this.szSubThoroughfare, 0, szSubThoroughfare.length);
        System.arraycopy(szPostalCode, 0, this.szPostalCode, 0, szPostalCode.length);
        System.arraycopy(szFeatureName, 0, this.szFeatureName, 0, szFeatureName.length);
        System.arraycopy(szPhoneNumber, 0, this.szPhoneNumber, 0, szPhoneNumber.length);

        // The earlier address is dropped so that makeAddressInfo rebuilds it from the new fields.
        m_addrInfo = null;
        makeAddressInfo();
    }
    
    /**
     * Null or empty strings leave their buffer all zero. Other strings are encoded with the
     * platform default charset and must fit their buffer, for example 96 bytes for the country, or
     * System.arraycopy throws.
     */
    public void fillData(ENPOINT ptResultWorld, short wCategory,
    		short wResultType, String szCountry, String szAdminArea, String szSubAdminArea,
    		String szLocality, String szSubLocality, String szThoroughfare, String szSubThoroughfare, String szPostalCode,
    		String szFeatureName, String szPhoneNumber){
        
        this.ptResultWorld = ptResultWorld;
        this.wCategory = wCategory;
        this.wResultType = wResultType;
        
        this.szCountry = new byte[96]; 
        this.szAdminArea = new byte[192];
        this.szSubAdminArea = new byte[96];
        this.szLocality = new byte[192];
        this.szSubLocality = new byte[96];
        this.szThoroughfare = new byte[256];
        this.szSubThoroughfare = new byte[48];
        this.szPostalCode = new byte[32];
        this.szFeatureName = new byte[192];
        this.szPhoneNumber = new byte[32];

        if(szCountry != null && szCountry.length() > 0)
            System.arraycopy(szCountry.getBytes(), 0, this.szCountry, 0, szCountry.getBytes().length);
        if(szAdminArea != null && szAdminArea.length() > 0)
            System.arraycopy(szAdminArea.getBytes(), 0, this.szAdminArea, 0, szAdminArea.getBytes().length);
        if(szSubAdminArea != null && szSubAdminArea.length() > 0)
            System.arraycopy(szSubAdminArea.getBytes(), 0, this.szSubAdminArea, 0, szSubAdminArea.getBytes().length);
        if(szLocality != null && szLocality.length() > 0)
            System.arraycopy(szLocality.getBytes(), 0, this.szLocality, 0, szLocality.getBytes().length);
        if(szSubLocality != null && szSubLocality.length() > 0)
            System.arraycopy(szSubLocality.getBytes(), 0, this.szSubLocality, 0, szSubLocality.getBytes().length);
        if(szThoroughfare != null && szThoroughfare.length() > 0)
            System.arraycopy(szThoroughfare.getBytes(), 0, this.szThoroughfare, 0, szThoroughfare.getBytes().length);
        if(szSubThoroughfare != null && szSubThoroughfare.length() > 0)
            System.arraycopy(szSubThoroughfare.getBytes(), 0, this.szSubThoroughfare, 0, szSubThoroughfare.getBytes().length);
        if(szPostalCode != null && szPostalCode.length() > 0)
            System.arraycopy(szPostalCode.getBytes(), 0, this.szPostalCode, 0, szPostalCode.getBytes().length);
        if(szFeatureName != null && szFeatureName.length() > 0)
            System.arraycopy(szFeatureName.getBytes(), 0, this.szFeatureName, 0, szFeatureName.getBytes().length);
        if(szPhoneNumber != null && szPhoneNumber.length() > 0)
            System.arraycopy(szPhoneNumber.getBytes(), 0, this.szPhoneNumber, 0, szPhoneNumber.getBytes().length);

        m_addrInfo = null;
        makeAddressInfo();
    }
    
    /**
     * The address fields come from the lookup by point rather than from arguments. Only the
     * feature name and phone number are taken from the caller.
     */
    public void fillData(ENPOINT ptResultWorld, short wCategory,
            short wResultType, String szFeatureName, String szPhoneNumber){
        
        this.ptResultWorld = ptResultWorld;
        this.wCategory = wCategory;
        this.wResultType = wResultType;
        // A null result throws NullPointerException at the first field check below. m_addrInfo
        // keeps this looked-up object and is not rebuilt from the buffers, so getFullAddress shows
        // the looked-up address.
        m_addrInfo = StringUtil.GetAddressInfoByEnpoint(ptResultWorld);
        this.szCountry = new byte[96]; 
        this.szAdminArea = new byte[192];
        this.szSubAdminArea = new byte[96];
        this.szLocality = new byte[192];
        this.szSubLocality = new byte[96];
        this.szThoroughfare = new byte[256];
        this.szSubThoroughfare = new byte[48];
        this.szPostalCode = new byte[32];
        this.szFeatureName = new byte[192];
        this.szPhoneNumber = new byte[32];

        // Each address string is encoded with the platform default charset and must fit its
        // buffer, or System.arraycopy throws.
        if(m_addrInfo.strCountry != null && m_addrInfo.strCountry.length() > 0)
            System.arraycopy(m_addrInfo.strCountry.getBytes(), 0, this.szCountry, 0, m_addrInfo.strCountry.getBytes().length);
        if(m_addrInfo.strAdminArea != null && m_addrInfo.strAdminArea.length() > 0)
            System.arraycopy(m_addrInfo.strAdminArea.getBytes(), 0, this.szAdminArea, 0, m_addrInfo.strAdminArea.getBytes().length);
        if(m_addrInfo.strSubAdminArea != null && m_addrInfo.strSubAdminArea.length() > 0)
            System.arraycopy(m_addrInfo.strSubAdminArea.getBytes(), 0, this.szSubAdminArea, 0, m_addrInfo.strSubAdminArea.getBytes().length);
        if(m_addrInfo.strLocality != null && m_addrInfo.strLocality.length() > 0)
            System.arraycopy(m_addrInfo.strLocality.getBytes(), 0, this.szLocality, 0, m_addrInfo.strLocality.getBytes().length);
        if(m_addrInfo.strSubLocality != null && m_addrInfo.strSubLocality.length() > 0)
            System.arraycopy(m_addrInfo.strSubLocality.getBytes(), 0, this.szSubLocality, 0, m_addrInfo.strSubLocality.getBytes().length);
        if(m_addrInfo.strThoroughfare != null && m_addrInfo.strThoroughfare.length() > 0)
            System.arraycopy(m_addrInfo.strThoroughfare.getBytes(), 0, this.szThoroughfare, 0, m_addrInfo.strThoroughfare.getBytes().length);
        if(m_addrInfo.strSubThoroughfare != null && m_addrInfo.strSubThoroughfare.length() > 0)
            System.arraycopy(m_addrInfo.strSubThoroughfare.getBytes(), 0, this.szSubThoroughfare, 0, m_addrInfo.strSubThoroughfare.getBytes().length);
        if(m_addrInfo.strPostalCode != null && m_addrInfo.strPostalCode.length() > 0)
            System.arraycopy(m_addrInfo.strPostalCode.getBytes(), 0, this.szPostalCode, 0, m_addrInfo.strPostalCode.getBytes().length);
        if(szFeatureName != null && szFeatureName.length() > 0)
            System.arraycopy(szFeatureName.getBytes(), 0, this.szFeatureName, 0, szFeatureName.getBytes().length);
        if(szPhoneNumber != null && szPhoneNumber.length() > 0)
            System.arraycopy(szPhoneNumber.getBytes(), 0, this.szPhoneNumber, 0, szPhoneNumber.getBytes().length);

    }
    
    /**
     * Builds only when no address exists, which is why fill and the string fillData clear
     * m_addrInfo first. The feature name buffer is not passed.
     */
    public void makeAddressInfo()
    {
        if (m_addrInfo == null)
        {
        	m_addrInfo = new AddressInfo( szCountry,  szAdminArea,  szSubAdminArea,
        			 szLocality,  szSubLocality,  szThoroughfare,  szSubThoroughfare,
        			 szPostalCode, szPhoneNumber );

        }
    }
    
    /**
     * trim removes the zero padding along with spaces, so a 192-byte buffer holding a short name
     * decodes to just that name.
     */
    public String getFeatureName(){
        try {
            return new String(szFeatureName, "UTF-8").trim();
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
    

    
    /**
     * Returns an empty string when no address has been set or built.
     */
    public String getFullAddress(){
        if(m_addrInfo != null)
            return m_addrInfo.GetFullAddress(false);
        return "";
    }
    
    /**
     * Fields follow each other with no gaps. For example, the country starts at 12, after the
     * 8-byte point and the two 2-byte shorts, and the phone number ends at 1212 + 32 = 1244.
     */
    public byte[] getBytes(){
        
       
        byte[] temp = new byte[NAVLINK_RC_PLACE_SEARCH_INFO.getBufferSize()];
        
        // 8
        System.arraycopy(StringUtil.ENPOINT2Byte(ptResultWorld), 0, temp, 0, 8);
        // 2
        System.arraycopy(StringUtil.shortToBytes(wCategory), 0, temp, 8, 2);
        // 2
        System.arraycopy(StringUtil.shortToBytes(wResultType), 0, temp, 10, 2);
        // 96
        System.arraycopy(szCountry, 0, temp, 12, 96);
        // 192
        System.arraycopy(szAdminArea, 0, temp, 108, 192);
        // 96
        System.arraycopy(szSubAdminArea, 0, temp, 300, 96);
        // 192
        System.arraycopy(szLocality, 0, temp, 396, 192);
        // 96
        System.arraycopy(szSubLocality, 0, temp, 588, 96);
        // 256
        System.arraycopy(szThoroughfare, 0, temp, 684, 256);
        // 48
        System.arraycopy(szSubThoroughfare, 0, temp, 940, 48);
        // 32
        System.arraycopy(szPostalCode, 0, temp, 988, 32);
        // 192
        System.arraycopy(szFeatureName, 0, temp, 1020, 192);
        // 32
        System.arraycopy(szPhoneNumber, 0, temp, 1212, 32);
        // ==> 1244
        
        return temp;
    }
    
    /**
     * Only UnsupportedEncodingException is caught, so a null point or buffer throws out of this
     * method.
     */
    @Override
    public String toString() {
        String temp = "";
        String szTempFeatureName = "", szTempPhoneNumber = "";
        
        try {
            szTempFeatureName = new String(szFeatureName, "UTF-8");
            szTempPhoneNumber = new String(szPhoneNumber, "UTF-8");
            // The country alone is decoded with the platform default charset; the other buffers
            // are decoded as UTF-8.
            String localset = new String(szCountry);
            String AdminArea = new String(szAdminArea, "UTF-8");
            
            String SubAdminArea = new String(szSubAdminArea, "UTF-8");
            String Locality = new String(szLocality, "UTF-8");
            String SubLocality = new String(szSubLocality, "UTF-8");
            String Thoroughfare = new String(szThoroughfare, "UTF-8");
            String SubThoroughfare = new String(szSubThoroughfare, "UTF-8");
            String PostalCode = new String(szPostalCode, "UTF-8");
            String sizePT = ptResultWorld.toString();

            temp = "ptResultWorld = "+ sizePT +", " + "szFeatureName = " + szTempFeatureName.trim()
                    + ", szPhoneNumber = " + szTempPhoneNumber.trim()
                    + ", szCountry = " + localset.trim()
                    + ", szAdminArea = " + AdminArea.trim()
                    + ", szSubAdminArea = " + SubAdminArea.trim()
                    + ", szLocality = " + Locality.trim()
                    + ", szSubLocality = " + SubLocality.trim()
                    + ", szThoroughfare = " + Thoroughfare.trim()
                    + ", szSubThoroughfare = " + SubThoroughfare.trim()
                    + ", szPostalCode = " + PostalCode.trim();
            
            return temp;
            
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        
        
    }
    
    /**
     * Must match the end of the last field in getBytes and the total length that the parsing
     * constructor reads.
     */
    public static int getBufferSize(){
        return 1244;
    }
    
    /**
     * Matches the offset where getBytes writes wCategory, so a caller can find the category bytes
     * in a record without parsing the record.
     */
    public static int getCategoryPosition(){
        return 8;
    }
    
    /**
     * Size in bytes of the category field at that position, matching the two bytes written by
     * shortToBytes in getBytes.
     */
    public static int getCategorySize(){
        return 2;
    }
    
    
}
