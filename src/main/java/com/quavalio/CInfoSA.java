/*
 * Holds one service-area record: link and index, a name, a distance read through getDistance2Next,
 * and one byte per facility or fuel attribute. copy builds a separate instance field by field and
 * shares only the immutable name String.
 */
package com.quavalio;

public class CInfoSA {

	public int m_iLink;
	public int m_iIndex;
	private String m_pstrName;
	public int m_iDist;
	public byte m_bAS;			
	public byte m_bParking;
	public byte m_bGas;
	public byte m_bFood;
	public byte m_bOil;
	public byte m_bOilBrand;
	public byte m_bOilGrade;
	public byte m_bATM;
	public byte m_bLodge;
	public byte m_bPlay;
	
	public int getDistance2Next()
	{
		synchronized (this)
		{
			return m_iDist;
		}
	}
	
	public void setName(String strName)
	{
		synchronized (this) {
			m_pstrName = strName;
		}
	}
	
	public String getName() {
		synchronized (this) {
			return m_pstrName;
		}
	}
	
	/**
	 * Any field added to the class must also be copied here, or copies will carry that field's
	 * default value.
	 */
	public CInfoSA copy()
	{
		CInfoSA c = new CInfoSA();
		c.m_iLink = this.m_iLink;
		c.m_iIndex = this.m_iIndex;
		c.m_iDist = this.m_iDist;
		c.m_bGas = this.m_bGas;
		c.m_bAS = this.m_bAS;
		c.m_bParking = this.m_bParking;
		c.m_bFood = this.m_bFood;
		c.m_bOil = this.m_bOil;
		c.m_bOilBrand = this.m_bOilBrand;
		c.m_bOilGrade = this.m_bOilGrade;
		c.m_bATM = this.m_bATM;
		c.m_bLodge = this.m_bLodge;
		c.m_bPlay = this.m_bPlay;
		c.setName(this.m_pstrName);
		
		return c;
	}


	
	
}
