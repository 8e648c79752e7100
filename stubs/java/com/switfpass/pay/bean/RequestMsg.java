// Stand-in for SwiftPass's RequestMsg: the payment request handed to PayPlugin, which takes no
// payment, so its parts are not kept.
package com.switfpass.pay.bean;

public class RequestMsg {
    public void setMoney(double money) {
    }

    public void setTokenId(String tokenId) {
    }

    public void setTradeType(String tradeType) {
    }

    public void setAppId(String appId) {
    }
}
