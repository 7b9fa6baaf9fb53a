/*
 * Holds one training task for a user's grade, filled by Gson from JSON, and works out display
 * values from its fields. The nested deserializer flattens the book finished rule object into a
 * "type,q_total_t" string, which getQTotalTime and isHourJob later split on the same separator.
 * Start and end times are seconds since the epoch; the timer, flag and date helpers compare or
 * format that window to pick a string resource, a color pair or a date range. getItemType chooses
 * an image or text layout for a multi-type list adapter, depending on whether a book cover URL is
 * present.
 */
package com.bravano.vvportal.training.datasource;

import android.graphics.Color;
import android.text.TextUtils;

import cn.touchv.aV2Goa2.R;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.bravano.vvportal.BaseApplication;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.fragments.DurationFormatter;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import image.ImageLoader;

import androidx.core.util.Pair;

import res.ColorResources;
import res.ResourceHelper;

/**
 * Serializable lets a whole instance be passed through Java serialization; the static colors and
 * formatters are not part of that state.
 */
public class UserGradeTrainingBean implements MultiItemEntity, Serializable {

    /**
     * The deserializer joins with this separator and both split helpers split on it, so they must
     * agree; a comma inside the type or the total would shift the fields.
     */
    public static final String BOOK_FINISHED_RULE_SEPERATOR = ",";

    /**
     * Turns the rule object into a single String so the bean can store it in a plain String field.
     */
    public static class UserGradeTraining_BookFinishedRule_Deserializer implements JsonDeserializer<String>{

        @Override
        public String deserialize(JsonElement json, Type t, JsonDeserializationContext jdc) {
            String type = "";
            String t_total = "";
            try{
                // Each key is read in its own try block, so a missing key or a non-object element
                // only blanks that one part and keeps the other.
                type = json.getAsJsonObject().get("type").getAsString();
            } catch (Exception e) {}
            try{
                t_total = json.getAsJsonObject().get("q_total_t").getAsString();
            } catch (Exception e) {}
            //Deserializing as String
            return type+BOOK_FINISHED_RULE_SEPERATOR+t_total;
        }
    }

    /**
     * bookType is compared against these constants by isTrainingItemBook and isCourseItemBook.
     */
    public abstract static class TrainingBookType {
        public static final int ITEM_TRAINING = 18;
        public static final int ALL = 0x80000000;
        public static final int ITEM_COURSE = 25;
    }

    /**
     * getItemType returns one of these values as the adapter's view type.
     */
    public abstract static class DisplayType {

        public static final int IMG = 1;
        public static final int TXT = 2;
    }


    /**
     * These colors are resolved once, when the class loads, so ColorResources must already work at
     * that point. The getFlagTextColor methods use the first three and the getFlagTextColorNew
     * methods use the last three.
     */
    private static final int colorPre = ColorResources.getColor(R.color.flag_pre);
    private static final int colorStart = ColorResources.getColor(R.color.flag_start);
    private static final int colorEnd = ColorResources.getColor(R.color.flag_end);
    private static final int colorPre2 = ColorResources.getColor(R.color.flag_pre2);
    private static final int colorStart2 = ColorResources.getColor(R.color.flag_start2);
    private static final int colorEnd2 = ColorResources.getColor(R.color.flag_end2);


    /**
     * The formatters are shared static instances and use the default locale and time zone.
     */
    private static final SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
    private static final SimpleDateFormat formatNew = new SimpleDateFormat("yyyy-MM-dd H:mm");

    private static final SimpleDateFormat formatNew2 = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Inputs are seconds and are multiplied by 1000 in long arithmetic for Date, giving
     * "yyyy.MM.dd - yyyy.MM.dd".
     */
    public static String getDateStr(long startTime, long endTime) {
        return format.format(new Date(startTime * 1000)) + " - " +
                format.format(new Date(endTime * 1000));
    }

    @SerializedName("cover_type")
    private int covertype;
    public int coverType(){
        return covertype;
    }

    @SerializedName("training_id")
    private int trainingId;
    @SerializedName("training_identifier")
    private String trainingIdentifier;

    @SerializedName("training_name")
    private String trainingName;
    @SerializedName("training_start_time")
    private long trainingStartTime;
    @SerializedName("training_end_time")
    private long trainingEndTime;

    @SerializedName("create_time")
    private long createTime;
    @SerializedName("update_time")
    private long updateTime;

    @SerializedName("company_id")
    private int companyId;

    @SerializedName("training_type")
    private int trainingType;

    @SerializedName("training_cover_url")
    private String trainingcoverurl;

    /**
     * 任务组id
     */
    @SerializedName("group_id")
    private int groupId;


