package host;

import app.book.model.BannerTarget;

/**
 * The screen that holds the web app's pages (webAppMianActivity): what a page asks of it.
 */
public interface WebAppHost {

    /** position 1 to 5 shows the bar with that tab selected; 0 or less only shows the bar. */
    void onShowTabBar(int position);

    /** Hides the bottom bar; the pages take its space. */
    void onHideBottomBar();

    /** Shows the bottom bar again. */
    void onShowBottomBar();

    /** A page closed its web page. */
    void onPageClosed();

    /** A page finished loading. */
    void onPageLoaded();

    /** A page was dismissed. */
    void onPageDismissed();

    /** A page asks to be loaded again. */
    void onPageReload();

    /** Opens the pay window for target; callback names the page's function to call afterwards. */
    void openPay(BannerTarget target, String callback);
}
