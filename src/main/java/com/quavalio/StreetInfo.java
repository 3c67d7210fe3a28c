package com.quavalio;

import java.io.Serializable;

/**
 * One row of the street list: its index in the engine's street list and its name.
 */
public class StreetInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int		iStreetListIndex;
	public String	pszStreetName;

	public StreetInfo(int iStreetListIndex, String pszStreetName)
	{
		this.iStreetListIndex = iStreetListIndex;
		this.pszStreetName = pszStreetName;
	}

	/**
	 * A String is equal when it is this street's name, so a row can be compared with a list text
	 * such as the "no result" one. Anything else compares by identity.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof String)
			return obj.equals(pszStreetName);
		return super.equals(obj);
	}
}
