/*
 * Plain holder for one service record with an id, city name, merchant id, url, creation time, name
 * and status. Each is stored and returned as given and is null when unset.
 */
package cn.midaria.model;

public class ServiceInfo {
    private String id;

    private String cityName;
    /**
     * Typed as Object, so any value can be stored here. Callers must check its runtime type before
     * casting, or the cast throws ClassCastException.
     */
    private Object status;

    private String merchantId;

    private String url;

    /**
     * Kept as a string; no date format is parsed or checked here.
     */
    private String creatTime;

    private String serviceName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

}
