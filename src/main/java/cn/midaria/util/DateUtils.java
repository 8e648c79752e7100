/*
 * Parses time text from the API, whether as patterned text or as epoch numbers, and formats it for
 * display. Every parse goes through parse. Numeric strings are read as seconds or milliseconds, an
 * optional caller pattern is tried next, and then the common patterns in PARSE_PATTERNS. Most
 * formatting helpers are convertFormat with a fixed output pattern. The remaining helpers do
 * arithmetic on times, countdowns and durations. Many methods are plain aliases.
 */
package cn.midaria.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具。接口里的时间文字一般是 "yyyy-MM-dd HH:mm:ss"(可能带 ".S" 毫秒或只到分钟)，
 * 也可能是毫秒数；解析时都认。几组不同名字的方法(old/new 两个版本的代码)做的是同一件事。
 */
public class DateUtils {

    /** 接口和缓存用的时间格式 */
    public static final String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    /** 星期名，周日在前(下标 = Calendar.DAY_OF_WEEK - 1) */
    public static final String[] WEEK_DAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    public static final String[] weekNames = WEEK_DAYS;

    /**
     * DateFormat.parse(String) accepts trailing text, so longer patterns must come first.
     * Otherwise "yyyy-MM-dd" would match a full date-time and drop its time. 14-digit text is left
     * for "yyyyMMddHHmmss" because the epoch check only takes 9 to 13 digits.
     */
    private static final String[] PARSE_PATTERNS = {
            "yyyy-MM-dd HH:mm:ss.S", PATTERN_DATE_TIME, "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss",
            "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMddHHmmss"
    };

    /**
     * The request timestamp, "yyyy-MM-dd HH:mm:ss".
     */
    public static String getTimestamp() {
        // RequestHelper sends this as the timestamp param. It uses the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getCurrentTimestamp() {
        return getTimestamp();
    }

    /** 当前时间 "yyyy-MM-dd HH:mm:ss" */
    public static String getCurrentTime() {
        return getTimestamp();
    }

    public static String now() {
        return getTimestamp();
    }

    // ---------------------------------------------------------------- 解析

    /**
     * 时间文字转毫秒：先按给定格式，不行再按常见格式和纯数字(毫秒，10 位的当作秒)；都不行为 0。
     */
    public static long parseTime(String time, String pattern) {
        Date date = parse(time, pattern);
        return date == null ? 0L : date.getTime();
    }

    public static long parseTime(String time) {
        return parseTime(time, null);
    }

    public static long parseToMillis(String time, String pattern) {
        return parseTime(time, pattern);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        time = time.trim();
        if (time.length() == 0 || "null".equals(time)) {
            return null;
        }
        // 9 or 10 digits are treated as seconds and multiplied by 1000, while 11 to 13 digits are
        // taken as milliseconds.
        if (time.matches("\\d{9,13}")) {
            long value = Long.parseLong(time);
            return new Date(time.length() <= 10 ? value * 1000L : value);
        }
        if (pattern != null) {
            Date date = parseExact(time, pattern);
            if (date != null) {
                return date;
            }
        }
        for (String p : PARSE_PATTERNS) {
            Date date = parseExact(time, p);
            if (date != null) {
                return date;
            }
        }
        return null;
    }

