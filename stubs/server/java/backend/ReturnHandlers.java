package backend;

import java.util.Map;

/**
 * Pick-up and return endpoints: condition photos, self return with photos and its review, exempt return, evaluation, driving track, uploads.
 */
final class ReturnHandlers {
    private ReturnHandlers() {
    }

    static void register(Map<String, Handler> r) {
    }
}
