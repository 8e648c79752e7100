/*
 * Receives websocket events, logs them, and routes each text message by its typeId field. The text
 * is read as CarType to get typeId, then parsed as the matching message class and posted on the
 * default EventBus. Type 2 messages are also passed as raw text to the SocketCallback, which
 * receives close and failure events as well. Open events and binary messages are only logged.
 */
package cn.midaria.socket;

import android.app.Activity;
import android.util.Log;

import cn.midaria.model.CarType;
import cn.midaria.model.CustomerLocationMessage;
import cn.midaria.model.OrderCancelMessage;
import cn.midaria.model.OrderTrackMessage;
import cn.midaria.util.JsonUtils;
import cn.midaria.util.Logger;

import io.rong.eventbus.EventBus;

import java.lang.ref.WeakReference;

public class SocketEventListener implements WebSocketListener { //websocket事件回调,按消息类型分发
    private WeakReference<Activity> activityRef; //防止内存泄露
    private SocketCallback callback;

    public SocketEventListener(Activity activity, SocketCallback socketMessageCallback) {
        activityRef = new WeakReference<Activity>(activity);
        callback = socketMessageCallback;
    }

    @Override
    public void onOpen(WebSocket webSocket) {
        Logger.error("socket222");

    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        // The callback is used without a null check, so the constructor must be given a non-null
        // SocketCallback.
        callback.onClosed();
        Logger.error("socket111" + reason);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Logger.error("socket===" + text);

        // The text is parsed twice: first to read typeId, then as the matching message class. A
        // message without typeId is ignored.
        CarType socketBaseBean = (CarType) JsonUtils.fromJson(text, CarType.class);
        if (socketBaseBean == null || socketBaseBean.getTypeId() == null) return;
        // typeId "1" is posted as a customer location, "2" as an order track and "3" as an order
        // cancel; any other value is dropped silently.
        if (socketBaseBean.getTypeId().equals("1")) {
            CustomerLocationMessage location = (CustomerLocationMessage) JsonUtils.fromJson(text, CustomerLocationMessage.class);
            EventBus.getDefault().post(location);
        } else if (socketBaseBean.getTypeId().equals("2")) {
            OrderTrackMessage order = (OrderTrackMessage) JsonUtils.fromJson(text, OrderTrackMessage.class);
            EventBus.getDefault().post(order);
            // Only type 2 reaches the callback, which in SocketManager stores it as the latest
            // order.
            callback.onMessage(text);
        } else if (socketBaseBean.getTypeId().equals("3")) {
            OrderCancelMessage status = (OrderCancelMessage) JsonUtils.fromJson(text, OrderCancelMessage.class);
            EventBus.getDefault().post(status);
        }
    }


    @Override
    public void onMessageBytes(WebSocket webSocket, byte[] bytes) {
        Log.d("TAGA", "onMessage-ByteString:" + bytes.length);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t) {
        callback.onFailure();
        // A null Throwable is logged as an empty string.
        Log.d("TAGA", "onFailure:" + (t == null ? "" : t.toString()));
    }
}
