// Stand-in for SwiftPass's GetPrepayIdResult: the gateway's prepay answer; the app reads the answer's
// XML itself (XmlUtils.parse), so nothing is kept here.
package com.switfpass.pay.service;

public class GetPrepayIdResult {
    public void parseFrom(String content) {
    }
}
