/*
 * Holds one piece of series content (ids, service codes, title, HTML body and creation time) that
 * the Room DAO stores and reads back, and wraps its body in a fixed HTML page for display. The
 * constructor derives dayNight from the title. When a row is read back, DictTimesDao_Impl
 * overwrites that value with the stored column through setDayNight. equals and hashCode cover
 * every field except dayNight, so two entries that differ only in that flag compare equal.
 */
package app.dict.model;

import android.text.TextUtils;

import java.util.Objects;

public class DictTimesContent {


    private String seriesId;

    private String seriesIdentifier;

    private int serviceId;

    private int serviceType;

    private String title;

    private String content;

    private long createTime;



    /**
     * Keeps its default of 0 when the title is null or empty, because the constructor only sets it
     * for a non-empty title; queryLatest filters rows on this value.
     */
    private int dayNight;//标题含“朝”时为 1，否则为 0

    /**
     * Prefix used by buildHtml. It declares UTF-8, fixes the viewport so the user cannot zoom,
     * sets a 10px root font size and links a stylesheet by relative path, which resolves against
     * whatever base URL the page is loaded with.
     */
    private static String HTML_HEAD = "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"><meta name=\"viewport\" content=\"initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no\"><style type=\"text/css\">html{font-size:10px;}</style><link rel=\"stylesheet\" type=\"text/css\" href=\"sentence_const.css\"></link></head><body id=\"htmlBody\">";

    /**
     * Suffix used by buildHtml. It closes the body and document, loads jQuery and two scripts by
     * relative path, and calls initFontSize(10) once the DOM is ready, matching the 10px root size
     * set in the head.
     */
    private static String HTML_TAIL = "<script src=\"jquery-3.2.1.min.js\" type=\"text/javascript\"></script><script src=\"sentenceUE.js\" type=\"text/javascript\"></script><script src=\"commonSentenceZoom.js\" type=\"text/javascript\"></script><script>$(document).ready(function () {initFontSize( 10 );});</script></body></html>";

    public DictTimesContent(String seriesId, String seriesIdentifier, int serviceId, int serviceType, String title, String content, long createTime) {
        this.seriesId = seriesId;
        this.seriesIdentifier = seriesIdentifier;
        this.serviceId = serviceId;
        this.serviceType = serviceType;
        this.title = title;
        this.content = content;
        this.createTime = createTime;
        // TextUtils.isEmpty also covers a null title, on which contains would throw.
        if(!TextUtils.isEmpty(title)) {
            this.dayNight = title.contains("朝")? 1 : 0;
        }
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getDayNight() {
        return dayNight;
    }

    /**
     * Concatenates head, raw content and tail without escaping, so content is placed into the body
     * as HTML. A null content appears as the text "null" through Java string concatenation.
     */
    public String buildHtml () {
        String html = HTML_HEAD + content + HTML_TAIL;
        return html;
    }

    public String getSeriesId() {
        return seriesId;
    }


    public String getSeriesIdentifier() {
        return seriesIdentifier;
    }


    public int getServiceId() {
        return serviceId;
    }


    public int getServiceType() {
        return serviceType;
    }


    public String getTitle() {
        return title;
    }

    /**
     * Called by DictTimesDao_Impl.queryLatest to restore the stored flag after the constructor has
     * derived one from the title.
     */
    public void setDayNight(int dayNight) {
        this.dayNight = dayNight;
    }



    /**
     * Requires the exact same class, so a subclass instance never equals this one. Strings are
     * compared null-safely, and dayNight is not compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || DictTimesContent.class != o.getClass()) return false;

        DictTimesContent that = (DictTimesContent) o;

        if (serviceId != that.serviceId) return false;
        if (serviceType != that.serviceType) return false;
        if (createTime != that.createTime) return false;
        if (!Objects.equals(seriesId, that.seriesId)) return false;
        if (!Objects.equals(seriesIdentifier, that.seriesIdentifier)) return false;
        if (!Objects.equals(title, that.title)) return false;
        return Objects.equals(content, that.content);
    }

    /**
     * Hashes the same seven fields that equals compares, so equal objects always share a hash;
     * dayNight is left out, as in equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(seriesId, seriesIdentifier, serviceId, serviceType, title, content, createTime);
    }

    @Override
    public String toString() {
        // Unlike equals, this includes dayNight, and it prints the whole content, so the output
        // grows with the HTML body.
        return "DictTimesContent{" +
                "dayNight=" + dayNight +
                ", seriesId='" + seriesId + '\'' +
                ", seriesIdentifier='" + seriesIdentifier + '\'' +
                ", serviceId=" + serviceId +
                ", serviceType=" + serviceType +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                '}';
    }
}
