package cn.midaria.model.response;

import cn.midaria.model.CarInfo;

import java.util.List;

/**
 *
 * 车辆分页
 */
public class ItemPage extends PagedList<CarInfo> {
    /**
     * The cars of this page; the same list as getList().
     */
    public List<CarInfo> getItems() {
        return list;
    }
}
