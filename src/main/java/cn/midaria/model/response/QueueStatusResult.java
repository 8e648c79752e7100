package cn.midaria.model.response;

/**
 * Reply class ApiClient.getQueueStatus parses; the order screens read it as RecordListResult.
 */
public class QueueStatusResult extends RecordListResult {
}
