/*
 * A popup fragment that shows a link's text over a book page. buildArguments packs the text, the
 * position, the size and the tap behaviour into a bundle, newInstance adds the dimming flag to it,
 * and onCreateView builds the whole view in code from those arguments. The text sits in a white
 * ScrollView at the given left and top margins, either full size or at least twenty paddings wide.
 * A tap on the root closes the popup only when closeOnTap is set and the host activity implements
 * Listener.
 */
package com.bravano.vvportal.epubx.activity.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * A popup over a book page with the text of a link (its alternative text), placed at the link on
 * screen; a tap outside the text closes it through the host's Listener.
 */
public class ShowAltFragment extends Fragment {

    /** The host closes the popup (pops it off the back stack). */
    public interface Listener {
        void onBackFromAlt();
    }

    /**
     * top and left become pixel margins, width is in pixels, and padding is in dp. textSize is in
     * sp.
     */
    public static Bundle buildArguments(String text, int top, int left, float width, float height, int textSize,
                                        float padding, boolean fullScreen, boolean closeOnTap) {
        Bundle args = new Bundle();
        args.putString("text", text);
        args.putInt("top", top);
        args.putInt("left", left);
        args.putFloat("width", width);
        args.putFloat("height", height);
        args.putInt("textSize", textSize);
        args.putFloat("padding", padding);
        args.putBoolean("fullScreen", fullScreen);
        args.putBoolean("closeOnTap", closeOnTap);
        return args;
    }

    /**
     * Writes the "dim" flag into the caller's bundle itself rather than into a new one.
     */
    public static ShowAltFragment newInstance(Bundle args, boolean dimBackground) {
        args.putBoolean("dim", dimBackground);
        ShowAltFragment fragment = new ShowAltFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        FrameLayout root = new FrameLayout(requireContext());
        if (args.getBoolean("dim")) {
            // Black at alpha 0x66, about 40% opacity, dims the page behind the popup.
            root.setBackgroundColor(0x66000000);
        }
        ScrollView scroll = new ScrollView(requireContext());
        TextView text = new TextView(requireContext());
        // Converts dp to pixels: padding 8 at density 2.0 gives 16 px, and the cast truncates any
        // fraction.
        int padding = (int) (args.getFloat("padding") * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, args.getInt("textSize"));
        text.setTextColor(Color.BLACK);
        text.setText(args.getString("text"));
        scroll.setBackgroundColor(Color.WHITE);
        scroll.addView(text);
        // In full-screen mode the popup fills the root. Otherwise the width is the larger of the
        // given width and 20 × padding, e.g. max(100, 20 × 16) = 320 px, and the height wraps the
        // text.
        FrameLayout.LayoutParams params = args.getBoolean("fullScreen")
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(Math.max((int) args.getFloat("width"), padding * 20), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margins apply in full-screen mode too, shifting the filled view by left and top.
        params.leftMargin = args.getInt("left");
        params.topMargin = args.getInt("top");
        root.addView(scroll, params);
        root.setOnClickListener(v -> {
            // Without closeOnTap, or with a host that is not a Listener, taps do nothing.
            if (args.getBoolean("closeOnTap") && getActivity() instanceof Listener) {
                ((Listener) getActivity()).onBackFromAlt();
            }
        });
        return root;
    }
}
