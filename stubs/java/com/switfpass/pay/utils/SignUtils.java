// Stand-in for SwiftPass's SignUtils: writes the parameters to sign as key=value pairs joined by '&',
// keys sorted, leaving out "sign" and empty values; values URL-encoded when asked.
package com.switfpass.pay.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    private SignUtils() {
    }

    public static void buildPayParams(StringBuilder sb, Map<String, String> params, boolean encode) {
        boolean first = true;
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            String value = e.getValue();
            if ("sign".equals(e.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException ex) {
                    throw new IllegalStateException(ex);
                }
            }
            sb.append(first ? "" : "&").append(e.getKey()).append('=').append(value);
            first = false;
        }
    }
}
