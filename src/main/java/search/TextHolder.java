package search;

import android.text.SpannableStringBuilder;

import java.io.Serializable;
import java.util.List;

import app.book.model.BookFlag;
import kinds.ExtendFieldItem;
import style.LessonStyle;

/**
 * A library item as ResponseParser reads it from an "item" object (search results, group items,
 * channel items). Numeric fields the server leaves out are -1. The three sections (intro, word
 * head, history) each carry a tag list and a style. nameSpan, descriptionSpan and keyword are set
 * when a search keyword is highlighted; itemContents and cacheState when the item's contents are
 * loaded.
 */
public class TextHolder implements Serializable {
    public int targetId;
    public String identify;
    public int number;
    public String name;
    public String description;
    public int libraryId;
    public int subLibraryId;
    public int online;
    public int deleted;
    public long createTime;
    public long updateTime;
    public int companyId;
    // The item's own "group_id"; ownerId is the group the item was parsed under (0 outside a group).
    public int groupId;
    public int relType;
    public int relOrder;
    public int ownerId;
    public List<ExtendFieldItem> itemContents;
    public BookFlag introTags;
    public LessonStyle introStyle;
    public BookFlag wordHeadTags;
    public LessonStyle wordHeadStyle;
    public BookFlag historyTags;
    public LessonStyle historyStyle;
    public String signIdf;

    public transient SpannableStringBuilder nameSpan;
    public transient SpannableStringBuilder descriptionSpan;
    public String keyword;
    // 1 when contents for the same owner, target, channel, page and project were cached before.
    public int cacheState;

    public TextHolder(int targetId, String identify, int number, String name, String description, int libraryId,
                      int subLibraryId, int online, int deleted, long createTime, long updateTime, int companyId,
                      int groupId, int relType, int relOrder, int ownerId, List<ExtendFieldItem> itemContents,
                      BookFlag introTags, LessonStyle introStyle, BookFlag wordHeadTags, LessonStyle wordHeadStyle,
                      BookFlag historyTags, LessonStyle historyStyle, String signIdf) {
        this.targetId = targetId;
        this.identify = identify;
        this.number = number;
        this.name = name;
        this.description = description;
        this.libraryId = libraryId;
        this.subLibraryId = subLibraryId;
        this.online = online;
        this.deleted = deleted;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.companyId = companyId;
        this.groupId = groupId;
        this.relType = relType;
        this.relOrder = relOrder;
        this.ownerId = ownerId;
        this.itemContents = itemContents;
        this.introTags = introTags;
        this.introStyle = introStyle;
        this.wordHeadTags = wordHeadTags;
        this.wordHeadStyle = wordHeadStyle;
        this.historyTags = historyTags;
        this.historyStyle = historyStyle;
        this.signIdf = signIdf;
    }
}
