package bean;

import model.Chapter;

public class ChapterItem {
    public Chapter chapter;
    public int pageCount;
    public boolean visible;

    /**
     * The color argument is ignored; chapter and pageCount stay unset here.
     */
    public ChapterItem(boolean isBig, int color) {
        visible = isBig;
    }
}
