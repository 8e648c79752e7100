/*
 * Keeps one process-wide Volley RequestQueue backed by a CustomHttpStack over OkHttp. init must
 * run before add, addWithTag or cancelAll, which throw NullPointerException otherwise. A tag set
 * when adding lets cancelAll cancel that group of requests later.
 */
package cn.midaria.network.request;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import okhttp3.OkHttpClient;

class VolleyQueue {

    /**
     * volatile so the double-checked locking below publishes a fully built queue to other threads.
     */
    private volatile static RequestQueue requestQueue = null;

    /**
     * init the volley queue
     */
    public static void init(Context ctx) {
        // Calling init again returns the existing queue, and the new context is ignored.
        requestQueue = getOrCreateQueue(ctx);
    }

    private static RequestQueue getOrCreateQueue(Context context) {

        if (requestQueue == null) {
            synchronized (VolleyQueue.class) {

                // The second check inside the lock stops two threads that both saw null from
                // building two queues.
                if (requestQueue == null) {
                    requestQueue = Volley.newRequestQueue(context, new CustomHttpStack(new OkHttpClient(),context));
                }
            }
        }
        return requestQueue;
    }

    private static void ensureInitialized() {

        if (requestQueue == null) {
            throw new NullPointerException("The volley request queue is null");
        }
    }

    public static void add(Request<?> request) {
        addWithTag(request, null);
    }

    /**
     * add the request into the queue
     */
    public static void addWithTag(Request<?> request, Object tag) {

        ensureInitialized();

        // A null tag leaves any tag already on the request untouched.
        if (request != null && tag != null) {

            request.setTag(tag);
        }

        requestQueue.add(request);
    }

    /**
     * cancel the request with the specified tag
     */
    public static void cancelAll(Object tag) {

        ensureInitialized();

        // Cancels queued and in-flight requests whose tag is the same object as the one given.
        requestQueue.cancelAll(tag);
    }
}
