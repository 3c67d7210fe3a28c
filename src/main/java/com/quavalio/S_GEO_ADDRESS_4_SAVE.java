/*
 * Decodes one saved-address record from a byte array, starting at index 0. It reads four ints,
 * stepping by EnNavCore2Activity.sizeof(3) after each, then eleven fixed-width text fields and a
 * final int. Text fields are read in buffer order, which differs from their declaration order
 * because county and country come last. Every field holds an empty string or 0 until setData runs.
 */
package com.quavalio;

import com.util.StringUtil;

import gogo3.ennavcore2.EnNavCore2Activity;

public class S_GEO_ADDRESS_4_SAVE {
	int x = 0, y = 0, entryX = 0, entryY = 0;
	String country = "", county = "", state = "", city = "", streetName = "", houseNumber = "", zipCode = "", phoneNumber = "", name = "", SAMPA = "";
	String time = "";
	int autoInserted = 0;

	public void setData(byte[] buffer)
	{
		int temp = 0;
		x=StringUtil.bytesToInt(buffer, temp);
		temp += EnNavCore2Activity.sizeof(3);
		y=StringUtil.bytesToInt(buffer,temp);
		temp +=EnNavCore2Activity.sizeof(3);
		entryX=StringUtil.bytesToInt(buffer,temp);
		temp += EnNavCore2Activity.sizeof(3);
		entryY=StringUtil.bytesToInt(buffer,temp);
		temp +=EnNavCore2Activity.sizeof(3);
		// Each text field is decoded with the platform default charset and trimmed, which drops
		// leading and trailing characters at or below a space, so zero padding disappears.
		// Together the text fields span 712 bytes.
		state = new String(buffer, temp, 80).trim(); temp += 80;
		city = new String(buffer, temp, 80).trim(); temp += 80; 
		streetName = new String(buffer, temp, 80).trim(); temp += 80;
		houseNumber = new String(buffer, temp, 80).trim(); temp += 80;
		zipCode = new String(buffer, temp, 16).trim(); temp += 16;
		phoneNumber = new String(buffer, temp, 16).trim(); temp += 16;
		name = new String(buffer, temp, 80).trim(); temp += 80;
		SAMPA = new String(buffer, temp, 80).trim(); temp += 80;
		time = new String(buffer, temp, 40).trim(); temp += 40;
		county = new String(buffer, temp, 80).trim(); temp += 80;
		country = new String(buffer, temp, 80).trim(); temp += 80; 
		autoInserted = StringUtil.bytesToInt( buffer, temp );
	}

	@Override
	public String toString() {
		return "x = " + x + ", y = " + y + 
				", entryX = " + entryX + ", entryY = " + entryY + 
				", country = " + country + 
				", county = " + county + 
				", state = " + state + 
				", city = " + city + 
				", streetName = " + streetName + 
				", houseNumber = " + houseNumber + 
				", zipCode = " + zipCode + 
				", phoneNumber = " + phoneNumber + 
				", name = " + name + 
				", SAMPA = " + SAMPA + 
				", time = " + time + 
				", autoInserted = " + autoInserted; 
	} 
	
}
