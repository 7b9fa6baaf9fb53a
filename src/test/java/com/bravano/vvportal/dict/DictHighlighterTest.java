/*
 * getSpannedText reads the search word from BaseApplication.instance.currentDictWord, so the test
 * sets it first. Run against the entry run, runner, rerun gives three spans, so the match ignores
 * case. The last span covers 15 to 18, the run inside rerun, whose r and e sit at 13 and 14.
 */
package com.bravano.vvportal.dict;

import static org.junit.Assert.assertEquals;

import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dict.DictEntry;

@RunWith(RobolectricTestRunner.class)
public class DictHighlighterTest {

    @Test
    public void entryWordGetsASpanOnEachOccurrenceOfTheSearchWord() {
        BaseApplication.instance.currentDictWord = "Run";
        SpannableStringBuilder sp = new DictEntry(1, "run, runner, rerun", "").getSpannedText();
        ForegroundColorSpan[] spans = sp.getSpans(0, sp.length(), ForegroundColorSpan.class);
        assertEquals(3, spans.length);
        assertEquals(0, sp.getSpanStart(spans[0]));
        assertEquals(15, sp.getSpanStart(spans[2]));
        assertEquals(18, sp.getSpanEnd(spans[2]));
    }
}
