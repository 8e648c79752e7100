package cn.midaria.model.response;

import cn.midaria.model.FeeRecordInfo;

/**
 *
 * 水电油登记表分页
 */
public class EcPage extends PagedList<FeeRecordInfo>{
}
