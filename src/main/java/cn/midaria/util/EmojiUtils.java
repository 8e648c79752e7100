/*
 * Reports whether a string holds any code point from a fixed set of emoji-related Unicode ranges.
 */
package cn.midaria.util;

/**
 * 表情符号检查。
 */
public class EmojiUtils {

    /**
     * 文字里有没有表情符号(表情区、杂项符号和装饰符号区、变体选择符等)。null 为 false。
     */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        // Walks the string by code point rather than by char. A supplementary emoji such as
        // U+1F600, stored as two surrogate chars, is tested as one value, and i then advances by
        // two.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (isEmoji(cp)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * A lone joiner, variation selector or keycap mark also counts, so a string holding only
     * U+FE0F returns true.
     */
    private static boolean isEmoji(int cp) {
        return (cp >= 0x1F000 && cp <= 0x1FAFF)     // 表情、交通、旗帜等
                || (cp >= 0x2600 && cp <= 0x27BF)  // 杂项符号、装饰符号
                || (cp >= 0x2B00 && cp <= 0x2BFF)  // 星形、方块等
                || (cp >= 0x2300 && cp <= 0x23FF)  // 技术符号(⌚ ⏰ 等)
                || (cp >= 0xFE00 && cp <= 0xFE0F)  // 变体选择符
                || cp == 0x200D                    // 零宽连接符
                || cp == 0x20E3;                   // 组合键帽
    }
}
