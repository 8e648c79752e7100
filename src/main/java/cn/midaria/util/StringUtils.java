/*
 * Collects string helpers used across the app: blank checks, null defaults, number parsing and
 * formatting, password and invitation code rules, URL and file path completion, and clipboard
 * copy. Many methods are other names that forward to one implementation, so a behavior change
 * belongs in the target method. Money formatting goes through the private format helper with US
 * symbols and half-up rounding, so the output always uses a dot as decimal separator whatever the
 * device locale.
 */
package cn.midaria.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import cn.midaria.callback.ApiUrls;

public class StringUtils {

    public static boolean isEmpty(String text) {
        // Whitespace-only text counts as empty: "  " is empty while " a " is not.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence text) {
        // The CharSequence overload converts to String and reuses the same trimmed check.
        return text == null || isEmpty(text.toString());
    }

    /**
     * The city name without its administrative suffix ("上海市" → "上海"); null stays null.
     */
    public static String normalizeCityName(String city) {
        if (city == null) {
            return null;
        }
        city = city.trim();
        // The length check keeps a lone "市" as it is instead of returning an empty name; the text
        // is trimmed before the suffix is tested.
        if (city.length() > 1 && city.endsWith("市")) {
            return city.substring(0, city.length() - 1);
        }
        return city;
    }

    /**
     * null → ""，其他原样返回。
     */
    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /**
     * 空(null、空串或只有空白)时返回 defaultValue，否则原样返回。
     */
    public static String defaultIfEmpty(String text, String defaultValue) {
        return isEmpty(text) ? defaultValue : text;
    }

    public static String getOrDefault(String text, String defaultValue) {
        return defaultIfEmpty(text, defaultValue);
    }

    public static String valueOrDefault(String text, String defaultValue) {
        return defaultIfEmpty(text, defaultValue);
    }

    /**
     * null 安全的 trim：null → ""。
     */
    public static String trim(String text) {
        return text == null ? "" : text.trim();
    }

    /**
     * 搜索关键字：去掉首尾空白，null → ""。
     */
    public static String toKeyword(String text) {
        return trim(text);
    }

    // ---------------------------------------------------------------- 数字

    /**
     * 文字转 double：null、空、"null" 或不是数字时为 0。
     */
    public static double parseDouble(String text) {
        // The text is trimmed here before being handed to NumberParser.parseDoubleOrZero.
        return NumberParser.parseDoubleOrZero(text == null ? null : text.trim());
    }

    public static double toDouble(String text) {
        return parseDouble(text);
    }

    /**
     * 四舍五入保留两位小数：12.345 → 12.35。
     */
    public static double round(double value) {
        // NaN and infinities have no BigDecimal form, so they are returned unchanged instead of
        // throwing.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        // Going through Double.toString avoids the binary expansion of the double: new
        // BigDecimal(1.005) would be 1.00499..., while "1.005" rounds half-up to 1.01.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 金额，固定两位小数：12 → "12.00"，3.456 → "3.46"。
     */
    public static String formatMoney(double value) {
        return format("0.00", value);
    }

    public static String formatMoney(Double value) {
        // A null Double formats as zero, giving "0.00".
        return formatMoney(value == null ? 0d : value.doubleValue());
    }

    public static String formatPrice(double value) {
        return formatMoney(value);
    }

    public static String formatDecimal(double value) {
        return formatMoney(value);
    }

    public static String formatDouble(double value) {
        return formatMoney(value);
    }

    /**
     * 金额，去掉多余的 0：12.00 → "12"，12.50 → "12.5"，3.456 → "3.46"。
     */
    public static String formatAmount(double value) {
        return format("0.##", value);
    }

    public static String formatAmount(Double value) {
        // A null Double formats as zero, giving "0".
        return formatAmount(value == null ? 0d : value.doubleValue());
    }

    /**
     * 文字金额：能解析的按 {@link #formatAmount(double)}，空为 "0"，不是数字的原样返回。
     */
    public static String formatAmount(String value) {
        if (isEmpty(value)) {
            return "0";
        }
        try {
            // Parses the trimmed text; text that fails, such as "abc", is returned as given,
            // untrimmed.
            return formatAmount(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * 数值文字去掉多余的 0：空为 "0"，"12.0" → "12"，"12.50" → "12.5"；不是数字的原样返回。
     */
    public static String formatNumber(String value) {
        return formatAmount(value);
    }

    /**
     * 去掉小数末尾的 0："3.00" → "3"，"2.50" → "2.5"。
     */
    public static String trimZeros(String value) {
        // Blank input, null included, is returned unchanged.
        if (isEmpty(value)) {
            return value;
        }
        try {
            // stripTrailingZeros alone would turn "300" into 3E+2; toPlainString keeps it as
            // "300".
            String plain = new BigDecimal(value.trim()).stripTrailingZeros().toPlainString();
            return "-0".equals(plain) ? "0" : plain;
        } catch (NumberFormatException e) {
            return value;
        }
    }

    private static String format(String pattern, double value) {
        // Locale.US symbols fix the decimal separator to a dot, and HALF_UP replaces
        // DecimalFormat's default HALF_EVEN, so 0.125 with "0.00" gives "0.13" rather than "0.12".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        String text = format.format(value);
        // -0.00 之类显示为 0
        if (text.startsWith("-") && parseDouble(text) == 0) {
            text = text.substring(1);
        }
        return text;
    }

    // ---------------------------------------------------------------- 校验

    /**
     * 密码规则：6~16 位，只含字母和数字，且字母、数字都要有。
     */
    public static boolean isValidPassword(String password) {
        // The first pattern limits length and alphabet; the two later scans need at least one
        // letter and one digit, so "abcdef" and "123456" fail while "abc123" passes.
        if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
            return false;
        }
        return password.matches(".*[A-Za-z].*") && password.matches(".*[0-9].*");
    }

    public static boolean isPasswordValid(String password) {
        return isValidPassword(password);
    }

    /**
     * 邀请码：4~20 位字母或数字。
     */
    public static boolean isInvitationCodeValid(String code) {
        // Surrounding whitespace is ignored for the test only; null is invalid.
        return code != null && code.trim().matches("[A-Za-z0-9]{4,20}");
    }

    // ---------------------------------------------------------------- 地址和路径

    /**
     * 图片等地址补全：已带 scheme 的原样返回，相对地址接在 ApiUrls.baseUrl 后面，空为 ""。
     */
    public static String getFullUrl(String url) {
        if (isEmpty(url)) {
            return "";
        }
        url = url.trim();
        if (url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        if (url.startsWith("//")) {
            return "https:" + url;
        }
        // All leading slashes are removed before joining, so "/img/a.png" and "img/a.png" give the
        // same full address.
        while (url.startsWith("/")) {
            url = url.substring(1);
        }
        return ApiUrls.baseUrl + url;
    }

    public static String toImageUrl(String url) {
        return getFullUrl(url);
    }

    /**
     * 把 Uri.getEncodedPath() 或 "file://" 地址还原成本地文件路径(去掉 scheme，解开 %xx)，空为 ""。
     */
    public static String getFilePath(String path) {
        if (path == null) {
            return "";
        }
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return Uri.decode(path);
    }

    public static String getLocalPath(String path) {
        return getFilePath(path);
    }

    public static String toFilePath(String path) {
        return getFilePath(path);
    }

    public static String toLocalPath(String path) {
        return getFilePath(path);
    }

    // ---------------------------------------------------------------- 其他

    /**
     * 复制文字到剪贴板。
     */
    public static void copyToClipboard(Context context, String text) {
        // Null context or null text does nothing; an empty string is still copied.
        if (context == null || text == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
