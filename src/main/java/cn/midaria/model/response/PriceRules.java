/*
 * Turns a map of numeric-string keys to comma-separated numeric-string lists into integer keys and
 * integer lists; getRules builds a new map on each call.
 */
package cn.midaria.model.response;

import cn.midaria.util.ListUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分时租赁计费规则解析辅助类
 *
 */
public class PriceRules extends BaseResponse {
    Map<String, String> data;

    public void setData(Map<String, String> data) {
        this.data = ListUtil.safeMap(data);
    }

    public Map<Integer, List<Integer>> getRules() {
        Map<Integer, List<Integer>> rules = new HashMap<Integer, List<Integer>>();
        Map<String, String> mapRow = ListUtil.safeMap(data);
        for (Map.Entry<String, String> entry : mapRow.entrySet()) {
            rules.put(Integer.parseInt(entry.getKey()), parseIntList(entry.getValue()));
        }
        return rules;
    }

    private List<Integer> parseIntList(String str) {
        // "2,3" gives [2, 3]; "2, 3" or "" throws NumberFormatException because parseInt does not
        // trim, and a null value throws NullPointerException at split.
        String[] array = str.split(",");
        List<Integer> arrayInt = new ArrayList<Integer>();

        for (String intStr : array) {
            arrayInt.add(Integer.valueOf(Integer.parseInt(intStr)));
        }

        return arrayInt;
    }
}
