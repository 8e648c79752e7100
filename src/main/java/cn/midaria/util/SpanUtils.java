/*
 * Builds a SpannableString that shows part of a price text at 0.7 of its size.
 */
package cn.midaria.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class SpanUtils {

    /**
     * 价格文字：从 start(小数点位置)到 end 的部分缩小显示(0.7 倍)；start 不在文字内时不加样式。
     */
    public static SpannableString createSpan(String text, int start, int end) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int to = Math.min(end, span.length());
        // end is clipped to the text length and an empty or reversed range is skipped, e.g.
        // "12.50" with (2, 9) shrinks ".50".
        if (start >= 0 && start < to) {
            span.setSpan(new RelativeSizeSpan(0.7f), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
