/*
 * Callback receiving a rectangle's new left, top, right and bottom edges.
 */
package app.listener;

public interface RectListener
{
    void onRectChanged(int l,int t,int r,int b);
}
