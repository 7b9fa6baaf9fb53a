/*
 * Footer interface that extends the header callbacks with a no-more-data switch returning a
 * boolean.
 */
package app.refresh;

public interface RefreshFooterView extends RefreshHeaderView {
    boolean setNoMoreData(boolean drawHideDragState);
}
