package dict.result;

import android.database.DatabaseUtils;

import com.bravano.vvportal.dict.content.bean.AlphaBean;

import java.util.List;

import dictsearch.DictSearchConfig;
import model.BookmarkItem;

/**
 * The state of one dictionary search, shared by SearchTask (which walks it) and DictionaryManager
 * (which runs one fetch for its current step and id range). A search goes through steps (entries,
 * phrases, example words, examples); inside a step the id range of the table, taken from the
 * keyword's AlphaBean, is walked in chunks of CHUNK ids, one chunk per index.
 */
public class SearchRequest {
    /**
     * These steps come in the order nextAlpha walks them for a normal search. STEP_END also marks
     * a request that has not been prepared yet.
     */
    public static final int STEP_ENTRY = 0;
    public static final int STEP_PHRASE = 1;
    public static final int STEP_EXAMPLE_ITEM = 2;
    public static final int STEP_EXAMPLE = 3;
    public static final int STEP_END = 4;

    /** Match modes: plain word, fuzzy (not normal), wildcard pattern, Chinese (translation) text. */
    public static final int MATCH_NORMAL = 0;
    /**
     * getMatchMode picks one of these modes.
     */
    public static final int MATCH_FUZZY = 1;
    public static final int MATCH_WILDCARD = 2;
    public static final int MATCH_CHINESE = 3;

    /**
     * The number of ids per chunk. A step of size ids has (size - 1) / CHUNK + 1 chunks; for
     * example, 25000 ids give chunks 0, 1 and 2.
     */
    private static final int CHUNK = 10000;

    /**
     * This is volatile, so a setStopped call on one thread is seen by canContinue and isStopped on
     * another.
     */
    private volatile boolean stopped = false;

    private AlphaBean alphaBean;
    private String keyword;
    private boolean normal;
    private int searchType;
    private boolean chinese;

    /**
     * The step starts at STEP_END, so isEnd is true until prepare runs.
     */
    private int step = STEP_END;
    /**
     * index is the current chunk, from 0 to endIndex. offset is the first id of the step's range
     * in its table, and size is how many ids the range holds.
     */
    private int index;
    private int endIndex;
    private int offset;
    private int size;

    /**
     * Both are set together by setPendingBookmarks. count stays at the size the list had when it
     * was set.
     */
    private List<BookmarkItem> pendingBookmarks;
    private int count;

    /**
     * Starts a search for the prepared keyword (lower-cased, ? and * already turned into _ and %)
     * at the first step its config runs: a normal search starts with the entries, a phrase or
     * example search goes straight to its own step.
     */
    public void prepare(AlphaBean alphaBean, String keyword, boolean normal, int searchType, boolean chinese) {
        // alphaBean must be non-null, because setStep below reads its offsets and sizes.
        this.alphaBean = alphaBean;
        this.keyword = keyword;
        this.normal = normal;
        this.searchType = searchType;
        this.chinese = chinese;
        this.pendingBookmarks = null;
        this.count = 0;
        // normal takes precedence over searchType: with normal true, the search starts at the
        // entries whatever searchType holds.
        if (!normal && searchType == DictSearchConfig.TYPE_PHRASE) {
            setStep(STEP_PHRASE);
        } else if (!normal && searchType == DictSearchConfig.TYPE_EXAMPLE) {
            setStep(STEP_EXAMPLE);
        } else {
            setStep(STEP_ENTRY);
        }
    }

    private void setStep(int step) {
        this.step = step;
        // Every step restarts at chunk 0 and drops the bookmarks of the previous step. count is
        // left as it was.
        this.index = 0;
        this.pendingBookmarks = null;
        if (step == STEP_ENTRY) {
            offset = alphaBean.getIndexOffset();
            size = alphaBean.getIndexSize();
        } else if (step == STEP_PHRASE) {
            offset = alphaBean.getPhraseOffset();
            size = alphaBean.getPhraseSize();
        } else if (step == STEP_EXAMPLE_ITEM || step == STEP_EXAMPLE) {
            offset = alphaBean.getExampleOffset();
            size = alphaBean.getExampleSize();
        } else {
            offset = 0;
            size = 0;
        }
        // For example, size 25000 gives (24999) / 10000 = 2. A size of 0, or STEP_END, gives 0, so
        // chunk 0 still exists, but its getEndId is offset - 1, which is below getStartId: an
        // empty range.
        endIndex = size > 0 ? (size - 1) / CHUNK : 0;
    }

    /**
     * Moves to the next step; a fuzzy, phrase or example search has only its first step, a normal
     * one runs them all.
     */
    public void nextAlpha() {
        // The check step >= STEP_EXAMPLE also catches STEP_END, so calling this again after the
        // end stays at STEP_END.
        if (!normal || step >= STEP_EXAMPLE) {
            setStep(STEP_END);
        } else {
            setStep(step + 1);
        }
    }

    public void nextIndex() {
        index++;
    }

    public boolean isEnd() {
        return step == STEP_END;
    }

    public boolean isPhraseStep() {
        return step == STEP_PHRASE;
    }

    public int getIndex() {
        return index;
    }

    public int getEndIndex() {
        return endIndex;
    }

    public int getStartId() {
        // For example, offset 100 and index 2 give start id 20100.
        return offset + index * CHUNK;
    }

