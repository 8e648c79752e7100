// Stand-in for SwiftPass's Util.httpPost to the payment gateway: no payment service is reached; the
// answer is a gateway refusal (status 1), so no prepay token is issued and nothing is paid. A test
// may set the reply the gateway gives (e.g. status 0 with a token_id).
package com.switfpass.pay.utils;

import java.nio.charset.StandardCharsets;

public class Util {
    /** Test hook: the gateway's reply body, or null for the default refusal. */
    public static volatile String testGatewayReply;

    private static final String REFUSAL =
            "<xml><status>1</status><message>payment gateway not available</message></xml>";

    private Util() {
    }

    public static byte[] httpPost(String url, String entity) {
        String reply = testGatewayReply != null ? testGatewayReply : REFUSAL;
        return reply.getBytes(StandardCharsets.UTF_8);
    }
}
