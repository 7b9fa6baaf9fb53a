/*
 * Shows a question passed in through its arguments, with a close control above it. The fragment
 * never removes itself: closing only posts an event on the default EventBus, so whichever code
 * added it must subscribe to that event and take it off. Arguments must come from newInstance,
 * since onCreateView reads them with requireArguments.
 */
package com.bravano.vvportal.viewer.questionbank;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import org.greenrobot.eventbus.EventBus;

import event.CloseQuestionPaperEvent;

/**
 * The question paper of a tapped question on a book page: the question and a close button, which
 * asks the viewer to remove it (CloseQuestionPaperEvent).
 */
public class QuestionPaperFragment extends Fragment {

    /**
     * The keys "question" and "bookId" go into the arguments Bundle, so they survive the system
     * recreating the fragment.
     */
    public static QuestionPaperFragment newInstance(String question, int bookId) {
        Bundle args = new Bundle();
        args.putString("question", question);
        args.putInt("bookId", bookId);
        QuestionPaperFragment fragment = new QuestionPaperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // A clickable root takes taps on the paper so they do not reach the page views beneath it.
        root.setClickable(true);
        TextView close = new TextView(requireContext());
        close.setText("关闭");
        close.setGravity(Gravity.END);
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(v -> EventBus.getDefault().post(new CloseQuestionPaperEvent()));
        TextView question = new TextView(requireContext());
        question.setPadding(24, 24, 24, 24);
        // requireArguments throws if the fragment was built without newInstance; a missing
        // "question" key gives null text and an empty view.
        question.setText(requireArguments().getString("question"));
        root.addView(close);
        root.addView(question);
        return root;
    }
}
