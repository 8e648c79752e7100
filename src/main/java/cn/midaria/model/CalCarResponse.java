/*
 * Response model extending BaseModel with two nested results, a TripOrder under calInfo and a
 * CarInfo under carInfo, each set and read directly.
 */
package cn.midaria.model;

public class CalCarResponse extends BaseModel {

	private TripOrder calInfo;
	private CarInfo carInfo;

	public TripOrder getCalInfo() {
		return calInfo;
	}

	public void setCalInfo(TripOrder calInfo) {
		this.calInfo = calInfo;
	}

	public CarInfo getCarInfo() {
		return carInfo;
	}

	public void setCarInfo(CarInfo carInfo) {
		this.carInfo = carInfo;
	}

}
