/*
 * Converts Chinese text to lower-case, toneless pinyin with pinyin4j, using one shared output
 * format set up once in the static block. getPinyin first builds a per-character result through
 * charPinyin, filling the optional spell list as it goes, then tries pinyin4j's whole-string
 * conversion and prefers that whenever it yields text.
 */
package cn.midaria.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.List;

/**
 * 汉字转拼音(pinyin4j)。
 */
public class PinyinUtils {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as the letter v, so the pinyin contains only plain ASCII letters.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼(小写、无声调)："上海" → "shanghai"，"重庆" → "chongqing"(多音字按 pinyin4j 的词库定读音，
     * 词库里没有的取第一个读音；非汉字原样保留，转小写)。每个字的拼音依次加到 spell 里(spell 可为 null)。
     * text 为 null 时为 ""。
     */
    public static String getPinyin(String text, List<String> spell) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String py = charPinyin(text.charAt(i));
            sb.append(py);
            if (spell != null) {
                spell.add(py);
            }
        }
        // The spell list always holds the per-character readings, even when the returned string
        // comes from the whole-string call, so for polyphonic characters the list and the result
        // can differ.
        try {
            // 按词定多音字的读音
            String words = PinyinHelper.toHanYuPinyinString(text, FORMAT, "", true);
            if (words != null && words.length() > 0) {
                return words.toLowerCase();
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // 用逐字的结果
        } catch (RuntimeException e) {
            // 用逐字的结果
        }
        // Reached when the whole-string call throws or returns null or empty, e.g. for empty
        // input, which then gives "".
        return sb.toString();
    }

    private static String charPinyin(char c) {
        try {
            String[] all = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (all != null && all.length > 0) {
                return all[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // 当作非汉字
        }
        // Characters with no pinyin, such as Latin letters and digits, pass through lower-cased:
        // 'A' becomes "a", '7' stays "7".
        return String.valueOf(Character.toLowerCase(c));
    }
}
