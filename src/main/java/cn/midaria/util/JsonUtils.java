/*
 * Wraps one shared Gson instance for parsing and writing JSON, and turns parse failures into null
 * or an empty list instead of exceptions.
 */
package cn.midaria.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Gson 的简单封装。
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    /**
     * JSON 文字转对象；空文字或格式不对时为 null。
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        // Whitespace-only text also gives null without reaching Gson.
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * JSON 数组文字转列表；空文字、格式不对或不是数组时为空列表(不是 null)。
     */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<T>();
        if (json == null || json.trim().length() == 0) {
            return list;
        }
        try {
            // The text is parsed to a tree first, so a top level that is not an array, such as an
            // object, yields the empty list instead of throwing.
            JsonElement element = GSON.fromJson(json, JsonElement.class);
            if (element == null || !element.isJsonArray()) {
                return list;
            }
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                list.add(GSON.fromJson(item, clazz));
            }
        } catch (RuntimeException e) {
            // All or nothing: one element that fails to convert empties the whole result, so [1,
            // "a"] read as Integer gives an empty list.
            list.clear();
        }
        return list;
    }

    /**
     * 对象转 JSON 文字(null 为 "null")。
     */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
