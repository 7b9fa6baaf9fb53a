/*
 * A public-field record filled by one constructor. Being Serializable, every field, the HTML text
 * included, goes into its serialized form.
 */
package kinds;

import java.io.Serializable;

/**
 * One extend-field content of a library item ("item_contents" entries); targetId is the item it
 * belongs to.
 */
public class ExtendFieldItem implements Serializable {
    public int targetId;
    public int contentId;
    public int extendFieldId;
    public int extendFieldType;
    /**
     * Raw HTML as given; nothing here escapes or parses it.
     */
    public String contentHtml;
    public String extendFieldName;

    public ExtendFieldItem(int targetId, int contentId, int extendFieldId, int extendFieldType, String contentHtml,
                           String extendFieldName) {
        this.targetId = targetId;
        this.contentId = contentId;
        this.extendFieldId = extendFieldId;
        this.extendFieldType = extendFieldType;
        this.contentHtml = contentHtml;
        this.extendFieldName = extendFieldName;
    }
}
