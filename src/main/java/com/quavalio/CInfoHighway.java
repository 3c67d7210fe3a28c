/*
 * Holds one highway entry (link, index, state flag, type, name) and an optional service-area
 * record; setCInfoSA and copy store their own CInfoSA copy, so later changes to the passed record
 * do not reach this one.
 */
package com.quavalio;

/// 고속도로 정보 NAV 엔진 -> Occupant
public class CInfoHighway {

	public int 		m_iLink;
	public int 		m_iIndex;
	public boolean 	m_bState;
	public int 		m_eType;
	private String 	m_pstrName;
	private CInfoSA 	m_pSA;
	
	public void setName(String strName)
	{
		synchronized (this) {
			m_pstrName = strName;
		}
	}
	
	public String getName() {
		return m_pstrName;
		
	}
	
	public void setCInfoSA(CInfoSA pSA)
	{
		synchronized (this) {
			
			// pSA must not be null, since copy() is called on it; copy() below checks m_pSA first
			// for that reason.
			m_pSA = pSA.copy();
			
			
		}
		
	}
	
	public CInfoSA getCInfoSA() {
		return m_pSA;
	}
	
	public CInfoHighway copy() {
		CInfoHighway hw = new CInfoHighway();
		
		hw.m_iLink = m_iLink;
		hw.m_iIndex = m_iIndex;
		hw.m_bState = m_bState;
		hw.m_eType = m_eType;
		hw.setName(this.m_pstrName);
		
		if(m_pSA != null) 
		{
			hw.setCInfoSA(m_pSA);			
		}
		
		return hw;
	}
}
