/*
 * Holds one channel component as a Serializable value. Every field is public and mutable, and the
 * constructor sets each one once. All fields are ints, longs or Strings, so Java serialization
 * writes the whole object with nothing skipped.
 */
package course;

import java.io.Serializable;

/**
 * A component of a channel (a search box and the like), as ResponseParser reads it; the conf
 * fields are the labels of its "name_conf" object, empty when that is absent.
 */
public class Component implements Serializable {
    /**
     * These fields are public with no accessors, so any holder can change them after construction.
     */
    public int id;
    public String identify;
    public String name;
    public String comment;
    public String placeholder;
    public int type;
    public int searchType;
    public String searchScope;
    public String searchConfig;
    public long createTime;
    public long updateTime;
    public int libraryId;
    public int companyId;
    public int channelId;
    public int groupId;
    public int groupOrder;
    public String channelCoverUrl;
    public String confName;
    public String confDesc;
    public String confContent;
    public String confTag;

    /**
     * The constructor takes all 21 values by position. libraryId, companyId, channelId, groupId
     * and groupOrder are adjacent ints, and confName, confDesc, confContent and confTag are
     * adjacent Strings, so passing two of them in swapped order still compiles and fills the wrong
     * field silently.
     */
    public Component(int id, String identify, String name, String comment, String placeholder, int type,
                     int searchType, String searchScope, String searchConfig, long createTime, long updateTime,
                     int libraryId, int companyId, int channelId, int groupId, int groupOrder,
                     String channelCoverUrl, String confName, String confDesc, String confContent, String confTag) {
        this.id = id;
        this.identify = identify;
        this.name = name;
        this.comment = comment;
        this.placeholder = placeholder;
        this.type = type;
        this.searchType = searchType;
        this.searchScope = searchScope;
        this.searchConfig = searchConfig;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.libraryId = libraryId;
        this.companyId = companyId;
        this.channelId = channelId;
        this.groupId = groupId;
        this.groupOrder = groupOrder;
        this.channelCoverUrl = channelCoverUrl;
        this.confName = confName;
        this.confDesc = confDesc;
        this.confContent = confContent;
        this.confTag = confTag;
    }
}
