/*
 * Holds one channel group as a Serializable value. Its public, mutable fields are filled in order
 * by the constructor. Java serialization also follows the items field, so when that list is
 * non-null, the list and every TextHolder in it must be serializable too.
 */
package course;

import java.io.Serializable;
import java.util.List;

import search.TextHolder;

/**
 * A group of library items shown in a channel, as ResponseParser reads it from a "group" object;
 * items holds the group's own items when the reply carries them (null otherwise).
 */
public class CourseGroup implements Serializable {
    public int id;
    public String identify;
    public int libraryId;
    public String name;
    public String description;
    public int online;
    public int deleted;
    public long createTime;
    public long updateTime;
    public int filterType;
    public String param;
    public String coverUrl;
    public String coverPadXUrl;
    public String coverPadYUrl;
    public int companyId;
    public int channelId;
    public int order;
    public String channelCoverUrl;
    public String intr1;
    public String intr2;
    public List<TextHolder> items;

    /**
     * The constructor takes 21 values by position. The adjacent ints companyId, channelId and
     * order, and the adjacent Strings coverUrl, coverPadXUrl, coverPadYUrl, intr1 and intr2,
     * compile just as well when swapped.
     */
    public CourseGroup(int id, String identify, int libraryId, String name, String description, int online,
                       int deleted, long createTime, long updateTime, int filterType, String param, String coverUrl,
                       String coverPadXUrl, String coverPadYUrl, int companyId, int channelId, int order,
                       String channelCoverUrl, String intr1, String intr2, List<TextHolder> items) {
        this.id = id;
        this.identify = identify;
        this.libraryId = libraryId;
        this.name = name;
        this.description = description;
        this.online = online;
        this.deleted = deleted;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.filterType = filterType;
        this.param = param;
        this.coverUrl = coverUrl;
        this.coverPadXUrl = coverPadXUrl;
        this.coverPadYUrl = coverPadYUrl;
        this.companyId = companyId;
        this.channelId = channelId;
        this.order = order;
        this.channelCoverUrl = channelCoverUrl;
        this.intr1 = intr1;
        this.intr2 = intr2;
        // This stores the caller's list itself, not a copy, so later changes to that list show
        // through this group.
        this.items = items;
    }
}
