package cn.midaria.model.response;

import cn.midaria.model.ServiceItem;

/**
 * 设备服务列表
 */
public class DevicePage extends PagedList<ServiceItem>{
}
