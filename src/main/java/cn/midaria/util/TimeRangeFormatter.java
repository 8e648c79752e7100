/*
 * Builds a pickup and return hours label from four time strings, returning "" when any of them is
 * null or empty.
 */
package cn.midaria.util;

public class TimeRangeFormatter {

    private static final String fullDayRange = String.format("%s-%s", "00:00", "23:59");
    private static final String rangeFormat = "%s-%s";
    private static final String[] statusTemplates = new String[]{
            "不开放",
            "取车: %s-%s\n还车: 不可还车",
            "取车: 不可取车%s%s\n还车: %s-%s",
            "取车: %s-%s\n还车: %s-%s",
    };


    public static String formatHours(String getStart, String getEnd, String retStart, String retEnd) {
        if (getStart == null || getStart.length() == 0 ||
                getEnd == null || getEnd.length() == 0 ||
                retStart == null || retStart.length() == 0 ||
                retEnd == null || retEnd.length() == 0) {
            return "";
        }
        // When a side's start equals its end, that side counts as closed.
        int getCase = getStart.equals(getEnd) ? 0 : 1;
        if (getCase == 0) {
            // pickup closed: its times are not shown
            getStart = "";
            getEnd = "";
        }
        int retCase = retStart.equals(retEnd) ? 0 : 1;
        // The template index is getCase + 2 * retCase. Pickup 08:00-20:00 with return 09:00-09:00
        // gives 1 + 0 = 1, the pickup-only template; both sides closed gives 0.
        String tpl = statusTemplates[getCase + retCase * 2];
        // When both sides are open with identical ranges, they collapse into one line that uses
        // only the first two arguments.
        if (getCase == 1 && retCase == 1 && (getStart + getEnd).equals(retStart + retEnd)) {
            tpl = "营业: %s-%s";
        }
        return String.format(tpl, getStart, getEnd, retStart, retEnd);
    }
}
