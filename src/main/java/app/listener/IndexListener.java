/*
 * Callback that receives a page index number.
 */
package app.listener;

public interface IndexListener
{
    void onPageIndex(int page);
}
