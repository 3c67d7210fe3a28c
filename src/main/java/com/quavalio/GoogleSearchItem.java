/*
 * Holds one place returned by a search: name, address, phone number and an lx, ly position.
 * DistComparator sorts items nearest first relative to the current location.
 */
package com.quavalio;

import com.util.StringUtil;

import java.io.Serializable;
import java.util.Comparator;

/** 
* @brief GoogleSearchItem
* @par 설명< br >
* 구글 검색결과 
*      
*/

public class GoogleSearchItem implements Serializable {

	public GoogleSearchItem(String name, String strAddress, String phoneNumber, int lx, int ly)
	{
		this.name = name;
		this.address = strAddress;
		this.phoneNumber = phoneNumber;
		this.lx = lx;
		this.ly = ly;
	}

	private static final long serialVersionUID = 1L;
	public String name;
	public String address;
	public String phoneNumber;
	public int lx;
	public int ly;
	
	@Override
	public String toString() {
		return "GoogleSearchItem [name=" + name + ", address=" + address + ", phoneNumber=" + phoneNumber + ", lx=" + lx + ", ly=" + ly + "]";
	}
	
	public static class DistComparator implements Comparator<GoogleSearchItem>
	{
		/// 현재 위치기준으로 가까운 순서로 전환
		@Override
		public int compare(GoogleSearchItem lhs, GoogleSearchItem rhs) {
			// The current location is fetched on every comparison, so the order depends on where
			// the device is at each call. The sign of the distance difference is mapped to -1, 0
			// or 1 rather than cast to int, so a difference of 0.4 still orders the two items.
			PointInfo ptInfo = StringUtil.getCurrentLocationInfo();
			double distDiiff = StringUtil.getDistanceBetweenTwoPoint(lhs.lx,lhs.ly,ptInfo.m_x, ptInfo.m_y)-StringUtil.getDistanceBetweenTwoPoint(rhs.lx,rhs.ly, ptInfo.m_x, ptInfo.m_y);
			if(distDiiff > 0)return 1;
			if(distDiiff < 0)return -1;
			return 0; 
		}

		
	}
}
