/*
 * Unpacks an android.util.Pair of material records and course menu selectors into two final list
 * fields; a null pair argument throws NullPointerException.
 */
package app.holder;

import android.util.Pair;

import app.material.store.CourseMenuSelector;
import app.material.store.MaterialRecord;

import java.util.List;

public class ListPair {
    public final List<MaterialRecord> first;
    public final List<CourseMenuSelector> second;

    public ListPair(Pair<List<MaterialRecord>, List<CourseMenuSelector>> sectionResList) {
        first = sectionResList.first;
        second = sectionResList.second;
    }
}
