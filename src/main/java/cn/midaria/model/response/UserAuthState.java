package cn.midaria.model.response;

import android.text.TextUtils;

public class UserAuthState extends BaseResponse {

    private String userStatus = "";
    private String userType = "0";
    private String userFrozen = "";

    /**
     * 是否需要用户认证
     * @return boolean
     */
    public boolean needsAuthentication() {
        // Any value besides the three exact status strings needs authentication, including the
        // initial "" and null.
        return !"已通过".equals(userStatus) && !"审核中".equals(userStatus) && !"已冻结".equals(userStatus);
    }

    public boolean isDefaultType() {
        // null, "" and "0" all count as the default type, and the field starts at "0".
        return (userType == null || userType.length() == 0 || "0".equals(userType));
    }

    /**
     * Whether the user still has to pay the deposit: the default user type, as isDefaultType().
     */
    public boolean needsDeposit() {
        return isDefaultType();
    }

    /**
     * Only the exact text "已冻结" counts as frozen.
     */
    public boolean isFrozen(){
        return ((!TextUtils.isEmpty(userFrozen)) && "已冻结".equals(userFrozen));
    }


}
