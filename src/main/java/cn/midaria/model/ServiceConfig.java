package cn.midaria.model;

import java.io.Serializable;

/**
 * One home navigation tab; content is its page or image URL.
 */
public class ServiceConfig implements Serializable {
    private String service;
    private String serviceKey;
    private String content;

    public String getService() {
        return service;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getContent() {
        return content;
    }
}
