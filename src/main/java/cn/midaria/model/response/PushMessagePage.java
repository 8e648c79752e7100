package cn.midaria.model.response;

import cn.midaria.model.PushMessage;

import java.util.List;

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

    /**
     * The messages of this page; the same list as getList().
     */
    public List<PushMessage> getMessages() {
        return list;
    }
}
