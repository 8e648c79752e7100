/*
 * Response whose empty payload sits in a field named map and is exposed as data.
 */
package cn.midaria.model;

public class EmptyDataResponse extends BaseResponse {

    private EmptyData map;

    public EmptyData getData() {
        return map;
    }

    public void setData(EmptyData data) {
        this.map = data;
    }
}
