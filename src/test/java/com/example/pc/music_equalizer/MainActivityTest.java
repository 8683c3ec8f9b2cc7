/*
 * Drives the main equalizer screen through Robolectric, setting the music stream to 7 and
 * launching a fresh activity before each test, then acting on it by clicks, drags across its round
 * knobs and sliders, key events and lifecycle steps. Results are read back from the views, from
 * the audio effects held in the activity's private fields, from shared preferences, notifications
 * and started intents, and from log lines that the analytics and ad classes write. Band levels are
 * in millibels and the labels in decibels, so a label of 6 goes with a level of 600.
 */
package com.example.pc.music_equalizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.pc.music_equalizer.coding.rotate3d.Rotate3DView;
import com.example.pc.music_equalizer.widget.VisualizerView;
import com.music.equalizer.playandshare.R;

import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept so later lifecycle steps can run on the same activity; activity is the instance from
     * the latest launch and is not updated by recreate.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // The volume is set before launch because the knob reads the stream volume when the screen
        // is built; 7 of the stream's maximum of 15, as the knob tests assume, gives the start
        // angle checked below.
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        launch();
    }

    private void launch() {
        // setup() runs create, start, post-create, resume and the first layout; window focus is
        // then given as a shown window receives it.
        controller = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private String bandLabels() {
        // Joins the five band labels, lowest band first, with single spaces, e.g. "6 2 0 2 6" for
        // Normal.
        int[] ids = {R.id.eq60Text, R.id.eq230Text, R.id.eq910Text, R.id.eq36kText, R.id.eq14kText};
        StringBuilder labels = new StringBuilder();
        for (int id : ids) {
            labels.append(((TextView) view(id)).getText()).append(' ');
        }
        return labels.toString().trim();
    }

    private String presetName() {
        return ((TextView) view(R.id.presetSoundEffectName)).getText().toString();
    }

    private <T> T field(String name) {
        // The result type is inferred at the call, so asking for the wrong type shows up as a
        // ClassCastException where the value is used.
        return ReflectionHelpers.getField(activity, name);
    }

    private short band0() {
        // Band 0 level in millibels; with the device range of -1500..1500 that is -15..15 on the
        // label.
        return this.<Equalizer>field("equalizer").getBandLevel((short) 0);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void drag(View view, float x, float y) {
        // Down, move and up all land on one point, so a control sees the press and one move to the
        // target before release.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private void click(int id) {
        view(id).performClick();
        // Idling runs what the click posted, such as dialogs or page changes, before the test
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long millis) {
        // Advances the looper clock, running animation frames and delayed posts that fall due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Page 0 is the sound page, page 1 the equalizer page. */
    private int pageVisibility(int page) {
        return ((Rotate3DView) view(R.id.rotate3dView)).getRotate3DView()[page].getVisibility();
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    /** Runs the action with System.exit blocked, and returns the status that it asked for, or -1. */
    private static int exitStatus(Runnable action) {
        // The array lets the anonymous class record the code; checkPermission is opened up so only
        // exit is refused and the old manager can be put back.
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // The exception stops System.exit before the JVM halts; the catch below swallows
                // it, and whatever the action would do after exit never runs.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally so a failing action cannot leave exit blocked for later tests.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    @Test
    public void launchShowsTheSoundPageAndAppliesTheSavedPreset() {
        // Launch opens on the sound page with the equalizer page hidden but not gone, and applies
        // Normal: label 6, level 600 millibels.
        assertEquals(View.VISIBLE, pageVisibility(0));
        assertEquals(View.INVISIBLE, pageVisibility(1));
        assertEquals("Normal", presetName());
        assertEquals("6 2 0 2 6", bandLabels());
        assertEquals(600, band0());

        // A new instance, as after a rotation, releases the effects of the last one.
        controller.recreate();
        // activity still points to the instance from before recreate, so these are its effects; a
        // released AudioEffect throws IllegalStateException from getEnabled.
        for (String effect : new String[]{"equalizer", "bassBoost", "virtualizer"}) {
            assertThrows(IllegalStateException.class, this.<AudioEffect>field(effect)::getEnabled);
        }
    }

    @Test
    public void volumeKnobStartsAtTheStreamVolumeAndSetsIt() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        View knob = view(R.id.volumnBar);
        // 7 of 15 over the 280-degree sweep is 130.67; adding 0.5 and truncating gives 131.
        assertEquals((int) (7 / 15f * 280 + 0.5f), (int) ReflectionHelpers.getField(knob, "sweepAngle"));
        // Straight up from the centre is a sweep of 140 of 280 from the start at 130 degrees.
        drag(knob, knob.getWidth() / 2, knob.getHeight() / 2 - 20);
        // 140 of 280 is half of 15, that is 7.5, which the knob turns into 8.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void bassBoostAndStereoKnobsSetTheirStrengths() {
        // Left of the centre is a sweep of 40 of 260 from the start at 140 degrees.
        View bass = view(R.id.vbBass);
        drag(bass, bass.getWidth() / 2 - 20, bass.getHeight() / 2);
        // 40 of 260 of the 0..1000 strength range is 153.8, which comes back as 153.
        assertEquals(153, this.<BassBoost>field("bassBoost").getRoundedStrength());
        View stereo = view(R.id.vbStereo);
        drag(stereo, stereo.getWidth() / 2 - 20, stereo.getHeight() / 2);
        // The stereo knob has the same geometry, so the same drag gives the virtualizer 153.
        assertEquals(153, this.<Virtualizer>field("virtualizer").getRoundedStrength());
    }

    @Test
    public void knobDropsJumpsAndClampsAtTheEnd() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        View knob = view(R.id.volumnBar);
        int cx = knob.getWidth() / 2;
        int cy = knob.getHeight() / 2;
        // Right of the centre is a sweep of 230, too far from 131: the knob stays where it was.
        drag(knob, cx + 20, cy);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // Up-right (sweep 185), right (230), then down-right in the gap: clamped to the full 280.
        drag(knob, cx + 14, cy - 14);
        drag(knob, cx + 20, cy);
        drag(knob, cx + 5, cy + 20);
        // From 131 the accepted steps are 54 and 45 degrees, unlike the 99 refused above; 280 of
        // 280 is the stream maximum of 15.
        assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void waveformCaptureIsDrawnUnderTheCurve() {
        // Each resume makes a new Visualizer and releases the last one.
        Visualizer first = field("visualizer");
        controller.pause().resume();
        assertThrows(IllegalStateException.class, first::getEnabled);

        // 0x80 is the zero line of the Visualizer's unsigned 8-bit waveform, so the capture is
        // silence; 1024 is the largest capture size the device Visualizer reports.
        byte[] midline = new byte[1024];
        Arrays.fill(midline, (byte) 0x80);
        ShadowVisualizer visualizer = shadowOf(this.<Visualizer>field("visualizer"));
        visualizer.setSource(new ShadowVisualizer.VisualizerSource() {
            @Override
            public int getWaveForm(byte[] waveform) {
                System.arraycopy(midline, 0, waveform, 0, waveform.length);
                return Visualizer.SUCCESS;
            }
        });
        // Makes the shadow call the activity's capture listener with this waveform.
        visualizer.triggerDataCapture();

        VisualizerView waveformView = view(R.id.visualizerView);
        // The listener hands the captured bytes on to the view's waveform field.
        assertTrue(Arrays.equals(midline, waveformView.waveform));
        Bitmap bitmap = draw(waveformView);
        // The area below the flat curve is filled, so a pixel just above the bottom has the fill
        // colour while the top row stays transparent.
        assertEquals(0xff00bcd4, bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() - 2));
        assertEquals(0, bitmap.getPixel(bitmap.getWidth() / 2, 1));
    }

    @Test
    public void playAsksForAMusicPlayerAndIsHiddenWhileMusicPlays() {
        assertEquals(View.VISIBLE, visibility(R.id.play));
        // With activity checking on, an intent that no activity resolves cannot start, so nothing
        // is recorded and the click must still not throw.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(R.id.play);
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        click(R.id.play);
        // With checking off, the same click records the music player intent.
        assertEquals("android.intent.action.MUSIC_PLAYER", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf((AudioManager) activity.getSystemService(Context.AUDIO_SERVICE)).setIsMusicActive(true);
        // The play button's visibility is decided again on resume from whether music is active.
        controller.pause().resume();
        assertEquals(View.GONE, visibility(R.id.play));
    }

    @Test
    public void equalizerButtonFlipsToTheEqualizerPageAndBackReturns() {
        click(R.id.ivEqualizer);
        // A second of looper time lets the flip animation finish; afterwards the hidden page is
        // GONE, not INVISIBLE as at launch.
        idleFor(1000);
        assertEquals(View.GONE, pageVisibility(0));
        assertEquals(View.VISIBLE, pageVisibility(1));
        click(R.id.ivBack);
        idleFor(1000);
        assertEquals(View.VISIBLE, pageVisibility(0));
        assertEquals(View.GONE, pageVisibility(1));
    }

    @Test
    public void withoutFlipAnimationThePagesSwitchAtOnce() {
        activity.getSharedPreferences("settings", 0).edit().putBoolean("flipAnimation", false).commit();
        // The setting is read on resume, hence the pause and resume; with it off, no idling is
        // needed for the switch.
        controller.pause().resume();
        click(R.id.ivEqualizer);
        assertEquals(View.GONE, pageVisibility(0));
        assertEquals(View.VISIBLE, pageVisibility(1));
        click(R.id.ivBack);
        assertEquals(View.VISIBLE, pageVisibility(0));
        assertEquals(View.GONE, pageVisibility(1));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void bandSliderSetsItsBandLabelAndCustomName() {
        View slider = view(R.id.eqSeekbar60);
        // Normal puts band 0 at progress 0.3: the 20 px thumb's top is at 0.3 of 240 - 20 = 66,
        // and after the slider shrinks to 140 px, at 0.3 of 120 = 36.
        int thumb = draw(slider).getPixel(30, 76);
        slider.getLayoutParams().height = 140;
        slider.requestLayout();
        // Idling runs the layout pass the request posted, so the new height is in effect before
        // drawing.
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap resized = draw(slider);
        assertEquals(thumb, resized.getPixel(30, 46));
        // The old spot lost the thumb's colour, so the thumb moved with the height rather than
        // keeping its pixel place.
        assertNotEquals(thumb, resized.getPixel(30, 76));

        // Dragging to the top gives the highest level, 15 on the label or 1500 millibels, and
        // turns the preset name to Custom.
        drag(slider, slider.getWidth() / 2, 0);
        assertEquals("15", ((TextView) view(R.id.eq60Text)).getText().toString());
        assertEquals("Custom", presetName());
        assertEquals(1500, band0());
        // Below the bottom the thumb stops at the end of the track.
        drag(slider, slider.getWidth() / 2, 10000);
        assertEquals("-15", ((TextView) view(R.id.eq60Text)).getText().toString());
        assertEquals(-1500, band0());
    }

    @Test
    public void presetsOpenOverTheMaskApplyAndComeBackOnTheNextLaunch() {
        click(R.id.prestSoundEffect);
        assertEquals(View.VISIBLE, visibility(R.id.mask));
        assertEquals(View.VISIBLE, visibility(R.id.prsetEQList));
        ListView list = view(R.id.prsetEQList);
        // Position 2 is Rock; choosing it closes the list and saves 2 under "preset" in the
        // "settings" preferences.
        list.performItemClick(null, 2, 2);
        assertEquals(View.GONE, visibility(R.id.prsetEQList));
        assertEquals("Rock", presetName());
        assertEquals("10 6 -2 6 10", bandLabels());
        assertEquals(1000, band0());
        assertEquals(2, activity.getSharedPreferences("settings", 0).getInt("preset", 0));

        click(R.id.prestSoundEffect);
        // Tapping the mask closes both the mask and the list.
        click(R.id.mask);
        assertEquals(View.GONE, visibility(R.id.mask));
        assertEquals(View.GONE, visibility(R.id.prsetEQList));

        // With the effects toggled off, the preset button does not open the list.
        click(R.id.ivToggle);
        click(R.id.prestSoundEffect);
        assertEquals(View.GONE, visibility(R.id.prsetEQList));

        // A new launch reads the saved preset and applies Rock again.
        launch();
        assertEquals("Rock", presetName());
        assertEquals("10 6 -2 6 10", bandLabels());
    }

    @Test
    public void presetListShowsTheNamesInRecycledRows() {
        ListView list = view(R.id.prsetEQList);
        // A null convert view makes the adapter build a new row.
        TextView row = (TextView) list.getAdapter().getView(2, null, list);
        assertEquals("Rock", row.getText().toString());
        // Passing that row back for position 3 reuses it and only changes its text.
        assertSame(row, list.getAdapter().getView(3, row, list));
        assertEquals("Dance", row.getText().toString());
    }

    @Test
    public void toggleTurnsTheEffectsOffAndBackOnFromTheSliders() {
        View slider = view(R.id.eqSeekbar60);
        // Band 0 is set to 1500 first so that turning back on can show the slider's level return.
        drag(slider, slider.getWidth() / 2, 0);
        click(R.id.ivToggle);
        assertEquals(View.VISIBLE, visibility(R.id.shadow));
        ImageView toggle = view(R.id.ivToggle);
        assertEquals(R.drawable.ic_toggle_off, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // While off, band 0 reads 600, Normal's level, rather than the slider's 1500.
        assertEquals(600, band0());
        assertFalse(this.<Equalizer>field("equalizer").getEnabled());
        assertFalse(this.<BassBoost>field("bassBoost").getEnabled());
        assertFalse(this.<Virtualizer>field("virtualizer").getEnabled());
        // Disabled controls ignore drags.
        drag(slider, slider.getWidth() / 2, 10000);
        View bass = view(R.id.vbBass);
        drag(bass, bass.getWidth() / 2 - 20, bass.getHeight() / 2);
        assertEquals("15", ((TextView) view(R.id.eq60Text)).getText().toString());
        // The effect starts at strength 0, so 0 here means the bass drag was ignored.
        assertEquals(0, this.<BassBoost>field("bassBoost").getRoundedStrength());

        click(R.id.ivToggle);
        assertEquals(View.GONE, visibility(R.id.shadow));
        assertEquals(R.drawable.ic_toggle_on, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        // Turning on reapplies the slider's 1500 to the equalizer.
        assertEquals(1500, band0());
        assertTrue(this.<Equalizer>field("equalizer").getEnabled());
        assertTrue(this.<BassBoost>field("bassBoost").getEnabled());
        assertTrue(this.<Virtualizer>field("virtualizer").getEnabled());
    }

    @Test
    public void exitDialogNoKeepsTheAppAndYesEndsTheProcess() {
        // A full back press, down then up, opens the exit dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("are you sure to exit?", shadowOf(dialog).getMessage().toString());
        // No dismisses the dialog; the activity keeps running and the process is not killed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        click(R.id.ivQuit);
        AlertDialog quitDialog = ShadowAlertDialog.getLatestAlertDialog();
        // Yes asks for exit status 1 and kills the process; the blocked exit keeps the test JVM
        // alive.
        assertEquals(1, exitStatus(() -> {
            quitDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void longPressResetsTheBandsClearsNotificationsAndExits() {
        ((ListView) view(R.id.prsetEQList)).performItemClick(null, 2, 2);
        // Long-pressing the hide button asks for exit status 0.
        assertEquals(0, exitStatus(() -> view(R.id.ivHide).performLongClick()));
        // Before that it puts the bands back to Normal and cancels the notification.
        assertEquals("Normal", presetName());
        assertEquals(600, band0());
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void hideMovesTheAppToTheBackground() {
        click(R.id.ivHide);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void notificationFollowsTheSetting() {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Launch posts one ongoing notification while the setting is at its default.
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(Notification.FLAG_ONGOING_EVENT, notification.flags & Notification.FLAG_ONGOING_EVENT);

        activity.getSharedPreferences("settings", 0).edit().putBoolean("showNotification", false).commit();
        // Pause and resume make the activity read the turned-off setting and remove the
        // notification.
        controller.pause().resume();
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void interstitialIsLoadedAtLaunchAndShownOnTheFlip() {
        // The shared ad exists after launch but is never loaded, since InterstitialAd.isLoaded in
        // this build always returns false.
        assertNotNull(InterstitialAdHelper.interstitialAd);
        assertFalse(InterstitialAdHelper.interstitialAd.isLoaded());
        // One load for the shared ad, one for the ad that launch asks to show.
        assertEquals(2, adLoads());
        click(R.id.ivEqualizer);
        // The flip to the equalizer page tries to show an ad and, with none loaded, loads once
        // more.
        assertEquals(3, adLoads());
    }

    @Test
    public void showingWithNoSharedAdLoadsAOneOffAd() {
        // Clearing the shared ad forces the one-off path.
        InterstitialAdHelper.interstitialAd = null;
        InterstitialAdHelper.showInterstitial(activity);
        // Two loads from launch plus the one-off's load; the shared field stays null, so the
        // one-off is not kept.
        assertEquals(3, adLoads());
        assertNull(InterstitialAdHelper.interstitialAd);
    }

    private static long adLoads() {
        // InterstitialAd.loadAd logs "loadAd" and its ad unit id under the tag "Ads", so each
        // matching line is one load of that unit.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("loadAd interstitial-ad-unit")).count();
    }

    @Test
    public void analyticsIsToldOfResumeAndPause() {
        // Setup already resumed the activity, so pausing here yields both calls, which
        // AnalyticsHelper logs with the activity's simple class name.
        controller.pause();
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("onResume MainActivity")));
        assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.equals("onPause MainActivity")));
    }
}
