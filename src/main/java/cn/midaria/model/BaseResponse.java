/*
 * Base for the response classes here: it carries a nested ResponseMsg with a code, an info text, a
 * success flag and a few identifiers, plus an int isSendCode. getMsg() and getResult() return the
 * same ResponseMsg object. ResponseMsg offers six getters over its one info string, so any of them
 * reads what setInfo wrote.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * 描述：响应信息
 */
public class BaseResponse implements Serializable {

    /**
     * Null until setMsg is called, so getMsg().getCode() on a fresh instance throws
     * NullPointerException.
     */
    private ResponseMsg msg;
    /**
     * Reachable both as a public field and through its getter and setter; all of them see the same
     * value, which is 0 by default.
     */
    public int isSendCode;

    public ResponseMsg getMsg() {
        return msg;
    }
    public ResponseMsg getResult() {
        return msg;
    }
    public int getIsSendCode() {
        return isSendCode;
    }
    public void setIsSendCode(int isSendCode) {
        this.isSendCode = isSendCode;
    }
    public void setMsg(ResponseMsg msg){
          this.msg = msg;
    }
    public static class ResponseMsg implements Serializable {
        private String Order;
        private int code;
        private String info;
        private boolean success;
        private String carID ;
        private String deviceNO ;

        public String getOrder() {
            return Order;
        }

        public String getInfo() {
            return info;
        }

        public String getMessage() {
            return info;
        }

        public String getText() {
            return info;
        }

        public String getContent() {
            return info;
        }

        public String getDesc() {
            return info;
        }

        /**
         * Returns the info String, unlike BaseResponse.getMsg(), which returns the ResponseMsg
         * itself.
         */
        public String getMsg() {
            return info;
        }

        public void setInfo(String s) {
            info = s;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int i) {
            code = i;
        }

        public boolean isSuccess() {
            return success;
        }

        public void setSuccess(boolean b) {
            success = b;
        }

        @Override
        public String toString() {
            // Null fields are appended as "null": code 200 and info "ok" with nothing else set
            // gives "code:200,info:ok,Order:null,carID:null,deviceNO:null".
            StringBuffer stringBuffer = new StringBuffer();

            stringBuffer.append("code:").append(code);
            stringBuffer.append(",info:").append(info);
            stringBuffer.append(",Order:").append(Order);
            stringBuffer.append(",carID:").append(carID);
            stringBuffer.append(",deviceNO:").append(deviceNO);
            return stringBuffer.toString();
        }
    }
}
