package com.quavalio;

import java.io.Serializable;

/**
 * A map point in the engine's world units (degrees times 100000). 8 bytes: x at 0, y at 4, as
 * StringUtil.bytes2ENPOINT and ENPOINT2Byte pack it.
 */
public class ENPOINT implements Serializable {
	private static final long serialVersionUID = 1L;
	public int	x;					////	longitude
	public int	y;					////	latitude

	public ENPOINT()
	{
	}

	public ENPOINT(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	@Override
	public String toString() {
		return "ENPOINT [x=" + x + ", y=" + y + "]";
	}
}
