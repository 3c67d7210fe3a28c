/*
 * Serializable value describing a state by three int codes and up to three names, with a display
 * string built from the name and abbreviation. equals and hashCode compare the same five fields:
 * the three codes plus tszStateName and tszStateAbbName. Two objects that differ only in
 * tszStateNameSyncWithLanguage therefore count as equal and hash alike.
 */
package com.quavalio;

import gogo3.definitions.Resource;

import java.io.Serializable;

public class STATEINFO implements Serializable {
	private static final long serialVersionUID = 1L;
	public int wCountryCode;
	public int wDatasetID;
	public int ulAdminAreaCode;
	public String tszStateName;
	public String tszStateNameSyncWithLanguage;
	public String tszStateAbbName;
	
	public STATEINFO() {
		
	}
	
	/**
	 * This form sets tszStateNameSyncWithLanguage to an empty string rather than leaving it null.
	 */
	public STATEINFO(int wCountryCode, int wDatasetID, int ulAdminAreaCode,
			String tszStateName, String tszStateAbbName) {
		super();
		this.wCountryCode = wCountryCode;
		this.wDatasetID = wDatasetID;
		this.ulAdminAreaCode = ulAdminAreaCode;
		this.tszStateNameSyncWithLanguage = "";
		this.tszStateName = tszStateName;
		this.tszStateAbbName = tszStateAbbName;
	}

	public STATEINFO(int wCountryCode, int wDatasetID, int ulAdminAreaCode,
			String tszStateNameSyncWithLanguage, String tszStateName, String tszStateAbbName) {
		super();
		this.wCountryCode = wCountryCode;
		this.wDatasetID = wDatasetID;
		this.ulAdminAreaCode = ulAdminAreaCode;
		this.tszStateNameSyncWithLanguage = tszStateNameSyncWithLanguage;
		this.tszStateName = tszStateName;
		this.tszStateAbbName = tszStateAbbName;
	}

	@Override
	public String toString() {
		return "STATEINFO [wCountryCode=" + wCountryCode + ", wDatasetID="
				+ wDatasetID + ", ulAdminAreaCode=" + ulAdminAreaCode
				+ ", tszStateName=" + tszStateName
				+ ", tszStateNameSyncWithLanguage="
				+ tszStateNameSyncWithLanguage + ", tszStateAbbName="
				+ tszStateAbbName + "]";
	}

	/**
	 * Uses the usual 31-multiplier chain, and a null name adds 0, matching the null checks in
	 * equals.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((tszStateAbbName == null) ? 0 : tszStateAbbName.hashCode());
		result = prime * result
				+ ((tszStateName == null) ? 0 : tszStateName.hashCode());
		result = prime * result + ulAdminAreaCode;
		result = prime * result + wCountryCode;
		result = prime * result + wDatasetID;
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
		STATEINFO other = (STATEINFO) obj;
		if (tszStateAbbName == null) {
			if (other.tszStateAbbName != null)
				return false;
		} else if (!tszStateAbbName.equals(other.tszStateAbbName))
			return false;
		if (tszStateName == null) {
			if (other.tszStateName != null)
				return false;
		} else if (!tszStateName.equals(other.tszStateName))
			return false;
		if (ulAdminAreaCode != other.ulAdminAreaCode)
			return false;
		if (wCountryCode != other.wCountryCode)
			return false;
		if (wDatasetID != other.wDatasetID)
			return false;
		return true;
	}
	
	/**
	 * Joins the name and abbreviation, skipping either one when it is null or empty. Name "Alpha"
	 * and abbreviation "AB" give "Alpha, AB", or "Alpha (AB)" when Resource.TARGET_APP is 18. An
	 * empty name with abbreviation "AB" gives a result that starts with the separator, such as ",
	 * AB".
	 */
	public String getStateInfoString() {
		StringBuilder builder = new StringBuilder();
		if( tszStateName != null && tszStateName.length() > 0 )
			builder.append( tszStateName );
		if(	tszStateAbbName != null && tszStateAbbName.length() > 0 ) {
			if ( Resource.TARGET_APP != 18 )
			{
				builder.append( ", " );
				builder.append( tszStateAbbName );
			}
			else
			{
				builder.append( " (" + tszStateAbbName + ")" );
			}
		}
		return builder.toString();
	}
}
