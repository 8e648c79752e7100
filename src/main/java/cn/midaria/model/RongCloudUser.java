package cn.midaria.model;

import java.io.Serializable;

/**
 * Instant messaging account of the user (LoginResult.user). HomeActivity reads imUserId / imToken,
 * MainActivity reads userId / token.
 */
public class RongCloudUser implements Serializable {
    private String imUserId;
    private String imToken;
    private String userId;
    private String token;

    public String getImUserId() {
        return imUserId;
    }

    public String getImToken() {
        return imToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
