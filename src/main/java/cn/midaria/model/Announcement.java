/*
 * Holds a notice's link, text, icon and title. It has only getters, so nothing in this class sets
 * the fields.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Red packet / share notice shown after an order (NoticeResponse.data).
 */
public class Announcement implements Serializable {
    private String link;
    private String content;
    private String icon;
    private String title;

    public String getLink() {
        return link;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
