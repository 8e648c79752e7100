package cn.midaria.model.response;

import cn.midaria.model.PushMessage;

/**
 * 推送消息列表
 */
public class PushMessagePage extends PagedList<PushMessage>{
    /**
     * No setter exists, so getPushMsgName returns null unless the field is filled from outside.
     */
    private String pushMsgName;

    public String getPushMsgName() {
        return pushMsgName;
    }
}
