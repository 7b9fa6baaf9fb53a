package bean;

import model.Chapter;

public class ChapterHolder {
    public Chapter chapter;

    /**
     * Keeps the given chapter reference; the field stays reassignable.
     */
    public ChapterHolder(Chapter chapter) {
        this.chapter = chapter;
    }
}
