/*
 * Parses text to a Double, giving 0.0 for null, empty, the literal "null" or unparsable input.
 */
package cn.midaria.util;

import android.text.TextUtils;

public class NumberParser {
    public static Double parseDoubleOrZero(String Num) {
        if (TextUtils.isEmpty(Num)) return 0.0d;
        if (Num.equals("null")) return 0.0d;
        try {
            return Double.parseDouble(Num);
        } catch (Exception e) {
            return 0.0d;
        }
    }
}