    public int getEndId() {
        // The end id is clamped to the step's last id: with offset 100 and size 25000, chunk 2
        // runs from 20100 to 25099 rather than 30099.
        return Math.min(offset + size - 1, getStartId() + CHUNK - 1);
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isCancelled() {
        // Reads the same flag as isStopped.
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    public String getKeyword() {
        return keyword;
    }

    public boolean isChinese() {
        return chinese;
    }

    public int getMatchMode() {
        // Chinese is tested first, then wildcard. A Chinese keyword that holds % still gives
        // MATCH_CHINESE, and a normal keyword "ab%" gives MATCH_WILDCARD.
        if (chinese) return MATCH_CHINESE;
        if (isWildcard()) return MATCH_WILDCARD;
        return normal ? MATCH_NORMAL : MATCH_FUZZY;
    }

    private boolean isWildcard() {
        // The test runs on the prepared keyword, so a ? or * typed by the user counts, and so does
        // a literal _ or %.
        return keyword.contains("%") || keyword.contains("_");
    }

    /** Chinese input is looked up in the translations (the source text), not in the words. */
    public boolean isSourceSearch() {
        return chinese;
    }

    public boolean isEntrySearch() {
        return step == STEP_ENTRY;
    }

    public boolean isRelatedSearch() {
        return step == STEP_PHRASE;
    }

    public boolean isExampleItemSearch() {
        return step == STEP_EXAMPLE_ITEM;
    }

    public boolean isExampleSearch() {
        return step == STEP_EXAMPLE;
    }

    /** Example-word steps hand back the words they listed, so later chunks skip them. */
    public boolean isKeyMode() {
        return isExampleItemSearch();
    }

    /** The entry step hands back the bookmarks of what it listed. */
    public boolean isItemMode() {
        return isEntrySearch();
    }

    /** A translation search lists only words and keeps no bookmarks. */
    public boolean isWordOnly() {
        return chinese;
    }

    /**
     * The entry step of a word search pages through its pending bookmarks; every other step walks
     * its chunks up to endIndex.
     */
    public boolean isPaged() {
        // This is false only for the entry step of a non-Chinese search; a Chinese entry step is
        // paged like the other steps.
        return !(isEntrySearch() && !chinese);
    }

    public boolean canContinue() {
        return !stopped;
    }

    public List<BookmarkItem> getItems() {
        return pendingBookmarks;
    }

    public List<BookmarkItem> getPendingBookmarks() {
        return pendingBookmarks;
    }

    public void setPendingBookmarks(List<BookmarkItem> pendingBookmarks) {
        this.pendingBookmarks = pendingBookmarks;
        // count follows the list size, and is 0 for a null list.
        this.count = pendingBookmarks == null ? 0 : pendingBookmarks.size();
    }

    /** How many bookmarks the current entry page was taken from. */
    public int getCount() {
        return count;
    }

    public boolean hasNextPage() {
        // Returns false for a null list and for an empty list alike.
        return pendingBookmarks != null && !pendingBookmarks.isEmpty();
    }

    public boolean isWordQuery() {
        // Exactly one of isWordQuery, isSentenceQuery and isCategoryQuery is true for any keyword:
        // the wildcard test comes first, then whether the keyword has a space.
        return !isWildcard() && !keyword.contains(" ");
    }

    public boolean isSentenceQuery() {
        return !isWildcard() && keyword.contains(" ");
    }

    public boolean isCategoryQuery() {
        return isWildcard();
    }

    /** A LIKE pattern for the words that begin with the keyword's words. */
    public String getSentenceQuery() {
        // For example, "look up" gives "look up%".
        return keyword + "%";
    }

    /** The wildcard pattern itself. */
    public String getCategoryQuery() {
        return keyword;
    }

    /** A LIKE pattern for the translations holding the Chinese text. */
    public String getSourceText() {
        // For example, a keyword k gives "%k%", which matches k anywhere in the translation.
        return "%" + keyword + "%";
    }

    /**
     * The WHERE condition on tExample.wordValue: the keyword as a whole word of the example, or
     * anywhere in it. The caller's query binds only the id range, so the keyword goes in as an
     * escaped SQL literal.
     */
    public String getExampleQuery(boolean wholeWord) {
        if (wholeWord) {
            // For the keyword "run", this matches "run", "run fast", "we run" and "we run fast",
            // but not "running". sqlEscapeString quotes the text and doubles any quote inside it,
            // but a % or _ in the keyword still acts as a LIKE wildcard.
            return "wordValue = " + DatabaseUtils.sqlEscapeString(keyword)
                    + " OR wordValue LIKE " + DatabaseUtils.sqlEscapeString(keyword + " %")
                    + " OR wordValue LIKE " + DatabaseUtils.sqlEscapeString("% " + keyword)
                    + " OR wordValue LIKE " + DatabaseUtils.sqlEscapeString("% " + keyword + " %");
        }
        // This matches any substring, so "run" also matches "running".
        return "wordValue LIKE " + DatabaseUtils.sqlEscapeString("%" + keyword + "%");
    }

    /** The WHERE condition on tExample.wordValue for a wildcard pattern. */
    public String getCategoryExampleQuery() {
        return "wordValue LIKE " + DatabaseUtils.sqlEscapeString(keyword);
    }
}
