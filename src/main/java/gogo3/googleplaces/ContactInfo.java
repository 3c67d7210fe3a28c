package gogo3.googleplaces;

import com.quavalio.AddressInfo;

/**
 * Information of business contact.
 * @className : ContactInfo
 */
public class ContactInfo{
    /** Display name */
    public String   displayName;
    /** Full address */
    public String   fullAddrss;
    
    /**
     * Instantiates a new contact info.
     */
    public ContactInfo(){
        // default constructor
    }
    
    /**
     * Instantiates a new contact info.
     * @param DisplayName the display name
     * @param FullAddress the full address
     */
    public ContactInfo(String DisplayName, String FullAddress){
        displayName = DisplayName;
        fullAddrss = FullAddress;
    }
    
    /**
     * Set display name
     * @param name the display name
     */
    public void setName(String name){
        displayName = name;
    }
    
    /**
     * Sets the address.
     * @param addr the new address
     */
    public void setAddress(String addr){
        fullAddrss = addr;
    }
    
    /**
     * Sets the address.
     * @param addrs the new address
     */
    public void setAddress(String[] addrs){
        // addrs must hold at least five entries, or this throws ArrayIndexOutOfBoundsException.
        // Indices 0 to 4 go to the non-null constructor slots in order. Only the resulting full
        // address string is kept, not the AddressInfo.
        AddressInfo m_addrInfo = new AddressInfo(addrs[0], addrs[1], null, addrs[2], null, addrs[3], null, addrs[4]);
        fullAddrss = m_addrInfo.GetFullAddress(false);
    }
}
