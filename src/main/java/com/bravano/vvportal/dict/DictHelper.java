/*
 * Each method picks one text from its argument, passes it to DictHighlighter.highlight and stores
 * the coloured result back on the same object. The colouring follows
 * BaseApplication.instance.currentDictWord at the moment of the call. Results must therefore be
 * prepared after that word is set for the search they belong to.
 */
package com.bravano.vvportal.dict;

import app.dict.DateEntry;
import dict.result.SearchRequest;
import model.DictWordResult;

/**
 * Prepares search results and saved entries for display: colours the current search word in the
 * text the search matched (the translation for a Chinese search, the word otherwise).
 */
public class DictHelper {

    public static void highlightEntry(String keyword, DictWordResult entry, SearchRequest request) {
        // A Chinese search matched inside translationValue, so that text is the one coloured; any
        // other search colours wordValue.
        String text = request.isChinese() ? entry.getTranslationValue() : entry.getWordValue();
        entry.setSpannedText(DictHighlighter.highlight(text));
    }

    /**
     * Examples show their full text (value) for a word search and their translation for a Chinese
     * one.
     */
    public static void highlightExample(String keyword, DictWordResult item, SearchRequest request) {
        String text = request.isChinese() ? item.getTranslationValue() : item.getValue();
        item.setSpannedText(DictHighlighter.highlight(text));
    }

    public static void prepareEntry(DateEntry entry) {
        entry.setContent(DictHighlighter.highlight(entry.getName()));
    }
}
