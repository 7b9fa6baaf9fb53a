/*
 * Shows the main panel for a multimedia lesson: track name, next-track text, a cover image and,
 * for trial lessons only, a web view with rich lesson text. onCreateView builds the views,
 * subscribes the fragment to EventBus and then calls back into the host MultimediaActivity.
 * onAttachContext casts the host to that type, so any other host fails there. After that, cover,
 * rich-URL and course-name events arrive on the main thread and update the views until
 * onDestroyView unsubscribes. The web view is created in code and added to a container bound from
 * the layout.
 */
package com.bravano.vvportal.multimedia.info;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.touchv.aV2Goa2.R;

import com.bravano.vvportal.BaseApplication;
import com.bravano.vvportal.browser.NestedScrollWebView;
import com.bravano.vvportal.multimedia.MultimediaActivity;

import app.course.Lesson;
import app.entry.WebViewHelper;
import app.fragments.BookTextUtil;

import event.CourseNameEvent;
import event.CoverChangedEvent;
import event.RichUrlEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import ui.base.BaseFragment;

public class MultimediaMainFragment extends BaseFragment {

    public MultimediaMainFragment() {
    }

    /**
     * Argument key for the web-under flag; its value is read in onCreate but not stored.
     */
    private static final String K_WEB_UNDER = "1";

    /**
     * The flag is stored in the arguments under K_WEB_UNDER.
     */
    public static MultimediaMainFragment newInstance(boolean isWebUnder) {

        Bundle args = new Bundle();

        args.putBoolean(K_WEB_UNDER, isWebUnder);

        MultimediaMainFragment fragment = new MultimediaMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private NestedScrollWebView webView;
    private Unbinder unbinder;
    @BindView(R.id.container_web_multimedia_intro)
    ViewGroup containerWeb;

    private MultimediaActivity activity;

    private TextView trackNameView;
    private TextView nextTrackView;
    private ImageView coverView;

    /**
     * Looks up the text and image views directly; only containerWeb comes from the ButterKnife
     * binding.
     */
    private void bindViews(View v) {
        trackNameView = v.findViewById(R.id.tv_multimedia_track_name);
        nextTrackView = v.findViewById(R.id.tv_multimedia_next_track);

        coverView = v.findViewById(R.id.iv_multimedia_cover);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set through newInstance; with none, getArguments returns null and the
        // next call throws.
        Bundle bundle = getArguments();
        bundle.getBoolean(K_WEB_UNDER);
    }

    private void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_multimedia_main, container, false);
        // Binding must come before setupWebView, which adds the web view to containerWeb.
        unbinder = ButterKnife.bind(this, v);

        restoreState(savedInstanceState);

        bindViews(v);

        setupWebView();
        // Registration comes before the activity callbacks below, so events those callbacks post
        // on the main thread already reach this fragment.
        EventBus.getDefault().register(this);

        activity.onMainFragmentCreated();
        activity.refreshMainFragment();
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    private void setupWebView() {
        webView = new NestedScrollWebView(getActivity());
        webView.setVerticalScrollBarEnabled(false);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, so the container grows with
        // the page.
        containerWeb.addView(webView, -1, -2);
        WebViewHelper.setupWebView(webView);
    }

    private void loadRichUrl(String url) {
        // A plain WebViewClient keeps link navigation inside this web view instead of handing it
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeCover(CoverChangedEvent event) {
        // A null cover falls back to the default image; the coverView checks skip updates that
        // come before bindViews has run.
        Bitmap cover = event.cover;
        if (cover != null) {
            if (coverView != null) {
                coverView.setImageBitmap(cover);
            }
        } else {
            if (coverView != null) {
                coverView.setImageResource(R.mipmap.bg_course_multimedia);
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeRichUrl(RichUrlEvent event) {
        Lesson lesson =  event.lesson;
        // lesson is used without a null check, so each RichUrlEvent must carry one.
        activity.onRichUrlChanged();
        if (lesson.isTrial()) {
            containerWeb.setVisibility(View.VISIBLE);
            String h5url = BaseApplication.instance.appInfo.baseUrl + "/app/sv/lessonRichText/1684744963";
            // For lesson id 42 the loaded URL is the base URL, then the fixed path, then
            // ?lessonId=42.
            String url = h5url + "?lessonId=" + lesson.lessonId;
            loadRichUrl(url);
        } else {
            // Non-trial lessons hide the whole web container and load nothing.
            containerWeb.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCourseName(CourseNameEvent event) {
        String courseName = event.courseName;
        String trackName = event.trackName;
        String nextTrackName = event.nextTrackName;
        // A null or empty next-track name shows a fixed string; otherwise the name is put into a
        // format string.
        if (TextUtils.isEmpty(nextTrackName)) {
            BookTextUtil.setText(nextTrackView, getString(R.string.sts_17004));
        } else {
            String nextTrackText = String.format(getString(R.string.sts_17010), nextTrackName);
            BookTextUtil.setText(nextTrackView, nextTrackText);
        }

        BookTextUtil.setText(trackNameView, trackName);
    }

    @Override
    protected void onAttachContext(Context context) {
        activity = (MultimediaActivity) getActivity();
    }

    @Override
    public void onDestroyView() {
        // Matches the register in onCreateView, so events stop once the views are gone; unbind
        // then clears containerWeb.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // onDestroyView has already unregistered the handlers by this point, so no event handler
        // sees the cleared reference.
        activity = null;
        super.onDetach();
    }
}
