/*
 * Holds one dated entry and derives a short display label from either its timestamp or its content
 * text. splitDate turns the millisecond timestamp into two-digit month and day strings, and
 * setUseMonthName builds the label from those or from the first ASCII letter of the content.
 * refresh runs both in that order. The month-name mode needs splitDate to have run, directly or
 * through refresh, before it can show a real date. The selected flag is plain state for callers
 * and does not affect the label.
 */
package app.dict;

import android.text.SpannableStringBuilder;

import java.util.Date;
import java.util.HashMap;

import app.util.DateUtil;

public class DateEntry {

    /**
     * Maps the two-digit month text that splitDate produces to an English abbreviation; the keys
     * keep the leading zero, so "3" would find nothing.
     */
    private static HashMap<String, String> monthNames = new HashMap<>();
    static {
        monthNames.put("01", "Jan");
        monthNames.put("02", "Feb");
        monthNames.put("03", "Mar");
        monthNames.put("04", "Apr");
        monthNames.put("05", "May");
        monthNames.put("06", "Jun");
        monthNames.put("07", "Jul");
        monthNames.put("08", "Aug");
        monthNames.put("09", "Sep");
        monthNames.put("10", "Oct");
        monthNames.put("11", "Nov");
        monthNames.put("12", "Dec");
    }

    private int id;
    private String name;
    private int count;
    private String imagePath;
    private String author;
    private String publisher;
    private String category;
    private String summary;
    private String thumbnail;
    /**
     * Milliseconds since the epoch, as java.util.Date reads it in splitDate.
     */
    private long timestamp;

    private SpannableStringBuilder content;

    /**
     * Chooses the label's source in setUseMonthName; refresh reuses the last value set here.
     */
    private boolean useMonthName = false;
    private String label;

    private String day;
    private String month;

    private boolean selected = false;

    public DateEntry(int id, String name, int count, String image, String author, String press, String category, String summary, String cover, long creationTime) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.imagePath = image;
        this.author = author;
        this.publisher = press;
        this.category = category;
        this.summary = summary;
        this.thumbnail = cover;
        this.timestamp = creationTime;
    }

    public void splitDate() {
        Date date = new Date(timestamp);
        // Splitting on the hyphen yields year, month and day in that order, each as text with its
        // leading zeros kept.
        String[] dateArr = DateUtil.format(date, "yyyy-MM-dd").split("-");
        String year = dateArr[0];
        month = dateArr[1];
        day = dateArr[2];
    }

    /**
     * Stores the mode, then rebuilds the label at once. Day "05" and month "03" give "05 Mar";
     * before splitDate has run, day and month are null and the label becomes "null null".
     */
    public void setUseMonthName(boolean show) {
        this.useMonthName = show;
        if (useMonthName) {
            this.label = day + " " + monthNames.get(month);
        } else {
            SpannableStringBuilder content = getContent();
            // Strips every character that is not an ASCII letter.
            SpannableStringBuilder nameSpanned = SpannableStringBuilder.valueOf(String.valueOf(content).replaceAll("[^A-Za-z]", ""));
            // Null content, or content with no such letters, leaves the label unchanged.
            if (content == null || nameSpanned.length() == 0) return;
            // Keeps only the first remaining letter, upper-cased, so content "  apple pie" gives
            // "A".
            this.label = nameSpanned.toString().substring(0,1).toUpperCase();
        }
    }

    /**
     * Recomputes day and month from the timestamp, then the label in the current mode.
     */
    public void refresh() {
        splitDate();
        setUseMonthName(useMonthName);
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }

    public String getSummary() {
        return summary;
    }

    public int getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getLabel() {
        return label;
    }

    public String getCategory() {
        return category;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isUseMonthName() {
        return useMonthName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