    /**
     * 书籍id
     */
    @SerializedName("book_id")
    private int bookId;
    @SerializedName("book_identifier")
    private String bookIdentifier;
    @SerializedName("book_type")
    private int bookType;
    @SerializedName("book_cover_url")
    private String bookCoverUrl;
    @SerializedName("company_identifier")
    private String companyIdentifier;

    /**
     * 任务的完成规则，格式为 "type,q_total_t"
     */
    @JsonAdapter(UserGradeTraining_BookFinishedRule_Deserializer.class)
    @SerializedName("book_finished_rule")
    private String book_finished_rule;
    public String getBook_finished_rule(){
        return book_finished_rule;
    }

    /**
     * Returns the second field of the rule. "2,30" gives "30", but "2," gives null, because
     * String.split drops trailing empty strings and leaves only ["2"].
     */
    public String getQTotalTime(){
        if(book_finished_rule!=null&&book_finished_rule.length()>0){
            String[] str = book_finished_rule.split(BOOK_FINISHED_RULE_SEPERATOR);
            if(str!=null&&str.length>1){
                return str[1];
            }
        }
        return null;
    }

    /**
     * True only when the rule's first field is exactly "2". For example, "2,30" gives true, ",30"
     * gives an empty first field and false, and a null or empty rule gives false.
     */
    public boolean isHourJob(){
        if(book_finished_rule!=null&&book_finished_rule.length()>0){
            String[] str = book_finished_rule.split(BOOK_FINISHED_RULE_SEPERATOR);
            if(str!=null&&str.length>0){
                if(str[0] != null && str[0].equals("2")){
                    return true;
                }
            }
        }
        return false;
    }



    /**
     * 老师
     */
    @SerializedName("teachers")
    private String teachers;

    /**
     * 学习状态
     */
    @SerializedName("learn_status")
    private int learn_status;

    @SerializedName("show_start_time")
    private long showStartTime;
    @SerializedName("show_end_time")
    private long showEndTime;

    /**
     * Gson finds no no-argument constructor here, so when it parses JSON it builds instances
     * without running this constructor. Only code that calls it directly goes through these
     * assignments.
     */
    public UserGradeTrainingBean(int trainingId,
                                 String trainingIdentifier,
                                 String trainingName,
                                 long trainingStartTime,
                                 long trainingEndTime,
                                 long createTime,
                                 long updateTime,
                                 int companyId,
                                 int trainingType,
                                 int groupId,
                                 int bookId,
                                 String bookIdentifier,
                                 int bookType,
                                 String bookCoverUrl,
                                 String companyIdentifier,
                                 String teachers,
                                 int learn_status,
                                 String book_finished_rule,
                                 int covertype,
                                 String trainingcoverurl,
                                 long showStartTime,
                                 long showEndTime) {
        this.trainingId = trainingId;
        this.trainingIdentifier = trainingIdentifier;
        this.trainingName = trainingName;
        this.trainingStartTime = trainingStartTime;
        this.trainingEndTime = trainingEndTime;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.companyId = companyId;
        this.trainingType = trainingType;
        this.groupId = groupId;
        this.bookId = bookId;
        this.bookIdentifier = bookIdentifier;
        this.bookType = bookType;
        this.bookCoverUrl = bookCoverUrl;
        this.companyIdentifier = companyIdentifier;
        this.teachers = teachers;
        this.learn_status = learn_status;
        this.book_finished_rule = book_finished_rule;
        this.covertype = covertype;
        this.trainingcoverurl = trainingcoverurl;
        this.showStartTime = showStartTime;
        this.showEndTime = showEndTime;
    }

    /**
     * Only the three ids are printed; names, times and URLs are left out.
     */
    @Override
    public String toString() {
        return "TrainingBean{" +
                "trainingId=" + trainingId +
                ", bookId=" + bookId +
                ", groupId=" + groupId +
                '}';
    }

    public int getTrainingId() {
        return trainingId;
    }

    public String getTrainingName() {
        return trainingName;
    }

    public long getTrainingStartTime() {
        return trainingStartTime;
    }

    public long getTrainingEndTime() {
        return trainingEndTime;
    }

    public String getDateStr() {
        return getDateStr(getTrainingStartTime(), getTrainingEndTime());
    }

    public String getDateStrHourJob(){
        return getDateStrHourJob(getTrainingStartTime(), getTrainingEndTime());
    }

    /**
     * Formats the window as "yyyy-MM-dd 至 yyyy-MM-dd" and reads no instance fields.
     */
    public String getDateStrHourJob(long startTime, long endTime){
        return formatNew2.format(new Date(startTime * 1000)) + " 至 " +
                formatNew2.format(new Date(endTime * 1000));
    }


