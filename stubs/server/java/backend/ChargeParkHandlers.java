package backend;

import java.util.Map;

/**
 * Charging and parking endpoints: stations, piles and ports, charging orders, parking lots and spaces, their payments and history.
 */
final class ChargeParkHandlers {
    private ChargeParkHandlers() {
    }

    static void register(Map<String, Handler> r) {
    }
}
