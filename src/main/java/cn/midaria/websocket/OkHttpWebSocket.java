/*
 * Adapts OkHttp's web socket to the app's WebSocket interface. The constructor keeps the given
 * client, or derives one from it with the SocketConfig timeouts applied. connect builds a request
 * and opens an OkHttp socket whose callbacks go through WebSocketListenerProxy to the app
 * listener, with this wrapper passed as the socket. sendText, sendBytes and close act on the
 * current socket, which connect replaces on each call. Before the first connect they return false.
 */
package cn.midaria.websocket;

import cn.midaria.socket.SocketConfig;
import cn.midaria.socket.WebSocket;
import cn.midaria.socket.WebSocketListener;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.util.concurrent.TimeUnit;

import okio.ByteString;

final class OkHttpWebSocket implements WebSocket {

    /**
     * Null until connect runs; afterwards it holds the most recently opened socket.
     */
    private okhttp3.WebSocket webSocket;
    private Request request;
    private OkHttpClient client;
    private WebSocketListener listener;

    /**
     * 设置了config，替代client对应的配置
     * */
    OkHttpWebSocket(OkHttpClient client, WebSocketListener listener, SocketConfig config) {
        // A null config keeps the given client as is. Otherwise a copy is built with newBuilder,
        // so the caller's client is left unchanged.
        this.client = (config == null) ? client : applyConfig(client, config);
        this.listener = listener;
    }

    private OkHttpClient applyConfig(OkHttpClient client, SocketConfig config) {
        OkHttpClient.Builder builder = client.newBuilder();

        //如果是-1，就采用默认的预设值
        if (config.getPingInterval() != -1L) {
            builder.pingInterval(config.getPingInterval(), TimeUnit.MILLISECONDS);
        }
        if (config.getReadTimeout() != -1L) {
            builder.readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.getWriteTimeout() != -1L) {
            builder.writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS);
        }
        if (config.getConnectTimeout() != -1L) {
            builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS);
        }

        // The retry flag has no -1 sentinel, so the config's value always overrides the client's
        // setting.
        builder.retryOnConnectionFailure(config.isRetryOnConnectionFailure());

        return builder.build();
    }


    /**
     * @param wsUrl 服务器需要使用 ws 来连接
     */
    @Override public void connect(String wsUrl) {
        // A second call closes the earlier socket before replacing the request and the socket
        // reference.
        if (webSocket != null) {
            // Code 1000 is the normal-closure status defined for WebSocket close frames.
            webSocket.close(1000, "");
        }
        request = new Request.Builder().url(wsUrl).build();
        // The proxy receives this wrapper rather than the OkHttp socket, so the app listener
        // always sees the app-level WebSocket.
        webSocket = client.newWebSocket(request, new WebSocketListenerProxy(this, listener));
    }

    @Override public boolean sendText(String text) {
        // Returns false if connect was never called; otherwise returns OkHttp's own result for
        // whether the message was accepted.
        return (webSocket == null) ? false : webSocket.send(text);
    }

    @Override public boolean sendBytes(byte[] bytes) {
        return (webSocket == null) ? false : webSocket.send(ByteString.of(bytes));
    }

    @Override public boolean close() {
        // Returns false before any connect. The reference is kept after closing, so a later
        // connect calls close on it again before opening a new one.
        return (webSocket == null) ? false : webSocket.close(1000, "");
    }


    /**
     * Translates OkHttp callbacks into the app listener's methods, always passing the wrapper
     * socket captured at construction.
     */
    private static class WebSocketListenerProxy extends okhttp3.WebSocketListener {

        private WebSocketListener listener;
        private WebSocket socket;

        WebSocketListenerProxy(WebSocket socket, WebSocketListener listener) {
            this.listener = listener;
            this.socket = socket;
        }

        @Override public void onOpen(okhttp3.WebSocket webSocket, Response response) {

            listener.onOpen(socket);
        }

        @Override public void onMessage(okhttp3.WebSocket webSocket, ByteString bytes) {

            // Binary frames reach the listener as a byte array converted from the ByteString.
            listener.onMessageBytes(socket, bytes.toByteArray());
        }

        @Override public void onMessage(okhttp3.WebSocket webSocket, String text) {

            listener.onMessage(socket, text);
        }

        @Override public void onFailure(okhttp3.WebSocket webSocket, Throwable t, Response response) {

            // The failure's HTTP response, which may be present, is not passed on; only the
            // throwable is.
            listener.onFailure(socket, t);
        }

        /**
         * The app listener's onClosed fires at OkHttp's closing stage. OkHttp's own final onClosed
         * callback is not overridden, so it is not forwarded.
         */
        @Override public void onClosing(okhttp3.WebSocket webSocket, int code, String reason) {
            listener.onClosed(socket, code, reason);
        }
    }
}
