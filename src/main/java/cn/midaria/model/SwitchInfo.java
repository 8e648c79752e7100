/*
 * Holds the user's security settings: a total switch at top level and, in data, the face, voice
 * and feedback switches. Every switch is a String, not a boolean, so callers compare values rather
 * than test flags.
 */
package cn.midaria.model;

import java.io.Serializable;

/**
 * Security settings of the user.
 */
public class SwitchInfo extends BaseResponse {
    private String totalSwitch;
    private SwitchDetail data;

    public String getTotalSwitch() {
        return totalSwitch;
    }

    public SwitchDetail getData() {
        return data;
    }

    public static class SwitchDetail implements Serializable {
        private String faceSwitch;
        private String voiceSwitch;
        private String feedbackOpen;

        public String getFaceSwitch() {
            return faceSwitch;
        }

        public String getVoiceSwitch() {
            return voiceSwitch;
        }

        public String getFeedbackOpen() {
            return feedbackOpen;
        }
    }
}
