package cn.midaria.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListUtil {

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A mutable copy of the list, empty for null.
     */
    public static <T> List<T> copyList(List<T> list) {
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    /**
     * The elements of the first list that the second also holds, in the first list's order
     * (null lists count as empty).
     */
    public static <T> List<T> intersect(List<T> first, List<T> second) {
        List<T> result = new ArrayList<T>();
        if (first == null || second == null) {
            return result;
        }
        for (T item : first) {
            if (second.contains(item) && !result.contains(item)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Sets every null value of the map to the given replacement.
     */
    public static void replaceNullValues(Map<String, String> map, String replacement) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() == null) {
                entry.setValue(replacement);
            }
        }
    }

    /**
     * A mutable copy of the map, empty for null.
     */
    public static Map<String, String> copyMap(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : new HashMap<String, String>(map);
    }

    public static Map<String, String> nonNull(Map<String, String> map) {
        return copyMap(map);
    }

    public static Map<String, String> safeMap(Map<String, String> map) {
        return map == null ? new HashMap<String, String>() : map;
    }
}
