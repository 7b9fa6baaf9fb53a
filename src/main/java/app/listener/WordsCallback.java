package app.listener;

import java.util.List;

/**
 * Results of MelraRexEngine's database tasks, delivered on the main thread.
 */
public interface WordsCallback {
    /** blockId of the user's first word group, or 0 when none exists. */
    void onUserBlockChecked(long blockId);

    /** Names of the words the user has already learnt. */
    void onLearnedWordsLoaded(List words);

    /** Ids of the words for a new group. */
    void onWordsGrouped(List words);

    /** Every word of the new group blockId has been saved. */
    void onWordsCreated(long blockId);
}