    private static Date parseExact(String time, String pattern) {
        // A new non-lenient format per call, so out-of-range fields such as month 13 fail instead
        // of rolling over. An invalid pattern throws IllegalArgumentException from the
        // constructor, which is caught below.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        format.setLenient(false);
        try {
            return format.parse(time);
        } catch (ParseException e) {
            return null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * 时间文字转 Calendar；解析不了时为当前时间。
     */
    public static Calendar toCalendar(String time) {
        // Unparseable text leaves the calendar at the current time.
        Calendar calendar = Calendar.getInstance();
        Date date = parse(time, null);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    /**
     * 空或解析不了的时间文字为 true。
     */
    public static boolean isBlank(String time) {
        return parse(time, null) == null;
    }

    public static boolean isInvalidTime(String time) {
        return isBlank(time);
    }

    /**
     * 时间已到(不晚于现在)或解析不了时为 true。
     */
    public static boolean isExpired(String time) {
        Date date = parse(time, null);
        // A time exactly equal to now already counts as expired.
        return date == null || date.getTime() <= System.currentTimeMillis();
    }

    // ---------------------------------------------------------------- 计算

    /**
     * end 减 start 的秒数(end 早于 start 时为负)；有一个解析不了时为 0。
     */
    public static long secondsBetween(String start, String end) {
        Date s = parse(start, null);
        Date e = parse(end, null);
        if (s == null || e == null) {
            return 0L;
        }
        // Integer division truncates toward zero, so 1.9 s gives 1 and -1.9 s gives -1.
        return (e.getTime() - s.getTime()) / 1000L;
    }

    /**
     * time 加上 minutes 分钟，返回 "yyyy-MM-dd HH:mm:ss"；time 解析不了时为 ""。
     */
    public static String addMinutes(String time, int minutes) {
        Date date = parse(time, null);
        if (date == null) {
            return "";
        }
        // The long multiplier keeps large minute counts from overflowing int arithmetic.
        return format(date.getTime() + minutes * 60000L, PATTERN_DATE_TIME);
    }

    /**
     * 从 from 到 now(都是毫秒)的整年数，不足一年为 0。
     */
    public static int yearsBetween(long from, long now) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(from);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(now);
        // The calendar-year difference is added back to start, and the count drops by one if that
        // still lies after end. From 10 March to 1 February five calendar years later gives 5,
        // then 4.
        int years = end.get(Calendar.YEAR) - start.get(Calendar.YEAR);
        start.add(Calendar.YEAR, years);
        if (start.after(end)) {
            years--;
        }
        return years;
    }

    public static int getYearsBetween(long from, long now) {
        return yearsBetween(from, now);
    }

    // ---------------------------------------------------------------- 格式化

    /** 毫秒按 pattern 格式化 */
    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatMillis(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * 时间文字换一个格式：按 inPattern(不行就按常见格式)解析，按 outPattern 输出；解析不了原样返回("" 代替 null)。
     */
    public static String convertFormat(String time, String inPattern, String outPattern) {
        Date date = parse(time, inPattern);
        if (date == null) {
            // Unparseable input is returned unchanged, so callers may show raw server text.
            return time == null ? "" : time;
        }
        return format(date.getTime(), outPattern);
    }

    /** 日期 "yyyy-MM-dd" */
    public static String formatDate(String time) {
        return convertFormat(time, null, "yyyy-MM-dd");
    }

    public static String formatDate(long millis) {
        return format(millis, "yyyy-MM-dd");
    }

    public static String formatDate(String time, String pattern) {
        return convertFormat(time, null, pattern);
    }

    /** 日期和时间 "yyyy-MM-dd HH:mm" */
    public static String formatDateTime(String time) {
        return convertFormat(time, null, "yyyy-MM-dd HH:mm");
    }

    public static String formatDateTime(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    public static String formatDisplayTime(String time) {
        return formatDateTime(time);
    }

    /** 当天的时刻 "HH:mm" */
    public static String formatShortTime(String time) {
        return convertFormat(time, null, "HH:mm");
    }

    public static String formatTimeOfDay(String time) {
        return formatShortTime(time);
    }

    /** 统一成 "yyyy-MM-dd HH:mm:ss"(毫秒数也行)；解析不了原样返回 */
    public static String formatTimestamp(String time) {
        return convertFormat(time, null, PATTERN_DATE_TIME);
    }

    /** 列表里的时间 "MM-dd HH:mm" */
    public static String formatTime(String time) {
        return convertFormat(time, null, "MM-dd HH:mm");
    }

    /**
     * 毫秒时刻 "yyyy-MM-dd HH:mm"(parseTime(String) 能再解析回来)。
     */
    public static String formatTime(long millis) {
        return formatDateTime(millis);
    }

    /**
     * 从 start 到 end(毫秒)经过的时长，见 {@link #formatDuration(long)}。
     */
    public static String formatTime(long start, long end) {
        return formatDuration(end - start);
    }

    /**
     * 从现在起 minutes 分钟后的时刻 "HH:mm"。
     */
    public static String formatTimeText(int minutes) {
        return format(System.currentTimeMillis() + minutes * 60000L, "HH:mm");
    }

    /** "HH:mm"，两位补零 */
    public static String formatHourMinute(int hour, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /**
     * 倒计时 "mm:ss"，一小时以上 "HH:mm:ss"；负数当 0。
     */
    public static String formatSeconds(int seconds) {
        // 3725 gives "01:02:05" and 125 gives "02:05". Hours are not capped, so 100 hours print as
        // "100:00:00".
        if (seconds < 0) {
            seconds = 0;
        }
        int hours = seconds / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.CHINA, "%02d:%02d", minutes, secs);
    }

    public static String formatCountDown(int seconds) {
        return formatSeconds(seconds);
    }

    public static String formatCountdown(int seconds) {
        return formatSeconds(seconds);
    }

    /**
     * 剩余秒数的文字(如预授权有效期)，见 {@link #formatDuration(long)}；不是数字的原样返回。
     */
    public static String formatCountDown(String seconds) {
        if (seconds == null) {
            return "";
        }
        try {
            // The text is in seconds, so it is scaled to milliseconds for formatDuration.
            // Surrounding spaces are trimmed, and non-numeric text is returned unchanged.
            return formatDuration(Long.parseLong(seconds.trim()) * 1000L);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * 时长(毫秒)："X天X小时X分钟"，前面为 0 的部分省略，分钟总会有：5400000 → "1小时30分钟"，59000 → "0分钟"。
     */
    public static String formatDuration(long millis) {
        long seconds = millis < 0 ? 0 : millis / 1000L;
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("天");
        }
        // Once days appear, hours always print, even as zero. 86460000 ms gives "1天0小时1分钟", and
        // any seconds are dropped.
        if (days > 0 || hours > 0) {
            sb.append(hours).append("小时");
        }
        sb.append(minutes).append("分钟");
        return sb.toString();
    }

    /**
     * 两个时间文字之间的时长，见 {@link #formatDuration(long)}。
     */
    public static String formatDuration(String start, String end) {
        // Both ends go through secondsBetween, so an unparseable end gives "0分钟".
        return formatDuration(secondsBetween(start, end) * 1000L);
    }
}
