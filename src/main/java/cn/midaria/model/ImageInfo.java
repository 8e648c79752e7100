/*
 * Serializable holder of one image's fastdfsUrl, which callers read and replace through its getter
 * and setter.
 */
package cn.midaria.model;

import java.io.Serializable;

public class ImageInfo implements Serializable{

    private String fileUrl;
    private String fastdfsUrl;

    public String getFastdfsUrl() {
        return fastdfsUrl;
    }

    public void setFastdfsUrl(String fastdfsUrl) {
        this.fastdfsUrl = fastdfsUrl;
    }


}
