package turning;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

/**
 * The progress of the page's audio while it plays, shown over the viewer; paused when the audio
 * is paused, going on when it plays again.
 */
public class AudioProgressFragment extends DialogFragment {
    private ProgressBar bar;
    private boolean paused;

    public static AudioProgressFragment newInstance() {
        return new AudioProgressFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        bar = new ProgressBar(requireContext(), null, android.R.attr.progressBarStyleHorizontal);
        bar.setMax(100);
        return bar;
    }

    /** Shows how far the audio got (milliseconds of its length). */
    public void setProgress(int position, int duration) {
        if (bar != null && duration > 0 && !paused) {
            bar.setProgress(position * 100 / duration);
        }
    }

    public void pauseProgress() {
        paused = true;
    }

    public void resumeProgress() {
        paused = false;
    }
}
