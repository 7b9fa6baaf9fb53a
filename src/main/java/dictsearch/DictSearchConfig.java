/*
 * Holds two mutable settings and derives from them which kind of search runs. With normal on,
 * every predicate ignores searchType.
 */
package dictsearch;

/**
 * What the dictionary search looks for: normal (full) search, or, with normal off, the tab's type
 * (0 word/fuzzy, 1 phrase, 2 example). toString names both, so it serves as the search task's key.
 */
public class DictSearchConfig {
    public static final int TYPE_WORD = 0;
    public static final int TYPE_PHRASE = 1;
    public static final int TYPE_EXAMPLE = 2;

    /**
     * The defaults are a normal search of type TYPE_WORD, so isPhrase, isExample and isFuzzy are
     * all false until normal is turned off.
     */
    private boolean normal = true;
    private int searchType = TYPE_WORD;

    public boolean isNormal() {
        return normal;
    }

    public void setNormal(boolean normal) {
        this.normal = normal;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    public boolean isPhrase() {
        return !normal && searchType == TYPE_PHRASE;
    }

    public boolean isExample() {
        return !normal && searchType == TYPE_EXAMPLE;
    }

    public boolean isFuzzy() {
        return !normal && searchType == TYPE_WORD;
    }

    /**
     * Phrase and example searches run only the DictSearchTask, not the word index search.
     */
    public boolean isSkipWordSearch() {
        return isPhrase() || isExample();
    }

    @Override
    public String toString() {
        // Two configs with the same values give the same string; for example, normal off with type
        // 1 gives DictSearchConfig{normal=false, searchType=1}. Changing a field after the string
        // has been used as a key changes the key.
        return "DictSearchConfig{normal=" + normal + ", searchType=" + searchType + "}";
    }
}
