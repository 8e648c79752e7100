/*
 * Reports to the socket's owner a close, a forwarded text message, or a failure.
 */
package cn.midaria.socket;

public interface SocketCallback {
  public void onClosed();
  public void onMessage(String text);
  public void onFailure();
}
