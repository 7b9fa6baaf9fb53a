/*
 * Which shape an instance has depends on the constructor used. The twelve-argument one fills the
 * message fields and leaves tags and extra null; the two-argument one sets only type and tags. The
 * helpers read itemType and state through KindChecks or direct comparison, so they mean something
 * only for messages; on a tag list, itemType and state are 0.
 */
package app.book.model;

import java.io.Serializable;
import java.util.List;

import app.entry.KindChecks;

/**
 * Two shapes share this class. A message of the message list: its text and time, the item it
 * points at (itemType, identifier, itemTitle, the parsed target and the period goods matched to
 * it), its state and the list type and sort it was fetched with. Or a tag list of a library item
 * section: type is the section (1 intro, 2 word head, 3 history) and tags its tag texts.
 */
public class BookFlag implements Serializable {
    public int id;
    public String content;
    public String title;
    public long pushTime;
    public int itemType;
    public String identifier;
    public String itemTitle;
    public BannerTarget target;
    public int state;
    /**
     * Shared by both shapes: the message list's type in one, the section number 1 to 3 in the
     * other.
     */
    public int type;
    public int sort;
    public PeriodGoods goods;
    public List<String> tags;
    // Extra data of a message; when present, the reading record of its target is stored.
    public String extra;

    public BookFlag(int id, String content, String title, long pushTime, int itemType, String identifier,
                    String itemTitle, BannerTarget target, int state, int type, int sort, PeriodGoods goods) {
        this.id = id;
        this.content = content;
        this.title = title;
        this.pushTime = pushTime;
        this.itemType = itemType;
        this.identifier = identifier;
        this.itemTitle = itemTitle;
        this.target = target;
        this.state = state;
        this.type = type;
        this.sort = sort;
        this.goods = goods;
    }

    /**
     * target and goods stay null here, and all message ints stay 0.
     */
    public BookFlag(int type, List<String> tags) {
        this.type = type;
        this.tags = tags;
    }

    // Messages about a book (item kind 1) are the primary ones.
    public boolean isPrimary() {
        return KindChecks.isKind1(itemType);
    }

    // Message state 1: the message's item is synced (its id collected, its record stored).
    public boolean isMarked() {
        return state == 1;
    }

    // Message state 2: the item's id is only collected.
    public boolean isPending() {
        // A state of 0, or anything other than 1 and 2, is neither marked nor pending.
        return state == 2;
    }

    // Messages naming a series (item kind 2) make the message list post a VipEvent.
    public static boolean hasFlag(int itemType) {
        // Static, so it checks a raw itemType before any message object exists.
        return KindChecks.isKind2(itemType);
    }

    // A message about a book (1) or series (2) counts only with its parsed item or detail.
    public static boolean requiresDetail(int itemType) {
        return KindChecks.isKind1(itemType) || KindChecks.isKind2(itemType);
    }
}
