/*
 * Default handlers, one per page request, each taking one string argument; all are empty except
 * selectedTabbar, which only writes an error-level log line.
 */
package ui.callback;

import android.util.Log;

public class WebViewAdapter {
    public void buyWisdomVip(String str) {
    }

    public void selectedTabbar(String str) {
        Log.e("webViewAdapter", "selectedTabbar: ");
    }

    public void buyEssayMarkingVip(String str) {
    }

    public void controlTabBar(String str) {
    }

    public void openSeriesDetail(String str) {
    }

    public void openSpdPage(String str) {
    }
}
