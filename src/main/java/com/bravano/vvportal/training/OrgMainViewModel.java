package com.bravano.vvportal.training;

import android.util.SparseIntArray;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.book.model.BannerSection;

/**
 * The pages of an org's training screen and the list positions recorded on them; kept here so
 * they outlast the fragment's view.
 */
public class OrgMainViewModel extends ViewModel {
    private final MutableLiveData<List<BannerSection>> pages = new MutableLiveData<>();
    private final SparseIntArray indexMap = new SparseIntArray();
    private int gradeId;
    private int trainingId;
    private int typeCode;
    private int orgId;
    private String title;

    public MutableLiveData<List<BannerSection>> getPages() {
        return pages;
    }

    public SparseIntArray getIndexMap() {
        return indexMap;
    }

    /** Takes the screen's grade, training, type code, org and title. */
    public void init(int gradeId, int trainingId, int typeCode, int orgId, String title) {
        this.gradeId = gradeId;
        this.trainingId = trainingId;
        this.typeCode = typeCode;
        this.orgId = orgId;
        this.title = title;
    }
}
