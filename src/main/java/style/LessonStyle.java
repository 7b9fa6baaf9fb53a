/*
 * Carries the column style, page style and model id of one section as public ints. It is
 * Serializable, so it can be passed around as a whole object.
 */
package style;

import java.io.Serializable;

/**
 * How one section of a library item is laid out (the "type" and "style" of its "mix_conf" entry, 1
 * each when absent); modelId tells the section: 1 intro, 2 word head, 3 history.
 */
public class LessonStyle implements Serializable {
    public int columnStyleType;
    public int pageStyleType;
    public int modelId;

    public LessonStyle(int columnStyleType, int pageStyleType, int modelId) {
        this.columnStyleType = columnStyleType;
        this.pageStyleType = pageStyleType;
        this.modelId = modelId;
    }
}
