/*
 * Socket handle that connects to a URL, closes, and sends text or bytes; close and the two sends
 * return a boolean, and a Factory builds instances.
 */
package cn.midaria.socket;

public interface WebSocket {

    void connect(String url);

    public boolean close();

    public boolean sendBytes(byte[] bytes);

    public boolean sendText(String text);

    public interface Factory {
        public WebSocket build();
    }
}
