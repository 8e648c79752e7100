package cn.midaria.model;

/**
 * Reply base of the login, group and recharge replies. The envelope (msg) is the one of BaseResponse;
 * getError() reads the same block under the name the order screen uses.
 */
public class BaseResult extends BaseResponse {
    /**
     * The same block as getMsg(): code and text of a reply that did not succeed.
     */
    public ResponseMsg getError() {
        return getMsg();
    }
}
