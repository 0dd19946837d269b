/*
 * Static helpers that convert between epoch milliseconds, Date objects and text with
 * SimpleDateFormat, plus a two-decimal number formatter and a plain substring search. Each call
 * builds its own SimpleDateFormat, so no formatter is shared between calls, and every pattern uses
 * the default locale and time zone. The generic converters call one another: longToString goes
 * through longToDate, which formats and reparses using dateToString and stringToDate.
 */
package elmerel.guide.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    // 把毫秒转化成日期
    public static String dateFotmat(long onTime) {
        // Month and day are zero-padded to two digits, so the fifth day of the third month prints
        // with -03-05 after the year.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat02(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat03(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  HH:mm:ss");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat04(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把日期字符串解析成日期
    public static Date dateFotmat04(String onTime) throws ParseException {
        // Only month and day are parsed, so SimpleDateFormat leaves the other fields at their
        // defaults: the year comes out as 1970 and the time as midnight in the default zone.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日");
        Date date = formatter.parse(onTime);
        return date;
    }

    // 把毫秒转化成日期
    public static String dateFotmat05(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日  HH:mm");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat06(long onTime) {
        // The quoted text is printed literally for every input, and nothing here compares the time
        // with the current day.
        SimpleDateFormat formatter = new SimpleDateFormat("MM月dd日 '今天' HH:mm");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat07(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    // 把毫秒转化成日期
    public static String dateFotmat08(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    /**
     * The first day of the week is Sunday, Monday corresponds to 2.
     * Calculated the week of the day by date
     * */
    public static int getDayForWeekIndex(Date date) {
        Calendar cal = Calendar.getInstance();  // get the calendar instance
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, worked out in the default time
        // zone.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    // 把毫秒转化成日期
    public static String dateFotmat09(long onTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-");
        Date date = (new Date(onTime));
        return formatter.format(date);
    }

    public static String dateToString(Date time, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.format(time);
    }

    public static String longToString(long currentTime, String formatType) throws ParseException {
        Date date = longToDate(currentTime, formatType); // long转Date
        return dateToString(date, formatType); // date转String
    }

    public static Date stringToDate(String dateString, String formatType) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        return formatter.parse(dateString);
    }

    /**
     * Formatting and then reparsing with the same pattern resets any field the pattern leaves out,
     * so with yyyy-MM-dd the result is local midnight of that day.
     */
    public static Date longToDate(long currentTime, String formatType) throws ParseException {
        Date dateOri = new Date(currentTime); // long转Date
        String dateString = dateToString(dateOri, formatType);
        Date date = stringToDate(dateString, formatType);
        return date;
    }

    public static long stringToLong(String strTime, String formatType)
            throws ParseException {
        Date date = stringToDate(strTime, formatType); // String类型转成date类型
        if (date == null) {
            return 0;
        } else {
            long currentTime = dateToLong(date); // date类型转成long类型
            return currentTime;
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String calculateProfit(double profit) {
        DecimalFormat format = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.ROOT));
        String result = format.format(profit);

        // With #.00, values below one get no integer digit, so 0.5 formats as .50 and becomes 0.50
        // here.
        if (".".equals(result.substring(0, 1))) {
            result = "0" + result;
        }

        // Keeping pointIndex + 3 characters keeps the point and two digits; for 3.14159 the text
        // is 3.14 with its point at 1, so 4 characters are kept.
        int pointIndex = firstIndexOf(result, ".");
        int length = pointIndex + 3;

        return result.substring(0, length);
    }

    /**
     * Returns the start of the first match of tag in arg, or -1 if there is none; an empty tag
     * matches at 0. Each start i is checked character by character, and j only reaches
     * tag.length() when every character matched.
     */
    public static int firstIndexOf(String arg, String tag) {
        for (int i = 0; i <= (arg.length() - tag.length()); i++) {
            int j;
            for (j = 0; j < tag.length(); j+=1) {
                if (arg.charAt(i + j) != tag.charAt(j)) {
                    break;
                }
            }

            if (j == tag.length()) {
                return i;
            }
        }

        return -1;
    }
}