    /**
     * Uses server time. Before the start it returns a countdown to the start. Inside the last
     * 10800 seconds (three hours) before the end it returns a countdown to the end: with 7200 s
     * left, 7,200,000 ms goes to DurationFormatter. At other times, including at the end and after
     * it, it returns null.
     */
    public String getTimerText() {
        String timerText = null;
        long curTime = BaseApplication.instance.timeManager.getServerRealTimeSecond();
        if (curTime < trainingStartTime) {
            timerText = ResourceHelper.getString(R.string.training_timer, DurationFormatter.format((trainingStartTime - curTime) * 1000));
        }
        else if (curTime < trainingEndTime && trainingEndTime - curTime < 3 * 60 * 60) {
            timerText = ResourceHelper.getString(R.string.training_timer_end, DurationFormatter.format((trainingEndTime - curTime) * 1000));
        }
        return timerText;
    }

    public int getTrainingType() {
        return trainingType;
    }

    /**
     * trainingType codes checked by these predicates are 1 study, 2 offline, 3 exam and 4 course;
     * any other value matches none of them.
     */
    public boolean isOfflineJob() {
        return trainingType == 2;
    }

    public boolean isExamJob() {
        return trainingType == 3;
    }

    /**
     * 课程类job
     */
    public boolean isCourseJob() {
        return trainingType == 4;
    }

    /**
     * 学习类job
     */
    public boolean isStudyJob(){
        return trainingType == 1;
    }

    public Pair<Integer, Integer> getFlagTextColor() {
        return getFlagTextColor(getTrainingStartTime(), getTrainingEndTime());
    }

    /**
     * Returns a label resource id and a border color. now < start gives "pre", start <= now < end
     * gives "start", and otherwise "end". The clock is the device's System.currentTimeMillis, not
     * the server time that getTimerText reads.
     */
    public Pair<Integer, Integer> getFlagTextColor(long startTime, long endTime) {
        int textId;
        int borderColor;
        long curTime = System.currentTimeMillis() / 1000;
        if (curTime < startTime) {
            textId = R.string.pre;
            borderColor = colorPre;
        }
        else if (curTime < endTime) {
            textId = R.string.start;
            borderColor = colorStart;
        }
        else {
            textId = R.string.end;
            borderColor = colorEnd;
        }
        return new Pair<>(textId, borderColor);
    }

    public Pair<Integer, Integer> getFlagTextColorNew() {
        return getFlagTextColorNew(getTrainingStartTime(), getTrainingEndTime());
    }

    /**
     * Same three-way choice and boundaries as getFlagTextColor, but it returns the second set of
     * colors.
     */
    public Pair<Integer, Integer> getFlagTextColorNew(long startTime, long endTime) {
        int textId;
        int borderColor;
        long curTime = System.currentTimeMillis() / 1000;
        if (curTime < startTime) {
            textId = R.string.pre;
            borderColor = colorPre2;
        }
        else if (curTime < endTime) {
            textId = R.string.start;
            borderColor = colorStart2;
        }
        else {
            textId = R.string.end;
            borderColor = colorEnd2;
        }
        return new Pair<>(textId, borderColor);
    }

    public String getBookCoverUrl() {
        return bookCoverUrl;
    }

    public String getTeachers() {
        return teachers;
    }

    public int getLearn_status() {
        return learn_status;
    }

    public long getShowStartTime() {
        return showStartTime;
    }

    public long getShowEndTime() {
        return showEndTime;
    }

    public int getBookType() {
        return bookType;
    }

    public int getBookId() {
        return bookId;
    }

    public String getRealCoverUrl(){
        return getRealCoverUrl(false);
    }

    /**
     * Builds the cover URL from the company identifier, book identifier, cover path and bookType.
     */
    public String getRealCoverUrl(boolean rest){
        return ImageLoader.buildCoverUrl(getCompanyIdentifier(), getBookIdentifier(), getBookCoverUrl(),bookType);
    }

    /**
     * 是否是培训Item
     */
    public boolean isTrainingItemBook(){
        return bookType == TrainingBookType.ITEM_TRAINING;
    }

