// Stand-in for SwiftPass's Util.httpPost to the payment gateway: no payment service is reached; the
// answer is a gateway refusal (status 1), so no prepay token is issued and nothing is paid.
package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;

public class Util {
    private static final String REFUSAL =
            "<xml><status>1</status><message>payment gateway not available</message></xml>";

    private Util() {
    }

    public static byte[] httpPost(String url, String entity) {
        return REFUSAL.getBytes(StandardCharsets.UTF_8);
    }
}
