/*
 * Checks that setting up the launcher activity runs the app's application class, so that
 * BaseApplication.instance is the very application Robolectric created, and that the splash has a
 * content view.
 */
package com.bravano.vvportal.splash;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.bravano.vvportal.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherStartsTheAppAndShowsTheSplash() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // assertSame compares identity, so a second application instance fails here even if it is
        // equal.
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance);
        assertNotNull(activity.findViewById(android.R.id.content));
    }
}
