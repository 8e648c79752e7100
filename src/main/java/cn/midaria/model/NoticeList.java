/*
 * Adds a showTop number and a list of Notice entries to the BaseResponse fields. Each Notice
 * carries a subject, two image URLs and a link URL. Every field is read through a getter, and
 * nothing here sets any of them.
 */
package cn.midaria.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Activity notices shown as popups on the main screen.
 */
public class NoticeList extends BaseResponse {
    /**
     * Kept as a raw int, with no meaning or range check given in this class.
     */
    private int showTop;
    private ArrayList<Notice> list;

    public int getShowTop() {
        return showTop;
    }

    public ArrayList<Notice> getList() {
        return list;
    }

    public static class Notice implements Serializable {
        private String subject;
        private String imgUrl;
        private String imgUrlExt1;
        private String linkUrl;

        public String getSubject() {
            return subject;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getImgUrlExt1() {
            return imgUrlExt1;
        }

        public String getLinkUrl() {
            return linkUrl;
        }
    }
}
