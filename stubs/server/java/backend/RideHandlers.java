package backend;

import java.util.Map;

/**
 * Ride hailing, message centre, IM, customer service and call-centre endpoints.
 */
final class RideHandlers {
    private RideHandlers() {
    }

    static void register(Map<String, Handler> r) {
    }
}
