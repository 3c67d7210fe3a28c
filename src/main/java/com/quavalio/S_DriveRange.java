package com.quavalio;

/**
 * Drive range the head unit sends, as EnNavCore2Activity.getRangeData returns it.
 */
public class S_DriveRange {
	public int	lDistCanGo;			////	normal range
	public int	lDistMax;			////	maximum range
}
