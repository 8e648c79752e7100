/*
 * Constants for the app id, merchant id and signing key that WxPayHelper reads.
 */
package cn.midaria.wxpay;

public class PayConfig {

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String MCH_ID = "YOUR_MCH_ID";
    public static final String API_KEY = "YOUR_API_KEY";
}
