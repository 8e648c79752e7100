/*
 * Banner entry holding its subject, content, image URL, link URL and creation time as strings; it
 * exposes only getters.
 */
package cn.midaria.model;

public class Banner2 extends BaseModel {
    private String content;
    private String createdTime;
    private String imgUrl;
    private String linkUrl;
    private String subject;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

}
