/*
 * Serializable record of a PointInfo and a Date, with an optional text form of the date.
 * setSaveDateString keeps the text and parses it into mDate with the pattern yyyy-MM-dd HH:mm:ss.
 */
package com.quavalio;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecentInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public PointInfo mPointInfo;
	public Date mDate; 
	public String saveDate;
	public int ID;
	
	public RecentInfo(PointInfo pointInfo,Date date)
	{
		this.mPointInfo = pointInfo;
		this.mDate = date;
	}
	/**
	 * This constructor and the two-argument one leave saveDate null, while the other two set it to
	 * an empty string and mDate to the current time.
	 */
	public RecentInfo(PointInfo pointInfo)
	{
		this.mPointInfo = pointInfo;
	}
	
	public RecentInfo()
	{
		this.mPointInfo = new PointInfo();
		saveDate = "";
		mDate = new Date();
	}
	
	public RecentInfo(String address)
	{
		this.mPointInfo = new PointInfo();
		this.mPointInfo.SetName(address);
		this.mPointInfo.m_x = -1;
		this.mPointInfo.m_y = -1;
		saveDate = "";
		mDate = new Date();
	}
	
	/**
	 * If the text does not parse, the stack trace is printed and mDate keeps its earlier value,
	 * while saveDate already holds the unparsed text.
	 */
	public void setSaveDateString(String saveDate) 
	{
		this.saveDate = saveDate;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			this.mDate = formatter.parse(saveDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}
	
	public Date getSavedDate() {
		return mDate;
	}

	@Override
	public String toString() {
		return "RecentInfo [mPointInfo=" + mPointInfo + ", mDate=" + mDate
				+ "]";
	}
	
	
}
