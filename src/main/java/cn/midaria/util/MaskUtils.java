/*
 * Replaces a range of characters in a string with asterisks; maskString is only another name that
 * forwards to mask, so both treat out-of-range bounds the same way.
 */
package cn.midaria.util;

/**
 * 号码打码。
 */
public class MaskUtils {

    /**
     * 把 [start, end) 之间的字符换成 '*'：mask("13812345678", 3, 7) → "138****5678"。
     * 超出长度的部分按实际长度截；null 为 ""。
     */
    public static String mask(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        // Both bounds are clamped into [0, length] and to is kept at least from, so mask("abc", 2,
        // 1) masks nothing and returns "abc", while mask("abc", -5, 9) gives "***".
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        StringBuilder sb = new StringBuilder(text.length());
        sb.append(text, 0, from);
        for (int i = from; i < to; i++) {
            sb.append('*');
        }
        sb.append(text, to, text.length());
        return sb.toString();
    }

    public static String maskString(String text, int start, int end) {
        return mask(text, start, end);
    }
}
