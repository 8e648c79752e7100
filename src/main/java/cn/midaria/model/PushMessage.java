/*
 * Holds one message's title, body text and push time, all strings with getters only, and the push
 * time is not parsed here.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * One system message.
 */
public class PushMessage implements Serializable {
    private String title;
    private String message;
    private String pushTime;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getPushTime() {
        return pushTime;
    }
}
