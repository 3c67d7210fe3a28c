/*
 * Fetches the current truck restriction alert from the navigation core and unpacks it into public
 * fields. updateAttributeData has getTruckAlertRestriction fill a one-element distance array and a
 * byte buffer, then reads four single-byte flags and four integers from the buffer in a fixed
 * order. On a nonzero result only remainDistance changes, to -1, and the other fields keep their
 * earlier values; toString joins every field into one line.
 */
package gogo3.truck;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

public class RestrictionAlert {
	public int remainDistance;
	public byte truckClosedDir;
	public byte isHazardous;
	public byte isCentimeterUnit;
	public byte isKilogramUnit;
	public int heightRestriction;
	public int lengthRestriction;
	public int widthRestriction;
	public int weightRestriction;

	public int updateAttributeData(){
		int result;
		int outremainDistance[] = new int[1];
		byte outDummyByteData[] = new byte[EnNavCore2Activity.sizeof(92)];
		result = EnNavCore2Activity.getTruckAlertRestriction(
				outremainDistance,
				outDummyByteData);
		if(result == 0) {
			this.remainDistance = outremainDistance[0];

			// The buffer is read by position. The flag bytes sit at offsets 0 to 3, and each
			// integer starts where the previous one ends, so position advances by
			// EnNavCore2Activity.sizeof(3) after each one. Moving any read shifts every value
			// after it.
			int position = 0;
			this.truckClosedDir = outDummyByteData[position];
			position += 1;

			this.isHazardous = outDummyByteData[position];
			position += 1;

			this.isCentimeterUnit = outDummyByteData[position];
			position += 1;

			this.isKilogramUnit = outDummyByteData[position];
			position += 1;

			this.heightRestriction = StringUtil.bytesToInt(outDummyByteData, position);
			position += EnNavCore2Activity.sizeof(3);

			this.lengthRestriction = StringUtil.bytesToInt(outDummyByteData, position);
			position += EnNavCore2Activity.sizeof(3);

			this.widthRestriction = StringUtil.bytesToInt(outDummyByteData, position);
			position += EnNavCore2Activity.sizeof(3);

			this.weightRestriction = StringUtil.bytesToInt(outDummyByteData, position);
			position += EnNavCore2Activity.sizeof(3);
		}
		else{
			this.remainDistance = -1;
		}
		return result;
	}

	@Override
	public String toString() {
		return "remainDistance = " + remainDistance + ":: truckClosedDir = "
				+ this.truckClosedDir + ", isHazardous = " + this.isHazardous
				+ ", isCentimeterUnit = " + this.isCentimeterUnit + ", isKilogramUnit = " + this.isKilogramUnit 
				+ ", heightRestriction = " + this.heightRestriction + ", lengthRestriction = " + this.lengthRestriction 
				+ ", widthRestriction = " + this.widthRestriction + ", weightRestriction = " + this.weightRestriction; 
	}
}
