/*
 * Holds search paging and status values behind getters and setters, and passes load-more requests
 * to a Dictionary callback. Most fields are static, so every instance reads and writes the same
 * page index, counts, mode and status flags. Only position, word and flagOn belong to a single
 * instance.
 */
package dict.result;

import dict.callback.Dictionary;

public class SearchState {

    /**
     * Static, so saveWord on any instance calls the engine given to the most recent two-argument
     * construction.
     */
    private static Dictionary engine;

    private static int pageIndex = 1;
    private static int maxCount = 0;
    private int position = 0;
    private String word;
    private static int pendingCount = 0;
    private static boolean ready = false;
    private boolean flagOn = false;
    private static boolean enabled = true;
    private static boolean finished = false;
    private static boolean fastMode = false;

    private static int mode = 0;


    public SearchState() {
    }

    public SearchState(Dictionary engine, String word) {
        this.engine = engine;
        this.word = word;
    }

    public int getMode() {
        return mode;
    }

    public int getPendingCount() {
        return pendingCount;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getPosition() {
        return position;
    }

    public String getWord() {
        return word;
    }

    public void resetPendingCount() {
        pendingCount = 0;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isFlagOn() {
        return flagOn;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isFastMode() {
        return fastMode;
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * The word goes straight to the shared engine's onLoadMore, and no field here changes.
     */
    public void saveWord(String word) {
        engine.onLoadMore(word);
    }


    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setFlagOn(boolean flagOn) {
        this.flagOn = flagOn;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Adds to the shared static counter, so two calls of addPendingCount(3) then read 6 from any
     * instance until resetPendingCount sets it back to zero.
     */
    public void addPendingCount(int value) {
        pendingCount += value;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setParams(String word, String searchText, boolean b, int i) {
        ready = b;
        position = i;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public void setFastMode(boolean fastMode) {
        this.fastMode = fastMode;
    }
}
