/*
 * Immutable once built. From any entry, following the parent links climbs level by level to a
 * top-level entry.
 */
package app.holder;

import org.json.JSONObject;

/**
 * One entry of a content array as ResponseParser.parseContentHolder keeps it: the entry itself, the
 * entry it belongs to (null at the top level), the content type and the base url its links are
 * relative to.
 */
public class ContentHolder {
    public final JSONObject data;
    public final ContentHolder parent;
    public final int type;
    /**
     * Kept for each entry, so a nested entry can carry a base url of its own.
     */
    public final String baseUrl;

    public ContentHolder(JSONObject data, ContentHolder parent, int type, String baseUrl) {
        this.data = data;
        this.parent = parent;
        this.type = type;
        this.baseUrl = baseUrl;
    }
}
