/*
 * Converts between epoch milliseconds, Date objects and date-time strings, mostly in the
 * yyyy-MM-dd HH:mm:ss pattern. Most methods build a fresh SimpleDateFormat on each call; only
 * getDateFormat caches one per thread.
 */
package util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 时间工具类
 */
public class DateUtils {

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own yyyy-MM-dd instance.
     */
    private static ThreadLocal<SimpleDateFormat> threadYmd = new ThreadLocal<>();

    public static boolean isYesterday(String time) throws ParseException {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));
        // compare against the day before today
        now.add(Calendar.DAY_OF_YEAR, -1);

        Calendar yesterday = Calendar.getInstance();
        yesterday.setTime(getDateFormat().parse(time));

        // Requiring the same year as well as the same day of year means that across New Year only
        // the previous year's last day matches.
        boolean isBeforeYear = yesterday.get(Calendar.YEAR) == now.get(Calendar.YEAR);

        return isBeforeYear && yesterday.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static SimpleDateFormat getDateFormat() {
        if (null == threadYmd.get()) {
            threadYmd.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
        }
        return threadYmd.get();
    }

    //传入的毫秒数转成日期
    public static String formatTime(long time, String pattern) {
        Date currentTime = new Date(time);
        SimpleDateFormat formatter = new SimpleDateFormat(pattern);
        return formatter.format(currentTime);

    }
    //当天的23:59:59 毫秒数
    public static long endOfTodayMillis(){
        String now = now();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // Parsing today's text with the date-only pattern gives midnight, and adding 86399999
            // ms lands on 23:59:59.999. The format-and-reparse below drops the milliseconds,
            // giving 23:59:59.000. On a parse failure the current time is returned.
            long time =  format.parse(now).getTime() + 86399999;
            SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String s = ff.format(new Date(time));
            return parseTime(s, "yyyy-MM-dd HH:mm:ss");
        } catch (ParseException e) {
            return parseTime(now, "yyyy-MM-dd HH:mm:ss");
        }
    }
    //传入的毫秒数 加上days 然后是毫秒数
    public static long addDaysToMillis(long timeMillis , String days){
        // Formatting rounds the time down to whole seconds, then the day count is added and the
        // text is parsed back. A days string that is not an integer yields an empty string here.
        long time = parseTime(addDaysToDateString(formatTime(timeMillis, "yyyy-MM-dd HH:mm:ss"), days) , "yyyy-MM-dd HH:mm:ss");
        formatTime(time, "yyyy-MM-dd HH:mm:ss");
        return time ;
    }
    public static String addDaysToDateString(String time, String value) {
       try {
           SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
           Date date = parseDateTime(time);
           long start =  date.getTime()/1000;
           // Days are converted to seconds, so "2" becomes 172800, and the sum is scaled back to
           // milliseconds.
           long add = Integer.parseInt(value) * 24 * 3600;
           date.setTime((start + add)*1000);
           return sdf.format(date);
       }catch (Exception e){
           return "";
       }
    }

    /**
     * 格式化当前时间
     */
    public static String now() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
    public static long parseTime(String sdfStr, String sdfFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(sdfFormat);
        Date date = new Date();

        try {
            date = sdf.parse(sdfStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // On a parse failure the Date created above is kept, so the result is the current time.
        return date.getTime();
    }
    public static Date parseDateTime(String dateStr) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Returns null rather than throwing when the text does not match the pattern.
        return f.parse(dateStr, new ParsePosition(0));
    }

}
