package com.quavalio;

public class S_ROUTE_DATA_V3 {
	public int dwDist; //!< OUT / 전체 경로 길이(미터)
	public int dwTime; //!< OUT / 전체 경로 예상 걸리는 시간(초)
	public int lDelayTime; //!< OUT / 전체 경로 예상 Traffic Delay 시간(초)
	/**
	 * The toll flag is kept as an int rather than a boolean.
	 */
	public int hasTollBooth; //!< OUT / Toll 구간 존재 유무
}
