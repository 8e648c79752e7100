package cn.midaria.model.response;

import cn.midaria.model.BaseResponse;

import java.io.Serializable;

/**
 * 获取用户头像和昵称
 */
public class UserProfile extends BaseResponse implements Serializable{
    /**
     * Null until set. The import makes the parent cn.midaria.model.BaseResponse.
     */
    private ProfileInfo user;

    public ProfileInfo getUser() {
        return user;
    }

    public void setUser(ProfileInfo user) {
        this.user = user;
    }

    /**
     * Non-static inner class, so every ProfileInfo is tied to an enclosing UserProfile and cannot
     * be made with a plain new ProfileInfo() from outside.
     */
    public class ProfileInfo {
        private String nickName;
        private String headPicUrl;
        public String getNickName() {
            return nickName;
        }

        /**
         * The same value as getNickName().
         */
        public String getName() {
            return nickName;
        }
        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
        public String getHeadPicUrl() {
            return headPicUrl;
        }

        /**
         * The head picture; the same value as getHeadPicUrl().
         */
        public String getPortraitUri() {
            return headPicUrl;
        }
        public void setHeadPicUrl(String headPicUrl) {
            this.headPicUrl = headPicUrl;
        }
    }
}
