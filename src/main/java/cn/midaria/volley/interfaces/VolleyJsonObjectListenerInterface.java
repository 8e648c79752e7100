package cn.midaria.volley.interfaces;

/**
 * Listener type of the JSON request path (ApiClient.sendJsonRequest).
 */
public interface VolleyJsonObjectListenerInterface {
}
