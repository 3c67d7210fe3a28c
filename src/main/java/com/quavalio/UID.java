/*
 * Identifier pairing an ENFUID object with an int. equals and hashCode both use the two fields,
 * with a null enfuid matching only another null and hashing as 0.
 */
package com.quavalio;

public class UID {
	public ENFUID 	enfuid = new ENFUID();
	public int		slinkuid;
	@Override
	public String toString() {
		return "UID [enfuid=" + enfuid + ", slinkuid=" + slinkuid + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((enfuid == null) ? 0 : enfuid.hashCode());
		result = prime * result + slinkuid;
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
		UID other = (UID) obj;
		if (enfuid == null) {
			if (other.enfuid != null)
				return false;
		} else if (!enfuid.equals(other.enfuid))
			return false;
		if (slinkuid != other.slinkuid)
			return false;
		return true;
	}
}
