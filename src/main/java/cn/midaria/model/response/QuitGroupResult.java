package cn.midaria.model.response;

import java.io.Serializable;

/**
 * Reply class ApiClient.rongQuitGroup parses; the group screen reads it as SerializableInfo.
 */
public class QuitGroupResult extends SerializableInfo {
}
