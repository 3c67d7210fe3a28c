/*
 * Holds one map label: a type, a position, and a name in a 512-byte buffer.
 */
package com.quavalio;

/** 
* @brief 사용자 라벨 정보
* @par 설명< br >
*       지도에 표출할 사용자 라벨 정보 
*/
public class CUSTOMLABEL_INFO {

	public int type;
	public ENPOINT point;
	public byte[] name;
	
	public CUSTOMLABEL_INFO()
	{
		reset();
	}

	public CUSTOMLABEL_INFO(int type,ENPOINT point, byte[] name)
	{
		this.type = type;
		this.point = point;
		this.name = new byte[512];
		// A name longer than 512 bytes makes this copy throw.
		if(name != null)
			System.arraycopy(name, 0, this.name, 0, name.length);
		// If point or name is null, reset replaces all three fields and discards the type given.
		if(point == null || name == null)
			reset();
	}
	
	public void reset()
	{		
		type = 0;
		point = new ENPOINT();
		name = new byte[512];
	}

	@Override
	public String toString() {
		return "CUSTOMLABEL_INFO [type=" + type + ", point=" + point + ", name=" + (new String(name)) + "]";
	}
	
}
