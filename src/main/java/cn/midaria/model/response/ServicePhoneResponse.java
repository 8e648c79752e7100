package cn.midaria.model.response;

/**
 * Service phone number of the merchant; the screens read it under three names.
 */
public class ServicePhoneResponse extends BaseResponse {
    private String phone;
    private String servicePhone;
    private String tel;

    public String getPhone() {
        return phone;
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getTel() {
        return tel;
    }
}
