/*
 * Carries the newest app version in data, with its name, update type, download URL and notes, plus
 * a Theme holder. Theme declares no fields, so getTheme returns either null or an object with
 * nothing to read; updateType is a String.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Latest app version.
 */
public class VersionResponse extends BaseResponse {
    private VersionInfo data;
    private Theme theme;

    public VersionInfo getData() {
        return data;
    }

    public Theme getTheme() {
        return theme;
    }

    public static class VersionInfo implements Serializable {
        private String versionName;
        private String updateType;
        private String downloadUrl;
        private String content;

        public String getVersionName() {
            return versionName;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getContent() {
            return content;
        }
    }

    public static class Theme implements Serializable {
    }
}
