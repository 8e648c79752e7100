package cn.midaria.model.response;

import cn.midaria.model.BalanceRecord;

/**
 * 交易记录
 */
public class ReserveRecordResult extends PagedList<BalanceRecord> {
}
