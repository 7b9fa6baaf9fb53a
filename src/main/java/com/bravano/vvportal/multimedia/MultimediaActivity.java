/*
 * Hosts the player controls around a fragment panel and relays them to MultimediaService. Play
 * toggles pause through the service's static call, next posts a PlayNextEvent, and projection
 * opens another screen. The service starts only when the panel calls back onMainFragmentCreated,
 * and each later track change resets the play button through onRichUrlChanged.
 */
package com.bravano.vvportal.multimedia;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.bravano.vvportal.activity.ScreeProjectionActivity;
import com.bravano.vvportal.multimedia.info.MultimediaMainFragment;
import com.bravano.vvportal.multimedia.playback.MultimediaService;

import org.greenrobot.eventbus.EventBus;

import cn.touchv.aV2Goa2.R;
import event.PlayNextEvent;

/**
 * The player screen of an audio or video book (opened through ReaderManager with KEY_BOOK_ID,
 * KEY_BOOK_TYPE, KEY_BOOK_LESSON_ID and KEY_OPEN_MEDIA_PLAYLIST): hosts MultimediaMainFragment
 * (track names, cover, intro page), starts MultimediaService on the book's playlist once the panel
 * is made, and pauses, plays or skips to the next track, or opens the projection device list.
 */
public class MultimediaActivity extends AppCompatActivity {

    private Button playButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multimedia);
        playButton = findViewById(R.id.multimedia_play);
        // The label follows what togglePause returns: true shows the pause label, false the play
        // label.
        playButton.setOnClickListener(v -> playButton.setText(MultimediaService.togglePause()
                ? R.string.multimedia_pause : R.string.multimedia_play));
        findViewById(R.id.multimedia_next).setOnClickListener(v -> EventBus.getDefault().post(new PlayNextEvent(true)));
        findViewById(R.id.multimedia_projection).setOnClickListener(v ->
                startActivity(new Intent(this, ScreeProjectionActivity.class)));
        // Only on a fresh start, because after a restore the fragment manager brings the panel
        // back and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.multimedia_main_container, MultimediaMainFragment.newInstance(false))
                    .commit();
        }
    }

    /** The panel exists: the playlist starts (the service tells the panel what plays). */
    public void onMainFragmentCreated() {
        Intent service = new Intent(this, MultimediaService.class);
        // The service receives every extra this activity was opened with, so the book, lesson and
        // playlist keys pass through unchanged.
        service.putExtras(getIntent());
        startService(service);
    }

    /** The panel asks again for the playing track, when the service already plays one. */
    public void refreshMainFragment() {
        MultimediaService.refresh();
    }

    /** A new track: its controls start out playing. */
    public void onRichUrlChanged() {
        playButton.setText(R.string.multimedia_pause);
    }
}
