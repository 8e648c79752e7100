package cn.midaria.model.response;

/**
 * Reply class ApiClient.quitGroup parses; the group screen reads it as SerializableInfo.
 */
public class QuitGroupResult extends SerializableInfo {
}
