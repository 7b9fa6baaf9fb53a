package ui.callback;

/**
 * What the host of the personal centre tells it: the page was shown or hidden, or one of its
 * sub-pages (purchases, messages, classroom, my classes) is to be opened.
 */
public interface TabCallback {
    void onPageShow();

    void onPageHidden();

    void onPurchaseTab();

    void onMessageTab();

    void onRechargeClick();

    void onTabSelected();
}
