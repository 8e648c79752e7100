// Stand-in for SwiftPass's GetPrepayIdResult: the gateway's prepay answer, read from its XML.
package com.switfpass.pay.service;

import com.switfpass.pay.utils.XmlUtils;

import java.util.HashMap;
import java.util.Map;

public class GetPrepayIdResult {
    private Map<String, String> fields = new HashMap<>();

    public void parseFrom(String content) {
        try {
            fields = XmlUtils.parse(content);
        } catch (Exception e) {
            fields = new HashMap<>();
        }
    }

    public String get(String key) {
        return fields.get(key);
    }
}
