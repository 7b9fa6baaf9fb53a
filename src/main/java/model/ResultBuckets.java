/*
 * Packs the three hit lists of one search round into one value so a search can return them
 * together. The lists are stored as given, not copied, so caller and holder share the same list
 * objects.
 */
package model;

import java.util.List;

import index.DictSearchItem;

/**
 * The three result lists of one dictionary file search round: word (definition), phrase and
 * example hits.
 */
public class ResultBuckets {
    private List<DictSearchItem> wordResults;
    private List<DictSearchItem> phraseResults;
    private List<DictSearchItem> exampleResults;

    /**
     * Null lists are accepted; the getters then return null, so readers must check.
     */
    public ResultBuckets(List<DictSearchItem> wordResults, List<DictSearchItem> phraseResults, List<DictSearchItem> exampleResults) {
        this.wordResults = wordResults;
        this.phraseResults = phraseResults;
        this.exampleResults = exampleResults;
    }

    public List<DictSearchItem> getWordResults() {
        return wordResults;
    }

    public List<DictSearchItem> getPhraseResults() {
        return phraseResults;
    }

    public List<DictSearchItem> getExampleResults() {
        return exampleResults;
    }
}
