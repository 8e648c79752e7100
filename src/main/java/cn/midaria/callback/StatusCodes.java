package cn.midaria.callback;

/**
 * 网络请求的返回码
 */
public class StatusCodes {

    /**传输请求成功返回码*/
    public static final Integer successCode = 1;

}
