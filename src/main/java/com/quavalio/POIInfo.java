/*
 * Holds a point-of-interest record: identifiers, indexes for name, city, street and phone data,
 * house numbers, a brand index, a side-on-link byte, coordinates and a nested fuel-type bit set.
 * Only FULETYPE has a byte decoder in this class; both toString methods format values for logging.
 */
package com.quavalio;

public class POIInfo {
	public short wDatasetID;
	public short wCategory;
	public  int ulDivisionCode;
	public int ulSeqPOIID;
	public int ulSeqLinkID;
	public int lPOINameInfoIndex;
	public int lCityInfoIndex;
	public int lStreetInfoIndex;
	public int lPhoneNumberInfoIndex;
	public  int ulFirstHouseNumber;
	public int ulSecondHouseNumber;
	public short wBrandIndex;
	/**
	 * Created eagerly so fillStructByByte can be called on it without a null check.
	 */
	public FULETYPE byFueltype = new FULETYPE();
	public byte bySideOnLink;
	public int lx;
	public int ly;
	public static class FULETYPE
	{
		public boolean byGasoline;
		public boolean byE85;
		public boolean byHydrogen;
		public boolean byCNG;
		public boolean byLPG;
		public boolean byDiesel;
		public boolean byBiodiesel;
		public boolean byElectric;
		public boolean byFastCharging;
		public boolean byE100;
		public boolean byReserved1;
		public boolean byReserved2;
		public boolean byReserved3;
		public boolean byReserved4;
		public boolean byReserved5;
		public boolean byReserved6;
		public byte byReserved7;
		public byte byReserved8;
		
		@Override
		public String toString() {
			return "FULETYPE [byGasoline=" + byGasoline + ", byE85="
					+ byE85 + ", byHydrogen=" + byHydrogen + ", byCNG="
					+ byCNG + ", byLPG=" + byLPG + ", byDiesel="
					+ byDiesel + ", byBiodiesel=" + byBiodiesel
					+ ", byElectric=" + byElectric + "]";
		}

		/**
		 * Reads two bytes, so offset + 1 must lie inside buffer. The masks work on Java's signed
		 * bytes because the AND keeps only the tested bit after sign extension. Example: a first
		 * byte of 0x21 sets only byDiesel and byGasoline; a second byte of 0xC0 sets
		 * byFastCharging and byE100. The reserved flags are never changed.
		 */
		public void fillStructByByte(byte[] buffer, int offset)
		{
			byElectric = (buffer[ offset + 0 ] & 0x80) == 0x80;
			byBiodiesel = (buffer[ offset + 0 ] & 0x40) == 0x40;
			byDiesel = (buffer[ offset + 0 ] & 0x20) == 0x20;
			byLPG = (buffer[ offset + 0 ] & 0x10) == 0x10;
			byCNG = (buffer[ offset + 0 ] & 0x08) == 0x08;
			byHydrogen = (buffer[ offset + 0 ] & 0x04) == 0x04;
			byE85 = (buffer[ offset + 0 ] & 0x02) == 0x02;
			byGasoline = (buffer[ offset + 0 ] & 0x01) == 0x01;
			byFastCharging = (buffer[ offset + 0 + 1] & 0x80) == 0x80;
			byE100 = (buffer[ offset + 0 + 1] & 0x40) == 0x40;
		}
	};	
	
	/**
	 * bySideOnLink is printed under the label byReserved.
	 */
	@Override
	public String toString() {
		return "POIInfo [wDatasetID=" + wDatasetID + ", wCategory="
				+ wCategory + ", ulDivisionCode=" + ulDivisionCode
				+ ", ulSeqPOIID=" + ulSeqPOIID + ", ulSeqLinkID="
				+ ulSeqLinkID + ", lPOINameInfoIndex=" + lPOINameInfoIndex
				+ ", lCityInfoIndex=" + lCityInfoIndex + ", lStreetInfoIndex="
				+ lStreetInfoIndex + ", lPhoneNumberInfoIndex="
				+ lPhoneNumberInfoIndex + ", ulFirstHouseNumber="
				+ ulFirstHouseNumber + ", ulSecondHouseNumber="
				+ ulSecondHouseNumber + ", wBrandIndex=" + wBrandIndex
				+ ", byFueltype=" + byFueltype + ", byReserved="
				+ bySideOnLink + ", lx=" + lx + ", ly=" + ly + "]";
	}	
	
}
