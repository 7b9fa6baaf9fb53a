/*
 * The word helpers are pure string transforms. handleSpecialChars keeps % and _ but drops * and ?,
 * so normalizeInput and then toSqlWildcard must run before it, or the wildcards are lost.
 * highlight reads the shared current word on every call and builds a fresh set of spans, so the
 * same text can colour differently after the word changes.
 */
package com.bravano.vvportal.dict;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import androidx.core.content.ContextCompat;

import com.bravano.vvportal.BaseApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dict.DictEntry;
import cn.touchv.aV2Goa2.R;

/**
 * Keyword handling for the dictionary search: prepares the typed word for the queries (wildcards,
 * special characters) and colours the current search word (BaseApplication.currentDictWord) where
 * it occurs in a result text.
 */
public class DictHighlighter {

    /**
     * Every case-insensitive occurrence of the current search word gets a colour span; * and ?
     * in the word match any run of characters and any single character.
     */
    public static SpannableStringBuilder highlight(String text) {
        // A null text yields an empty builder with no spans, so callers never get null back.
        SpannableStringBuilder sp = new SpannableStringBuilder(text == null ? "" : text);
        String keyword = normalizeInput(BaseApplication.instance.currentDictWord);
        if (keyword.isEmpty() || text == null) return sp;
        // For example, the word ab*c quotes to \Qab*c\E and becomes \Qab\E.*?\Qc\E, while ab?c
        // becomes \Qab\E.\Qc\E. Because .*? is lazy, each match is as short as possible, so in
        // abxcabyc the pieces abxc and abyc are coloured separately rather than as one run.
        String regex = Pattern.quote(keyword).replace("*", "\\E.*?\\Q").replace("?", "\\E.\\Q");
        Matcher matcher = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(text);
        int color = ContextCompat.getColor(BaseApplication.instance, R.color.colorAccent);
        while (matcher.find()) {
            // A word such as a lone * can match zero characters. Such empty matches get no span,
            // and find moves past them by itself, so the loop still ends.
            if (matcher.end() == matcher.start()) continue;
            sp.setSpan(new ForegroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sp;
    }

    public static void highlight(DictEntry entry) {
        entry.setSpannedText(highlight(entry.getWord()));
    }

    /**
     * Trims the typed word, collapses inner whitespace and turns full-width ？ and ＊ into the
     * ASCII wildcards.
     */
    public static String normalizeInput(String word) {
        return word.replace('？', '?').replace('＊', '*').replace('\u3000', ' ')
                .trim().replaceAll("\\s+", " ");
    }

    public static boolean isWildcard(String word) {
        return word.contains("*") || word.contains("?");
    }

    /**
     * * becomes the SQL LIKE %, ? becomes _.
     */
    public static String toSqlWildcard(String word) {
        // Example: ab*c? becomes ab%c_.
        return word.replace('*', '%').replace('?', '_');
    }

    /**
     * Drops the characters no index word holds (punctuation other than apostrophe and hyphen),
     * keeping letters, digits, spaces and the LIKE wildcards.
     */
    public static String handleSpecialChars(String word) {
        // Example: "don't, go!" becomes "don't go"; any * or ? still present would be dropped
        // here.
        return word.replaceAll("[^\\p{L}\\p{N}\\s'\\-%_]", "").trim().replaceAll("\\s+", " ");
    }

    /**
     * The processed word: special characters, apostrophes and hyphens included, become spaces.
     * Equal to the input when the input has none.
     */
    public static String processWord(String word) {
        // Example: "don't-go!" becomes "don t go".
        return word.replaceAll("[^\\p{L}\\p{N}\\s%_]", " ").trim().replaceAll("\\s+", " ");
    }
}
