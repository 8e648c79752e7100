/*
 * Reads the recharge description from a string map; ensureData creates an empty map on first read,
 * so a missing map or key yields null rather than an exception.
 */
package cn.midaria.model.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值说明信息
 */
public class RechargeInfo extends BaseResponse {
    Map<String, String> data;

    private void ensureData() {
        if (data == null)
            data = new HashMap<String, String>();
    }

    private String getValue(String key) {
        ensureData();
        return data.get(key);
    }

    public String getRechargeDescription() {
        return getValue("rechargeDescription");
    }
}
