// Stand-in for the old WeChat SDK's PayReq: the app only constructs it, so it holds nothing.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
}
