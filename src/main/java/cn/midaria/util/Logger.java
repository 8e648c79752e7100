/*
 * Static logging facade that tags each message with a prefix and details from a calling stack
 * frame. Messages go to a pluggable LogPrinter when one is set and to android.util.Log otherwise.
 * Each level is gated by a public static boolean that starts false, so nothing is written until a
 * caller turns a flag on. It also offers two timing aids with shared static state: a single
 * timestamp set by recordTime and read by logElapsed, and a map of named start times filled by
 * startTimer and read by endTimer. Both report through debug.
 */
package cn.midaria.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class Logger {
    private Logger() {
    }

    private static final String EMPTY_STRING = "";
    /**
     * Prepended to every tag followed by a colon, unless it is null or empty.
     */
    public static String tagPrefix = "TAGA";
    /**
     * When non-null, replaces android.util.Log for every level method. logArgs still writes
     * through Log.println directly.
     */
    public static LogPrinter printer;
    /**
     * Each of these expressions compares two different literals, so every flag starts false. They
     * are public so that the host can enable levels at runtime.
     */
    public static boolean debugEnabled = "debug".equals("release");
    public static boolean errorEnabled = "debug".equals("release");
    public static boolean verboseEnabled = "debug".equals("release");
    public static boolean warnEnabled = "debug".equals("release");
    public static boolean wtfEnabled = "debug".equals("release");
    public static boolean infoEnabled = "debug".equals("release");

    /**
     * Strips the package from the caller's class name, so cn.midaria.util.JsBridge becomes
     * JsBridge. A name with no dot keeps its full length, because lastIndexOf returns -1 and the
     * substring starts at 0. The method name and line number are passed as format arguments, and
     * the prefix is added last.
     */
    private static String buildTag(StackTraceElement caller) {
        String tag = "";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());

        if (!TextUtils.isEmpty(tagPrefix)) {
            tag = tagPrefix + ":" + tag;
        }
        return tag;
    }

    public static void debug(String content) {
        if (debugEnabled) {
            // Index 4 picks a frame at a fixed depth above this method. Calling it through an
            // extra wrapper shifts which frame is reported. The same depth is used in every level
            // method.
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.debug(tag, content);
            } else {
                android.util.Log.d(tag, content);
            }
        }
    }

    public static void debug(String content, Throwable tr) {
        if (debugEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.debug(tag, content, tr);
            } else {
                android.util.Log.d(tag, content, tr);
            }
        }
    }

    public static void error(String content) {
        if (errorEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.error(tag, content);
            } else {
                android.util.Log.e(tag, content);
            }
        }
    }

    public static void error(String content, Throwable tr) {
        if (errorEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.error(tag, content, tr);
            } else {
                android.util.Log.e(tag, content, tr);
            }
        }
    }

    public static void info(String content) {
        if (verboseEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.info(tag, content);
            } else {
                android.util.Log.i(tag, content);
            }
        }
    }

    public static void info(String content, Throwable tr) {
        if (verboseEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.info(tag, content, tr);
            } else {
                android.util.Log.i(tag, content, tr);
            }
        }
    }

    public static void verbose(String content) {
        if (warnEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.verbose(tag, content);
            } else {
                android.util.Log.v(tag, content);
            }
        }
    }

    public static void verbose(String content, Throwable tr) {
        if (warnEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.verbose(tag, content, tr);
            } else {
                android.util.Log.v(tag, content, tr);
            }
        }
    }

    public static void warn(String content) {
        if (wtfEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.warn(tag, content);
            } else {
                android.util.Log.w(tag, content);
            }
        }
    }

    public static void warn(String content, Throwable tr) {
        if (wtfEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.warn(tag, content, tr);
            } else {
                android.util.Log.w(tag, content, tr);
            }
        }
    }

    public static void warn(Throwable tr) {
        if (wtfEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.warn(tag, tr);
            } else {
                android.util.Log.w(tag, tr);
            }
        }
    }

    public static void wtf(String content) {
        if (infoEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.wtf(tag, content);
            } else {
                android.util.Log.wtf(tag, content);
            }
        }
    }

    public static void wtf(String content, Throwable tr) {
        if (infoEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.wtf(tag, content, tr);
            } else {
                android.util.Log.wtf(tag, content, tr);
            }
        }
    }

    public static void wtf(Throwable tr) {
        if (infoEnabled) {
            StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
            String tag = buildTag(caller);
            if (printer != null) {
                printer.wtf(tag, tr);
            } else {
                android.util.Log.wtf(tag, tr);
            }
        }
    }

    /**
     * Shared by recordTime and logElapsed with no per-caller separation, so overlapping
     * measurements overwrite one another.
     */
    static long lastTimestamp = 0;

    public static long recordTime() {
        // Stores and returns the current time in a single expression.
        return lastTimestamp = System.currentTimeMillis();
    }

    /**
     * If recordTime ran at 5000 ms and this runs at 5120 ms, 120 is logged and returned. Without
     * an earlier recordTime, lastTimestamp is 0, so the whole epoch time is returned. The value is
     * returned even when debug logging is off.
     */
    public static long logElapsed(String tag) {
        String s = TextUtils.isEmpty(tag) ? "" : tag;
        long usedTime = System.currentTimeMillis() - lastTimestamp;
        debug(s.concat(" used time:").concat(String.valueOf(usedTime)).concat(EMPTY_STRING));
        return usedTime;
    }

    /**
     * Package-private and false by default, so startTimer and endTimer return 0 unless code in
     * this package enables it.
     */
    static boolean timingEnabled = false;
    /**
     * Start times are stored as decimal strings keyed by tag. Calling startTimer again with the
     * same tag overwrites the earlier start. endTimer reads entries without removing them; only
     * clearTimers removes them.
     */
    static Map<String, String> timers = new HashMap<>();

    public static void clearTimers() {
        timers.clear();
    }

    /**
     * Records the current time under tag and returns it, or returns 0 without recording when
     * timing is disabled.
     */
    public static long startTimer(String tag) {
        if (!timingEnabled) {
            return 0;
        }
        long startTime = System.currentTimeMillis();
        timers.put(tag, String.valueOf(startTime));
        return startTime;
    }

    /**
     * Returns the milliseconds since startTimer ran for startTag. For example, a start stored as
     * "1000" and an end at 1250 gives 250. It returns 0 when timing is off, when startTag is
     * empty, or when no start was recorded for that tag; the last two cases log a debug note.
     */
    public static long endTimer(String startTag, String customTAG) {
        if (!timingEnabled) {
            return 0;
        } else {
            if (TextUtils.isEmpty(startTag)) {
                debug("startTag cannot be empty!");
                return 0;
            }
            if (TextUtils.isEmpty(customTAG)) {
                customTAG = "";
            }
            long usedTime = 0;


            if (timers.containsKey(startTag)) {
                String value = timers.get(startTag);
                // Long.parseLong is safe to apply to the stored value because startTimer only ever
                // stores String.valueOf of a long.
                usedTime = System.currentTimeMillis() - Long.parseLong(value);
                String startT = "".concat(startTag).concat(EMPTY_STRING);
                String customT = "".concat(customTAG).concat(EMPTY_STRING);
                debug("from ".concat(startT).concat(EMPTY_STRING).concat(customT).concat(" taken time:").concat(String.valueOf(usedTime)).concat(EMPTY_STRING));
            } else {
                debug(customTAG.concat(startTag).concat("is no found"));
            }
            return usedTime;
        }
    }

    /**
     * Priority 3 is android.util.Log.DEBUG. The arguments are joined with no separator, so
     * logArgs("T", "a", 1, null) writes "a1null".
     */
    public static void logArgs(String tag, Object... args) {
        if (verboseEnabled) {
            printLog(3, null, tag, args);
        }
    }

    /**
     * With no throwable, each argument's string form is concatenated in order. The result always
     * goes through android.util.Log.println and bypasses printer.
     */
    private static void printLog(int priority, Throwable ex, String tag, Object... args) {
        if (verboseEnabled) {
            String log = "";
            if (ex == null) {
                if (args != null && args.length > 0) {
                    for (Object obj : args) {
                        log = log + obj;
                    }
                }
            } else {
                String logMessage = ex.getMessage();
                String logBody = android.util.Log.getStackTraceString(ex);
                log = String.format(EMPTY_STRING, logMessage, logBody);
            }
            android.util.Log.println(priority, tag, log);
        }
    }


    /**
     * Mirrors the android.util.Log level methods so that output can be redirected. An
     * implementation must provide all fourteen overloads, because each Logger level method calls
     * its matching one when printer is set.
     */
    public interface LogPrinter {

        public void debug(String tag, String content, Throwable t);

        public void debug(String tag, String content);

        public void error(String tag, String content, Throwable t);

        public void error(String tag, String content);

        public void info(String tag, String content, Throwable t);

        public void info(String tag, String content);

        public void verbose(String tag, String content, Throwable t);

        public void verbose(String tag, String content);

        public void warn(String tag, String content, Throwable t);

        public void warn(String tag, String content);

        public void warn(String tag, Throwable t);

        public void wtf(String tag, String content, Throwable t);

        public void wtf(String tag, String content);

        public void wtf(String tag, Throwable t);
    }

}
