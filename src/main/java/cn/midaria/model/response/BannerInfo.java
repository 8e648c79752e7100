/*
 * Reads id and pic_url from the inherited StringMap data, so absent keys give null.
 */
package cn.midaria.model.response;

public class BannerInfo extends StringMap {
    public String getId() {
        return getValue("id");
    }

    public String getPicUrl(){
        return getValue("pic_url");
    }
}
