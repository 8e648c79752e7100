package cn.midaria.model.result;

import cn.midaria.model.BaseResult;

/**
 * Merchant agreement page of the order screen.
 */
public class ProtocolUrlResult extends BaseResult {
    private String url;

    public String getUrl() {
        return url;
    }
}
