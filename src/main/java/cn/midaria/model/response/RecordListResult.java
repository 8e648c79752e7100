package cn.midaria.model.response;

import cn.midaria.model.QueueInfo;
import cn.midaria.model.QueueRecord;
import java.util.List;

/**
 * Call-centre queues: json in the new reply, list in the old one.
 */
public class RecordListResult extends BaseResponse {
    private List<QueueRecord> json;
    private List<QueueInfo> list;

    public List<QueueRecord> getJson() {
        return json;
    }

    public List<QueueInfo> getList() {
        return list;
    }
}
