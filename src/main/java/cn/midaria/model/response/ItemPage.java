package cn.midaria.model.response;

import cn.midaria.model.CarInfo;

/**
 *
 * 车辆分页
 */
public class ItemPage extends PagedList<CarInfo> {
}
