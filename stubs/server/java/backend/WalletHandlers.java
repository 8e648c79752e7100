package backend;

import java.util.Map;

/**
 * Wallet endpoints: balance, top-up, deposit, refunds, violations, coupons. Payments always answer "not paid".
 */
final class WalletHandlers {
    private WalletHandlers() {
    }

    static void register(Map<String, Handler> r) {
    }
}
