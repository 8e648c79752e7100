/*
 * Wraps one VehicleInfo in a response; carInfo stays null until setCarInfo is called.
 */
package cn.midaria.model.response;

import cn.midaria.model.VehicleInfo;

/**
 * 用户当前车辆
 */
public class CarInfoResult extends BaseResponse {

	private VehicleInfo carInfo;

	public VehicleInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(VehicleInfo carInfo) {
		this.carInfo = carInfo;
	}

	
}