    /**
     * 是否是课程Item
     */
    public boolean isCourseItemBook(){
        return bookType == TrainingBookType.ITEM_COURSE;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getBookIdentifier() {
        return bookIdentifier;
    }

    public String getCompanyIdentifier() {
        return companyIdentifier;
    }

    public void setCompanyIdentifier(String companyIdentifier) {
        this.companyIdentifier = companyIdentifier;
    }

    public int getCompanyId() {
        return companyId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    @Override
    public int getItemType() {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing cover gives the TXT
        // layout.
        return isImg() ? DisplayType.IMG : DisplayType.TXT;
    }

    public boolean isImg() {
        return !TextUtils.isEmpty(bookCoverUrl);
    }

    public String getExamUrl() {
        // getCurrentUser() must return a user here, because id is read directly.
        return BaseApplication.instance.appInfo.baseUrl + "/app/et/etd/1684744963/" + trainingId + "?s=4&user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
    }
    /**
     * Builds the same URL as getExamUrl but with a different path segment, and it also reads the
     * current user's id directly.
     */
    public String getOfflineUrl() {
        return BaseApplication.instance.appInfo.baseUrl + "/app/ol/od/1684744963/" + trainingId + "?s=4&user_id=" + BaseApplication.instance.getCurrentUser().id + "&system=2";
    }

    public String getTrainingIdentifier() {
        return trainingIdentifier;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getTrainingcoverurl() {
        return trainingcoverurl;
    }

    public int getCovertype() {
        return covertype;
    }

    public void setCovertype(int covertype) {
        this.covertype = covertype;
    }

    public void setTrainingIdentifier(String trainingIdentifier) {
        this.trainingIdentifier = trainingIdentifier;
    }

    public String getDateStrNew() {
        return getDateStrNew(getTrainingStartTime(), getTrainingEndTime());
    }

    /**
     * 考试任务显示到分钟，其他任务只显示日期
     */
    public String getDateStrNew(long startTime, long endTime) {
        // The same isExamJob check also picks the "考试时间: " or "时间: " prefix below. Pattern H is an
        // hour with no leading zero, so exam times look like "9:05".
        SimpleDateFormat sf;
        if(isExamJob()){
            sf = formatNew;
        } else {
            sf = formatNew2;
        }
        return (isExamJob()?"考试时间: ":"时间: ") + sf.format(new Date(startTime * 1000)) + " 至 " +
                sf.format(new Date((endTime) * 1000));
    }

    /**
     * Computes exactly the text that getTimerText does, using the same server clock and the same
     * three-hour threshold.
     */
    public String getTimerTextHourJob() {
        String timerText = null;
        long curTime = BaseApplication.instance.timeManager.getServerRealTimeSecond();
        if (curTime < trainingStartTime) {
            timerText = ResourceHelper.getString(R.string.training_timer, DurationFormatter.format((trainingStartTime - curTime) * 1000));
        }
        else if (curTime < trainingEndTime && trainingEndTime - curTime < 3 * 60 * 60) {
            timerText = ResourceHelper.getString(R.string.training_timer_end, DurationFormatter.format((trainingEndTime - curTime) * 1000));
        }
        return timerText;
    }

    /**
     * Exam and offline tasks get their own label and color. Every other type, including study and
     * course, falls through to the study label. Color.parseColor turns "#RRGGBB" into an opaque
     * ARGB int.
     */
    public Pair<Integer, Integer> getTypeTextColor() {
        int typeText;
        String color;
        if (isExamJob()) {
            typeText = R.string.exam_job;
            color = "#C1E8DA";
        }else if(isOfflineJob()){
            typeText = R.string.offline_job;
            color = "#F6D6BE";
        }else{
            typeText = R.string.study_job;
            color = "#B6D2F1";
        }
        int borderColor = Color.parseColor(color);
        return new Pair<>(typeText, borderColor);
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public void setLearn_status(int learn_status) {
        this.learn_status = learn_status;
    }

    public void setShowStartTime(long showStartTime) {
        this.showStartTime = showStartTime;
    }

    public void setShowEndTime(long showEndTime) {
        this.showEndTime = showEndTime;
    }

    public void setTrainingId(int trainingId) {
        this.trainingId = trainingId;
    }

    public void setTrainingName(String trainingName) {
        this.trainingName = trainingName;
    }

    public void setTrainingStartTime(long trainingStartTime) {
        this.trainingStartTime = trainingStartTime;
    }

    public void setTrainingEndTime(long trainingEndTime) {
        this.trainingEndTime = trainingEndTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setTrainingType(int trainingType) {
        this.trainingType = trainingType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setBookIdentifier(String bookIdentifier) {
        this.bookIdentifier = bookIdentifier;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public void setBookCoverUrl(String bookCoverUrl) {
        this.bookCoverUrl = bookCoverUrl;
    }

    public void setBook_finished_rule(String book_finished_rule) {
        this.book_finished_rule = book_finished_rule;
    }

    public void setTrainingcoverurl(String trainingcoverurl) {
        this.trainingcoverurl = trainingcoverurl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
