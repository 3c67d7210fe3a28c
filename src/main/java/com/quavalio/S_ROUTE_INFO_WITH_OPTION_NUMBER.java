package com.quavalio;

/**
* \brief 경로 옵션 번호와 경로 계산 결과를 묶은 구조체
*/

public class S_ROUTE_INFO_WITH_OPTION_NUMBER {
   
	/**
	 * Package-private and never initialised here, so it starts null.
	 */
	S_ROUTE_DATA_V3 routeDataV3;
	public int routeOptionNum; //!< 옵션 번호
	public long routeDataOffset; //!< 해당 경로 데이터 주소
}
