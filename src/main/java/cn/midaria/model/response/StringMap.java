/*
 * Base for key-value responses: getValue lazily replaces a null map with an empty one, so absent
 * keys return null.
 */
package cn.midaria.model.response;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串数据表
 *
 */
public class StringMap extends BaseResponse {
    Map<String, String> data;

    private void ensureDataMap() {
        if (data == null)
            data = new HashMap<String, String>();
    }

    protected String getValue(String key) {
        ensureDataMap();
        return data.get(key);
    }
}
