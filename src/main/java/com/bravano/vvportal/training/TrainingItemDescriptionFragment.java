/*
 * Shows a single lesson. newInstance stores the BookInfoItem under argument key "1", and
 * onCreateView reads it back and puts its name in both the title bar and the body text. No field
 * keeps state, so a recreated fragment rebuilds the page from its arguments alone.
 */
package com.bravano.vvportal.training;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.customview.PopupFragmentTitle;
import com.bravano.vvportal.training.datasource.BookInfoItem;

import ui.base.BaseFragment;

/**
 * The page of a lesson (item) of a training's book, opened by a lesson tap on the training
 * detail. A plain page: of the lesson only its name is known here, which it shows.
 */
public class TrainingItemDescriptionFragment extends BaseFragment {
    public static final String TAG = TrainingItemDescriptionFragment.class.getSimpleName();

    /**
     * The item goes in the arguments so it is restored with the fragment; BookInfoItem is
     * Serializable for this.
     */
    public static TrainingItemDescriptionFragment newInstance(BookInfoItem item) {
        Bundle args = new Bundle();
        args.putSerializable("1", item);
        TrainingItemDescriptionFragment fragment = new TrainingItemDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_training_item_description, container, false);
        // Read on every view creation, and requireArguments throws if newInstance was bypassed.
        String name = ((BookInfoItem) requireArguments().getSerializable("1")).getName();
        PopupFragmentTitle pft = view.findViewById(R.id.pft_training_item_description);
        pft.setTitle(name);
        // The title bar's return arrow goes to handleBack.
        pft.setPTFReturnCallback(this::handleBack);
        ((TextView) view.findViewById(R.id.tv_training_item_description_name)).setText(name);
        return view;
    }

    @Override
    protected void onAttachContext(Context context) {
    }
}
