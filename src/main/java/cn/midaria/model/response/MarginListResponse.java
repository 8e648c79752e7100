package cn.midaria.model.response;

import cn.midaria.model.FeeRecord;

/**
 *
 * 水电油登记表分页
 */
public class MarginListResponse extends PagedList<FeeRecord>{
}
