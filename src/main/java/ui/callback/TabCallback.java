package ui.callback;

/**
 * One method per tab, for six tabs in total.
 */
public interface TabCallback {
    void onSixthTab();

    void onFirstTab();

    void onThirdTab();

    void onFifthTab();

    void onFourthTab();

    void onSecondTab();
}
