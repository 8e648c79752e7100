/*
 * Keeps the login reply's string map and copies its id, phone, user_token and type into the
 * UserInfo2 that getUser returns, so parseUser must run before getUser.
 */
package cn.midaria.model.response;

import cn.midaria.model.UserInfo2;
import cn.midaria.util.ListUtil;

import java.util.Map;

/**
 * 用户登录返回
 *
 */
public class RegisterResult extends BaseResponse {
    private Map<String, String> data;
    private UserInfo2 user = new UserInfo2();

    public void setData(Map<String, String> data) {
        // A null map is stored as an empty map.
        this.data = ListUtil.safeMap(data);
    }

    public void parseUser() {
        populateUser(data);
    }


    private void populateUser(Map<String, String> map) {
        user.setId(map.get("id"));
        user.setPhone(map.get("phone"));
        user.setUserToken(map.get("user_token"));
        // A missing or non-numeric type makes parseInt throw NumberFormatException.
        user.setType(Integer.parseInt(map.get("type")));
    }

    public UserInfo2 getUser() {
        return user;
    }
}
