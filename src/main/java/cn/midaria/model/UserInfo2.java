/*
 * Holds the signed-in user's id, phone, account, token and an int type. Every field except account
 * has a setter, so the object can be filled piece by piece, for example from a map of strings
 * after login; account has only a getter.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Signed-in user: id, phone or account and the token later calls carry.
 */
public class UserInfo2 implements Serializable {
    private String id;
    private String phone;
    private String account;
    private String userToken;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
