/*
 * Holds one process-wide websocket connection and reconnects it when it closes or fails, allowing
 * at most one attempt per 5 seconds. connect builds a config with a 3000 ping interval and a
 * listener whose callback stores the latest order track. It then creates a socket from the OkHttp
 * factory and opens it with the user's phone and token in the query. On close or failure it
 * reconnects at once, or schedules a retry on the main handler for when the 5-second window ends.
 * The stored context must be a BaseActivity, because connect casts it.
 */
package cn.midaria.socket;

import android.content.Context;

import cn.midaria.UserSession;
import cn.midaria.activity.BaseActivity;
import cn.midaria.callback.ApiUrls;
import cn.midaria.model.OrderTrackMessage;
import cn.midaria.websocket.OkHttpWebSocketFactory;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.MainHandler;

public class SocketManager {
    private static WebSocket socket;
    private static Context context;
    private static SocketManager instance;
    private static OrderTrackMessage latestOrder;

    /**
     * Once the instance exists, the context passed to later getInstance calls is ignored.
     */
    public static SocketManager getInstance(Context context) {
        if (instance == null) {
            SocketManager.context = context;
            instance = new SocketManager(context);
        }
        return instance;
    }

    public void clearOrder() {
        if (latestOrder != null) {
            latestOrder = null;
        }
    }

    public OrderTrackMessage getOrder() {
        return latestOrder;
    }

    /**
     * The constructor is public and overwrites the shared static context, so creating another
     * instance changes the context that every connect uses.
     */
    public SocketManager(Context context) {
        SocketManager.context = context;
    }

    /**
     * Static, so the window is shared by every instance; starting at 0 lets the first check pass.
     */
    private static long lastReconnectTime = 0;

    // 距上次记录时间满5秒才允许重连
    private boolean shouldReconnect(long timestamp) {
        boolean shouldReconnect = false;
        // Passing the check records the new time: with a last time of 5000, a call at 12000 passes
        // and sets it to 12000, so any call before 17000 fails.
        if (timestamp - lastReconnectTime >= 5 * 1000) {
            lastReconnectTime = timestamp;
            shouldReconnect = true;
        }
        return shouldReconnect;
    }


    // 5秒内再断开时，满5秒后再重连，否则连不上服务器时不再重连
    private void reconnectLater() {
        // When the run fires it checks the window again, so if several retries are queued for the
        // same moment only the first one connects.
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (shouldReconnect(System.currentTimeMillis())) {
                    connect();
                }
            }
        }, lastReconnectTime + 5 * 1000 - System.currentTimeMillis());
    }

    public void connect() {

        // Only the ping interval is set, so the read, write and connect times stay at -1.
        SocketConfig config = new SocketConfig.Builder().setPingInterval(3000).build();


        SocketEventListener socketListener = new SocketEventListener((BaseActivity) context, new SocketCallback() {
            @Override
            public void onMessage(String txt) {
                latestOrder = (OrderTrackMessage) JsonUtils.fromJson(txt, OrderTrackMessage.class);
            }

            @Override
            public void onClosed() {
                if (shouldReconnect(System.currentTimeMillis())) {
                    connect();
                } else {
                    reconnectLater();
                }
            }

            @Override
            public void onFailure() {
                if (shouldReconnect(System.currentTimeMillis())) {
                    connect();
                } else {
                    reconnectLater();
                }
            }
        });
        // This replaces the shared socket that disconnect and sendText use.
        socket = OkHttpWebSocketFactory.createWithDefaultClient(socketListener, config).build();


        // The phone and token are read from UserSession on every call, so a reconnect uses the
        // current values.
        socket.connect(ApiUrls.websocketUrl + "?loginType=1&" + "phone=" + UserSession.getInstance().getTelephone() + "&token=" + UserSession.getInstance().getUserToken());

    }

    private void disconnect() {
        socket.close();
    }

    private void sendText(String text) {
        socket.sendText(text);
    }


}
