/*
 * Callbacks a socket delivers when it opens, when it closes with a code and reason, when a text or
 * binary message arrives, and when it fails with a Throwable.
 */
package cn.midaria.socket;

public interface WebSocketListener {
  void onOpen(WebSocket webSocket);  // websocket连接建立

  void onClosed(WebSocket webSocket, int code, String reason);  // websocket连接关闭

  void onMessage(WebSocket webSocket, String text);  // webSocket收到一个文本（字符串）消息

  void onFailure(WebSocket webSocket, Throwable t);  // websocket连接失败

  void onMessageBytes(WebSocket webSocket, byte[] bytes); // webSocket收到一个二进制消息
}
