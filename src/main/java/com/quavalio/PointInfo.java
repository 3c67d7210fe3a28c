/*
 * Represents a named map location: integer coordinates, an AddressInfo, a display name and a SAMPA
 * string, plus an auto-added flag and a category ID. -1 marks unset coordinates and category. The
 * no-arg constructor and ResetInfo establish that state, and the other constructor applies only
 * arguments that are not -1 or null. Address handling differs by method: the constructor shares
 * the given object, setters copy into the existing one, and CopyPoint creates a fresh one.
 */
package com.quavalio;

import gogo3.ennavcore2.EnNavCore2Activity;
import gogo3.ennavcore2.R;

import java.io.Serializable;

public class PointInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Only CopyPoint reads this, to fetch the fallback name when the source's name is null. While
	 * it is null, that fallback is an empty string.
	 */
	EnNavCore2Activity context;
	public int m_x;                                                                                                                            
	public int m_y;                                                                                                                            
	public AddressInfo m_AddrInfo;                                                                                                                  
	public String m_strName;                               
	public String m_strSAMPA;                              
	public boolean isAutoAdded;
	public int categoryID;
	
	public PointInfo()
	{
		m_AddrInfo = new AddressInfo();
		ResetInfo();
	}
	
	@Override
	public String toString() {
		return GetFullAddress() + ", x: " + m_x +" y: "+ m_y;
	}

	/**
	 * Starts from the reset state, so a -1 or null argument leaves the reset value. addrInfo is
	 * stored by reference, not copied, so later changes to it, including ResetInfo on this object,
	 * reach the caller's object.
	 */
	public PointInfo( int ax, int ay, 
                    AddressInfo addrInfo, 
                    String strName, 
                    String strSAMPA )
	{
		this();
		
		if( ax != -1 )
			m_x = ax;
		if( ay != -1)
			m_y = ay;
		if( addrInfo != null )
			m_AddrInfo = addrInfo;                                                                                         
		if( strName != null )
			m_strName = strName;                               
		if( strSAMPA != null )                                                                           
			m_strSAMPA = strSAMPA;
		this.categoryID = -1;
	}
	
	/**
	 * Clears the existing AddressInfo in place rather than replacing it, so every holder of that
	 * reference sees it cleared; m_AddrInfo must not be null. isAutoAdded is left as it is.
	 */
	public void ResetInfo()
	{
		m_x = -1;
		m_y = -1;
		m_AddrInfo.Reset();
		m_strName = "";
		m_strSAMPA = "";
		this.categoryID = -1;
	}

	/**
	 * Makes an independent copy: a new AddressInfo receives the source's address, and the names go
	 * into new strings. A null source name becomes the UNNAMEDPOI text when context is set,
	 * otherwise an empty string. A null SAMPA stays null, and a null pPointInfo throws
	 * NullPointerException.
	 */
	public void CopyPoint( PointInfo pPointInfo )
	{
		m_x = pPointInfo.GetX();
		m_y = pPointInfo.GetY();
		m_AddrInfo = new AddressInfo();
		m_AddrInfo.CopyAddrInfo( pPointInfo.GetAddressInfo() );
		
		m_strName = null == pPointInfo.m_strName? ( null == context? "" : context.getResources().getText( R.string.UNNAMEDPOI ).toString() ) : new String( pPointInfo.GetName() );
		m_strSAMPA = null == pPointInfo.m_strSAMPA? null : new String( pPointInfo.GetSAMPA() );
		this.isAutoAdded = pPointInfo.isAutoAdded;
		this.categoryID = pPointInfo.categoryID;
	}

	/**
	 * Applies every argument: -1 coordinates are stored as given, the address is copied into the
	 * existing AddressInfo, and null strings become empty. categoryID and isAutoAdded are not
	 * touched.
	 */
	public void SetPointInfo( int ax, int ay, 
                            AddressInfo addrInfo, 
                            String strName, 
                            String strSAMPA )
	{
		m_x = ax;
		m_y = ay;
		m_AddrInfo.CopyAddrInfo( addrInfo );

		if( strName != null )
			m_strName = strName;
		else
			m_strName = "";                               
		if( strSAMPA != null )
			m_strSAMPA = strSAMPA;                                                                           
		else
			m_strSAMPA = "";  
	}

	
	public void SetX( int ax ){
		m_x = ax;
	}
	
	public void SetY( int ay )
	{
		m_y = ay;
	}
	
	public void SetPoint( ENPOINT ptDef )
	{
		m_x = ptDef.x;
		m_y = ptDef.y;
	}

	public void SetAddress( AddressInfo sAddrInfo )
	{                                                                                                          
		m_AddrInfo.CopyAddrInfo( sAddrInfo );
	}

	/**
	 * Stores the value as given, so unlike SetPointInfo a null name stays null.
	 */
	public void SetName( String strName )
	{                                                                                                          
		m_strName = strName;
	}

	public void SetSAMPA( String strSAMPA )
	{                                                                                                          
		m_strSAMPA = strSAMPA;
	}
	public void SetCategoryID(int categoryid){
		this.categoryID = categoryid;
	}

	public int GetX()
	{                                                                                                                
		return m_x;                                                                                 
	}

	public int GetY()
	{                                                                                                                
		return m_y;                                                                                 
	}

	/**
	 * Returns a new ENPOINT on each call, so changing it does not move this point.
	 */
	public ENPOINT GetPoint()
	{                                                                                            
		ENPOINT ptEnPointD = new ENPOINT();
		ptEnPointD.x = m_x;
		ptEnPointD.y = m_y;
		return ptEnPointD;                                                                             
	}

	/**
	 * Returns the live AddressInfo, not a copy, so changes made through it alter this point's
	 * address.
	 */
	public AddressInfo GetAddressInfo()                                                                 
	{                                                                                                          
		return m_AddrInfo;                                                                                                     
	}

	public String GetHouseNo()
	{                                                                                                                   
		return m_AddrInfo.strSubThoroughfare;
	}

	public String GetStName()
	{                                                                                                                   
		return m_AddrInfo.strThoroughfare;
	}

	public String GetCity()
	{                                                                                                                   
		return m_AddrInfo.strLocality;
	}

	public String GetState()
	{                                                                                                                   
		return m_AddrInfo.strAdminArea;
	}

	public String GetZipcode()
	{                                                                                                                   
		return m_AddrInfo.strPostalCode;
	}

	public String GetPhoneNo()
	{                                                                                                                   
		return m_AddrInfo.strPhoneNo;
	}

	public String GetName()
	{                                                                                                                   
		return m_strName;
	}

	public String GetSAMPA()
	{                                                                                                                   
		return m_strSAMPA;
	}
	
	public String GetFullAddress( boolean forwardslash )
	{                                                                                          
		return m_AddrInfo.GetFullAddress( forwardslash );
	}
	
	/**
	 * Equivalent to GetFullAddress(false); toString builds on it.
	 */
	public String GetFullAddress( ) {
		return m_AddrInfo.GetFullAddress(false);
	}
}
