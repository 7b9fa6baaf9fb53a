package app.ppt.model;

import app.course.ItemKey;

/**
 * Pairs a nullable Boolean visibility with an ItemKey.
 */
public class PageState {
    private Boolean visible;
    private ItemKey drawing;

    public PageState(Boolean visible, ItemKey drawing) {
        this.visible = visible;
        this.drawing = drawing;
    }

    public ItemKey getDrawing() {
        return drawing;
    }

    /**
     * May return null, so unboxing it straight into a boolean can throw.
     */
    public Boolean getVisible() {
        return visible;
    }
}
