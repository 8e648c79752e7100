/*
 * A single main-thread Handler that routes each message, by its what value, to the
 * Handler.Callback objects registered for it, plus a lazily created cached thread pool for
 * background work. register and unregister change a shared static map under its own lock, and
 * handleMessage reads the map under that same lock. Callbacks run only for messages sent to this
 * instance.
 */
package cn.midaria.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 主线程 Handler(全局一个)。按 msg.what 分发给登记的 Handler.Callback；
 * getInstance / getHandler / getMainHandler 是同一个对象。另有一个后台线程池。
 */
public class MainHandler extends Handler {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built handler to
     * other threads.
     */
    private static volatile MainHandler instance;
    private static ExecutorService executor;

    private static final Map<Integer, List<Handler.Callback>> callbacks = new HashMap<Integer, List<Handler.Callback>>();

    private MainHandler() {
        super(Looper.getMainLooper());
    }

    public static MainHandler getInstance() {
        if (instance == null) {
            synchronized (MainHandler.class) {
                if (instance == null) {
                    instance = new MainHandler();
                }
            }
        }
        return instance;
    }

    public static MainHandler getHandler() {
        return getInstance();
    }

    public static MainHandler getMainHandler() {
        return getInstance();
    }

    /**
     * 后台线程池；被 shutdown 之后再取会新建一个。
     */
    public static synchronized ExecutorService getExecutor() {
        // A pool that any caller has shut down is replaced on the next call, so callers should
        // fetch the pool each time rather than keep it.
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newCachedThreadPool();
        }
        return executor;
    }

    /**
     * 已登记的回调：消息 what → 回调列表。
     */
    public static Map<Integer, List<Handler.Callback>> getCallbacks() {
        return callbacks;
    }

    /** 登记 what 消息的回调(同一个对象只登记一次) */
    public static void register(int what, Handler.Callback callback) {
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            List<Handler.Callback> list = callbacks.get(what);
            if (list == null) {
                list = new ArrayList<Handler.Callback>();
                callbacks.put(what, list);
            }
            // A callback registered twice under the same what is kept once, but one callback may
            // sit under several what values.
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }
    }

    public static void unregister(int what, Handler.Callback callback) {
        synchronized (callbacks) {
            List<Handler.Callback> list = callbacks.get(what);
            if (list != null) {
                list.remove(callback);
                // Empty lists are removed, so handleMessage finds no entry for that what and
                // returns early.
                if (list.isEmpty()) {
                    callbacks.remove(what);
                }
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        List<Handler.Callback> list;
        synchronized (callbacks) {
            List<Handler.Callback> registered = callbacks.get(msg.what);
            if (registered == null) {
                return;
            }
            // The list is copied under the lock and run outside it, so a callback may register or
            // unregister during dispatch without a ConcurrentModificationException.
            list = new ArrayList<Handler.Callback>(registered);
        }
        for (Handler.Callback callback : list) {
            // Callbacks run in registration order, and the first one that returns true stops the
            // rest.
            if (callback.handleMessage(msg)) {
                break;
            }
        }
    }
}
