package cn.midaria.model;

/**
 * Reply whose payload is one text (data).
 */
public class DataResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
