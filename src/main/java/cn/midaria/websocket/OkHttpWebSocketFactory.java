/*
 * Factory that builds OkHttpWebSocket wrappers sharing one client, listener and optional config.
 * It is made through createWithDefaultClient or create.
 */
package cn.midaria.websocket;

import android.support.annotation.Nullable;

import cn.midaria.socket.SocketConfig;
import cn.midaria.socket.WebSocket;
import cn.midaria.socket.WebSocketListener;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class OkHttpWebSocketFactory implements WebSocket.Factory {

    private OkHttpClient client;
    private WebSocketListener listener;
    private SocketConfig config;

    /**
     * Builds a new default client on each call, so each factory made here has its own client.
     */
    public static WebSocket.Factory createWithDefaultClient(
            WebSocketListener listener, @Nullable SocketConfig config) {

        return new OkHttpWebSocketFactory(defaultClient(), listener, config);
    }


    public static WebSocket.Factory create(
            OkHttpClient client, WebSocketListener listener, @Nullable SocketConfig config) {

        return new OkHttpWebSocketFactory(client, listener, config);
    }


    /**
     * Rejects a null client at once with NullPointerException; the listener and config are stored
     * without checks.
     */
    private OkHttpWebSocketFactory(OkHttpClient client, WebSocketListener listener, SocketConfig config) {
        this.client = client;
        if (this.client == null) throw new NullPointerException("OkHttpClient == null!");
        this.listener = listener;
        this.config = config;
    }


    /**
     * Returns a new wrapper on each call. With a config, each wrapper also derives its own client
     * copy.
     */
    @Override public WebSocket build() {
        return new OkHttpWebSocket(client, listener, config);
    }




    /**
     * Read, write and connect timeouts are 3 s, and pings are sent every 2500 ms; a SocketConfig
     * value other than -1 replaces each of these.
     */
    private static OkHttpClient defaultClient() {
        return new OkHttpClient.Builder()
                .readTimeout(3, TimeUnit.SECONDS)//设置读取超时时间
                .writeTimeout(3, TimeUnit.SECONDS)//设置写的超时时间
                .connectTimeout(3, TimeUnit.SECONDS)//设置连接超时时间
                .pingInterval(2500, TimeUnit.MILLISECONDS) //在2.5 * 1000毫秒后进行一次心跳检测
                .build();
    }
}
