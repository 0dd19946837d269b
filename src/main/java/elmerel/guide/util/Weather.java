/*
 * Keeps the latest weather readings in static fields shared across the app. getSmsMsg joins city,
 * date-time and current_temp into one text: "A", "B" and "C" give "A,B, C.", and any unset field
 * shows as "null".
 */
package elmerel.guide.util;

public class Weather {
    public static String city;
    public static String current_date_time;
    public static String current_temperature;
    public static String current_temp;
    public static String current_weather;
    public static String current_wind;
    public static String current_dayPictureUrl;
    public static String current_nightPictureUrl;

    public static String getSmsMsg() {
        String msg = city + ",";
        msg += current_date_time + ", ";
        msg += (current_temp + ".");
        return msg;
    }
}
