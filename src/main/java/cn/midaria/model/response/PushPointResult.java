package cn.midaria.model.response;

/**
 * Reply class ApiClient.queryPushPoint parses; the main screen reads it as ActivityPushResult.
 */
public class PushPointResult extends ActivityPushResult {
}
