/*
 * Goes from the main screen into the settings list and back: the settings button must open
 * SettingActivity, its first two rows turn off the flip animation and the notification in the
 * shared "settings" preferences, and its last two rows start a store page and a mail intent. On
 * return the main screen obeys the turned-off flip.
 */
package com.example.pc.music_equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;

import com.example.pc.music_equalizer.coding.rotate3d.Rotate3DView;
import com.music.equalizer.playandshare.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void settingsAreReadByTheMainScreenAndRateAndFeedbackOpenTheirTargets() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.ivSetting).performClick();
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
        // The main activity is paused while settings are in front, so resuming it later rereads
        // the preferences.
        main.pause();

        // The settings activity is built from the very intent the main screen started.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
        ListView list = settings.getListView();
        list.performItemClick(null, 0, 0);
        // Both settings default to true, so false shows the click turned them off.
        assertFalse(settings.getSharedPreferences("settings", 0).getBoolean("flipAnimation", true));
        list.performItemClick(null, 1, 1);
        assertFalse(settings.getSharedPreferences("settings", 0).getBoolean("showNotification", true));

        list.performItemClick(null, 2, 2);
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate row opens the store's details page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.music.equalizer.playandshare"), rate.getData());
        list.performItemClick(null, 3, 3);
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, feedback.getAction());
        assertEquals("mailto", feedback.getData().getScheme());

        // Back on the main screen, the equalizer page comes up at once, with no flip.
        main.resume();
        // No looper idling here: without the flip the switch is done within the click.
        main.get().findViewById(R.id.ivEqualizer).performClick();
        assertEquals(View.GONE, ((Rotate3DView) main.get().findViewById(R.id.rotate3dView)).getRotate3DView()[0].getVisibility());
    }
}
