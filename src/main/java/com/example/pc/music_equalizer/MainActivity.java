/*
 * Runs a global audio-effects screen on audio session 0. It drives a five-band Equalizer, a
 * BassBoost and a Virtualizer, shows a waveform Visualizer, and has knobs for music volume and
 * effect strength. onCreate builds the effects and connects each control to a listener that writes
 * straight into its effect. The effects face and the equalizer face sit on two sides of a
 * Rotate3DView that flips between them. applyPreset moves the sliders, labels and band levels
 * together and stores the index in the "settings" preferences, which onResume and
 * onWindowFocusChanged read back.
 */
package com.example.pc.music_equalizer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsHelper;
import com.example.pc.music_equalizer.preset.EqualizerPresets;
import com.example.pc.music_equalizer.preset.PresetAdapter;
import com.example.pc.music_equalizer.coding.rotate3d.Rotate3DView;
import com.example.pc.music_equalizer.widget.VerticalSeekBar;
import com.example.pc.music_equalizer.widget.VisualizerView;
import com.example.pc.music_equalizer.widget.VolumnBar;
import com.music.equalizer.playandshare.R;

import java.util.Random;

public class MainActivity extends Activity {
	/**
	 * Most recent instance; each new onCreate finishes the one stored here, so an older screen
	 * does not stay open alongside it.
	 */
	private static MainActivity instance = null;

	private AudioManager audioManager = null;

	private SharedPreferences prefs;
	private BassBoost bassBoost = null;
	private VerticalSeekBar seekBar14k = null;
	private TextView label14k = null;
	private VerticalSeekBar seekBar230 = null;
	private TextView label230 = null;
	private VerticalSeekBar seekBar36k = null;
	private TextView label36k = null;
	private VerticalSeekBar seekBar60 = null;
	private TextView label60 = null;
	private VerticalSeekBar seekBar910 = null;
	private TextView label910 = null;

	private Equalizer equalizer = null;
	private RelativeLayout equalizerLayout = null;
	/**
	 * Reloaded from preferences on every onResume; it chooses between the 3D flip and a plain
	 * visibility swap.
	 */
	private boolean flipAnimation = true;
	/**
	 * Master switch flipped by ivToggle; it also decides whether the preset list may open.
	 */
	private boolean eqEnabled = true;
	/**
	 * Ensures the stored preset is applied only on the first window focus.
	 */
	private boolean firstFocus = true;
	private boolean maskVisible = false;
	private ImageView hideButton = null;
	/**
	 * Band level limits from getBandLevelRange, used to map slider progress 0..1 onto real levels.
	 */
	private short maxBandLevel;
	private short minBandLevel;
	private int maxVolume;
	private int currentVolume;
	private ImageView quitButton = null;
	private ImageView toggleButton = null;
	private ImageView mask = null;
	private ImageView playButton = null;
	private ListView presetList = null;
	private TextView presetNameText = null;

	private Rotate3DView rotate3DView = null;

	private ImageView shadowView = null;
	private Virtualizer virtualizer = null;
	private VolumnBar bassBoostBar = null;
	private VolumnBar virtualizerBar = null;
	private LinearLayout virtualizerLayout = null;

	private Visualizer visualizer = null;
	private VisualizerView visualizerView = null;
	private VolumnBar volumeBar = null;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        
		// Finishing the earlier screen first means only this one keeps writing to the effects
		// below.
		if(instance != null) {
			instance.finish();
		}
		instance = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
      InterstitialAdHelper.loadInterstitial
              (getResources().getString(R.string.inter_ad), this);
        InterstitialAdHelper.showInterstitial(this);

        // Localized preset names, indexed by the same position applyPreset uses for the
        // presetBands arrays and the stored "preset" value.
        EqualizerPresets.names = new String[]{getString(R.string.eqvalue_normal),
                getString(R.string.eqvalue_hiphop), getString(R.string.eqvalue_rock),
                getString(R.string.eqvalue_dance), getString(R.string.eqvalue_popular), getString(R.string.eqvalue_latin),
                getString(R.string.eqvalue_metal),
                getString(R.string.eqvalue_classical),
                getString(R.string.eqvalue_flat)};
        
        rotate3DView= (Rotate3DView) findViewById(R.id.rotate3dView);
        
        View frontView = getLayoutInflater().inflate(R.layout.layout_virtualizer,null);
        View backView = getLayoutInflater().inflate(R.layout.layout_equalizer, null);
        virtualizerLayout = (LinearLayout) frontView;
        equalizerLayout = (RelativeLayout) backView;
        
        // The effects layout is the front face and the equalizer layout the back;
        // onVirtualizerClick flips forward and onEqualizerClick flips back.
        rotate3DView.setFrontView(frontView);
        rotate3DView.setBackView(backView);
        
        rotate3DView.setPivot(Rotate3DView.Axis.AXIS_Y);
        rotate3DView.setDepthZ(500);
        rotate3DView.setAnimationDuration(300);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// Priority 0 on session 0, the global output mix, so the effect acts on whatever audio is
		// playing rather than on one player.
		equalizer = new Equalizer(0, 0);

		equalizer.setEnabled(true);

        // Both bounds come from the same range array; with a range of -1500..1500 the slider math
        // below spans 3000 units.
        minBandLevel = equalizer.getBandLevelRange()[0];
        maxBandLevel = equalizer.getBandLevelRange()[1];

        maxVolume = audioManager.getStreamMaxVolume (AudioManager.STREAM_MUSIC);

        currentVolume = audioManager.getStreamVolume (AudioManager.STREAM_MUSIC);

        bassBoost = new BassBoost (0, 0);
        
        // Strength is set only when the device reports strength control; the same check guards the
        // knob setup and BassBoostListener.
        if (bassBoost.getStrengthSupported()) {
            bassBoost.setStrength (bassBoost.getRoundedStrength());
        }

        virtualizer = new Virtualizer (0, 0);
        
        if (virtualizer.getStrengthSupported()) {
            virtualizer.setStrength (virtualizer.getRoundedStrength());
        }

        volumeBar = (VolumnBar) findViewById(R.id.volumnBar);
        bassBoostBar = (VolumnBar) findViewById(R.id.vbBass);
        virtualizerBar = (VolumnBar) findViewById(R.id.vbStereo);

        volumeBar.setInvalidateProgressRes(R.drawable.eq_vl_seekbar_volume_bg);
        volumeBar.setValidateProgressRes(R.drawable.eq_vl_seekbar_volume_progress);
        volumeBar.setNormalButtonRes(R.drawable.eq_vl_seekbar_volume);
        volumeBar.setPressedButtonRes(R.drawable.eq_vl_seekbar_volume_pressed);
        volumeBar.setIndicatorRes(R.drawable.eq_vl_seekbar_volume_indicator);
        volumeBar.setStartAngle(130);
        volumeBar.setMaxSweepAngle(280);
        // Knob position is the fraction of the stream maximum, e.g. volume 6 of 15 gives 0.4.
        volumeBar.setProgress ((float)currentVolume / maxVolume);
        volumeBar.setEnable (true);
        volumeBar.setOnVolumnBarRotatedListener (new VolumeListener ());


        bassBoostBar.setInvalidateProgressRes(R.drawable.vbequalizer_bg);
        bassBoostBar.setValidateProgressRes(R.drawable.vbequalizer_progress);
        bassBoostBar.setNormalButtonRes(R.drawable.vbequalizer_button);
        bassBoostBar.setPressedButtonRes(R.drawable.vbequalizer_button_pressed);
        bassBoostBar.setIndicatorRes(R.drawable.vbequalizer_indicator);
        bassBoostBar.setInvalidateIndicatorRes(R.drawable.vbequalizer_indicator_disable);
        bassBoostBar.setStartAngle(140);
        bassBoostBar.setMaxSweepAngle(260);

        float bassBoostProgress = 0;
        
        if (bassBoost.getStrengthSupported()) {
            // Strength runs 0..1000, so dividing by 1000 gives the knob fraction, e.g. 500 → 0.5;
            // without strength support the knob starts at 0.
            bassBoostProgress = bassBoost.getRoundedStrength () / 1000f;
        }
        
        bassBoostBar.setProgress (bassBoostProgress);
        bassBoostBar.setEnable (true);
        bassBoostBar.setOnVolumnBarRotatedListener (new BassBoostListener ());

        virtualizerBar.setInvalidateProgressRes(R.drawable.vbequalizer_bg);
        virtualizerBar.setValidateProgressRes(R.drawable.vbequalizer_progress);
        virtualizerBar.setNormalButtonRes(R.drawable.vbequalizer_button);
        virtualizerBar.setPressedButtonRes(R.drawable.vbequalizer_button_pressed);
        virtualizerBar.setIndicatorRes(R.drawable.vbequalizer_indicator);
        virtualizerBar.setInvalidateIndicatorRes(R.drawable.vbequalizer_indicator_disable);
        virtualizerBar.setStartAngle(140);
        virtualizerBar.setMaxSweepAngle(260);

        float virtualizerProgress = 0;

        if (virtualizer.getStrengthSupported()) {
            virtualizerProgress = virtualizer.getRoundedStrength () / 1000f;
        }

        virtualizerBar.setProgress (virtualizerProgress);
        virtualizerBar.setEnable (true);
        virtualizerBar.setOnVolumnBarRotatedListener (new VirtualizerListener ());

        // Also assigns playButton, which onResume reads.
        setupVisualizer();

        presetList = (ListView) findViewById(R.id.prsetEQList);
        presetList.setAdapter (new PresetAdapter (this));
        presetList.setOnItemClickListener (new PresetClickListener ());
        mask = (ImageView) findViewById(R.id.mask);
        shadowView = (ImageView) findViewById(R.id.shadow);
        toggleButton = (ImageView) findViewById(R.id.ivToggle);
        presetNameText = (TextView) findViewById(R.id.presetSoundEffectName);

        // The preset list and its mask start hidden; the preset name control reopens them.
        setMaskVisible(false);
        maskVisible = false;

        seekBar60 = (VerticalSeekBar) findViewById(R.id.eqSeekbar60);
        seekBar60.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar60.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar60.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar60.setThumbRes(R.drawable.ic_seekbar);
        // Each listener carries the band index it writes, 0 to 4 from seekBar60 up to seekBar14k,
        // matching the setBandLevel indices in applyPreset.
        seekBar60.setOnVSeekBarChangeListener(new BandSeekBarListener(0));

        seekBar230 = (VerticalSeekBar) findViewById(R.id.eqSeekbar230);
        seekBar230.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar230.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar230.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar230.setThumbRes(R.drawable.ic_seekbar);
        seekBar230.setOnVSeekBarChangeListener(new BandSeekBarListener(1));

        seekBar910 = (VerticalSeekBar) findViewById(R.id.eqSeekbar910);
        seekBar910.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar910.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar910.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar910.setThumbRes(R.drawable.ic_seekbar);
        seekBar910.setOnVSeekBarChangeListener(new BandSeekBarListener(2));

        seekBar36k = (VerticalSeekBar) findViewById(R.id.eqSeekbar36k);
        seekBar36k.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar36k.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar36k.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar36k.setThumbRes(R.drawable.ic_seekbar);
        seekBar36k.setOnVSeekBarChangeListener(new BandSeekBarListener(3));

        seekBar14k = (VerticalSeekBar) findViewById(R.id.eqSeekbar14k);
        seekBar14k.setSeekBarBgRes(R.drawable.vertical_seekbar_bg);
        seekBar14k.setThumbDisabledRes(R.drawable.ic_seekbar_disabled);
        seekBar14k.setThumbPressedRes(R.drawable.ic_seekbar_pressed);
        seekBar14k.setThumbRes(R.drawable.ic_seekbar);
        seekBar14k.setOnVSeekBarChangeListener(new BandSeekBarListener(4));

        label60 = (TextView) findViewById(R.id.eq60Text);
        label230 = (TextView) findViewById(R.id.eq230Text);
        label910 = (TextView) findViewById(R.id.eq910Text);
        label36k = (TextView) findViewById(R.id.eq36kText);
        label14k = (TextView) findViewById(R.id.eq14kText);

        quitButton = (ImageView) findViewById(R.id.ivQuit);
        // Long-pressing quit or hide resets to the first preset, clears notifications and ends the
        // process.
        quitButton.setOnLongClickListener(new ExitLongClickListener ());

        hideButton = (ImageView) findViewById(R.id.ivHide);
        hideButton.setOnLongClickListener(new ExitLongClickListener ());
    }

	/**
	 * Back asks for confirmation; yes ends the whole process, not just this activity, and no only
	 * closes the dialog.
	 */
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("Music Equalizer ");
		builder.setMessage("are you sure to exit?");
		
		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
				MainActivity.this.finish();

			}

		});

		builder.setNegativeButton("no", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();

	}

    /**
     * Removes every notification this app has posted, including the ongoing one onResume shows.
     */
    private void cancelNotifications() {
      	NotificationManager mNM = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        mNM.cancelAll();
    }

    private final class ExitLongClickListener implements View.OnLongClickListener {

		public boolean onLongClick(View v) {
			// Resetting to preset 0 first puts the equalizer back to neutral and stores index 0
			// for the next start; this relies on prefs having been loaded in onResume.
			applyPreset(0);
			cancelNotifications();
			System.exit(0);
			return true;
		}
	}

	/**
	 * Index i must be valid for EqualizerPresets.names and for all five presetBands arrays, one per
	 * band. prefs must already be loaded, which onResume and onWindowFocusChanged do.
	 */
	private void applyPreset(int i) {

		// Each band takes its slider, label and equalizer level from the same preset value, e.g.
		// value 6 → progress (6 − 15) / −30 = 0.3 and label "6".
		seekBar60.setProgress(levelToProgress(EqualizerPresets.presetBands60[i]));
        label60.setText("" + EqualizerPresets.presetBands60[i]);
        equalizer.setBandLevel((short) 0, presetToBandLevel(EqualizerPresets.presetBands60[i]));
        
        seekBar230.setProgress(levelToProgress(EqualizerPresets.presetBands230[i]));
        label230.setText("" + EqualizerPresets.presetBands230[i]);
        equalizer.setBandLevel((short) 1, presetToBandLevel(EqualizerPresets.presetBands230[i]));
        
        seekBar910.setProgress(levelToProgress(EqualizerPresets.presetBands910[i]));
        label910.setText("" + EqualizerPresets.presetBands910[i]);
        equalizer.setBandLevel((short) 2, presetToBandLevel(EqualizerPresets.presetBands910[i]));
        
        seekBar36k.setProgress(levelToProgress(EqualizerPresets.presetBands36k[i]));
        label36k.setText("" + EqualizerPresets.presetBands36k[i]);
        equalizer.setBandLevel((short) 3, presetToBandLevel(EqualizerPresets.presetBands36k[i]));
        
        seekBar14k.setProgress(levelToProgress(EqualizerPresets.presetBands14k[i]));
        label14k.setText("" + EqualizerPresets.presetBands14k[i]);
        equalizer.setBandLevel((short) 4, presetToBandLevel(EqualizerPresets.presetBands14k[i]));
        
        presetNameText.setText(EqualizerPresets.names[i]);

		SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("preset", i);
        // commit writes synchronously, so the index is stored even when the caller exits the
        // process right after.
        editor.commit();
    }
    
    /**
     * Maps a preset value in -15..15 to slider progress with the top at 0: 15 → 0, 0 → 0.5, -15 →
     * 1.
     */
    private static float levelToProgress(int level) {
    	return (level - 15) / -30f;
    }

    /**
     * Linear map from -15..15 onto the device range, so -15 → min and 15 → max; with -1500..1500,
     * a value of 5 gives 20/30 × 3000 − 1500 = 500.
     */
    private short presetToBandLevel(int level) {
    	return (short) ((level + 15) / 30f * (maxBandLevel - minBandLevel) + minBandLevel);
    }

    private final class PresetClickListener implements AdapterView.OnItemClickListener {
    	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
    		presetNameText.setText(EqualizerPresets.names[position]);
    		// The list closes before the preset is applied, and applyPreset stores the choice for
    		// the next start.
    		setMaskVisible(false);
    		applyPreset(position);
    	}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the AnalyticsHelper.onResume call in onResume.
        AnalyticsHelper.onPause(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The next instance makes its own effects and Visualizer, so these are released here.
        visualizer.release();
        equalizer.release();
        bassBoost.release();
        virtualizer.release();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Must run before the play button check below, because setupVisualizer is what assigns
        // playButton.
        setupVisualizer();
        AnalyticsHelper.onResume(this);

         // Get the notification preference value and proceed if true 
		  prefs = getSharedPreferences("settings", MODE_PRIVATE);
          // Read on every resume, so a change made in SettingActivity takes effect when the user
          // returns.
          flipAnimation = prefs.getBoolean("flipAnimation", true);
        if (prefs.getBoolean("showNotification", true)) {
        	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        	CharSequence from = getString(R.string.notifi_name);
        	
        	 // Set the icon, scrolling text and timestamp
          	Notification notification = new  Notification(R.drawable.ic_launcher, from,
                  System.currentTimeMillis());

          	// The ongoing flag keeps the notification from being swiped away, and reusing id 1
          	// replaces the earlier one instead of adding another.
          	notification.flags = Notification.FLAG_ONGOING_EVENT;
          	notificationManager.notify(1, notification);

        }else {
            cancelNotifications();
        }

		// The play shortcut is shown only while no music is playing.
		if (audioManager.isMusicActive()) {
			playButton.setVisibility(View.GONE);
		} else {
			playButton.setVisibility(View.VISIBLE);
		}
    }

    /**
     * The mask and the preset list always change together, and maskVisible records their state.
     */
    private void setMaskVisible(boolean visible) {
	    if(visible)
	    {
	        mask.setVisibility(View.VISIBLE);
	        presetList.setVisibility(View.VISIBLE);
	    }
	    else
	    {
	        mask.setVisibility(View.GONE);
	        presetList.setVisibility(View.GONE);
	    }

	    maskVisible = visible;
	}

    @Override
	public void onWindowFocusChanged(boolean hasFocus) {
      	super.onWindowFocusChanged(hasFocus);

      	// Applies the stored preset, defaulting to 0 when none is stored, only on the first focus;
      	// later focus gains keep whatever the user has set.
      	if (hasFocus && firstFocus) {

      		prefs = getSharedPreferences("settings", MODE_PRIVATE);
      		int preset = prefs.getInt("preset", 0);
            applyPreset(preset);
            firstFocus = false;
    	}
    }

    private void setupVisualizer() {
        playButton = (ImageView) findViewById(R.id.play);

        visualizerView = (VisualizerView) findViewById(R.id.visualizerView);
        
        // Create the Visualizer object on audio session 0, releasing the one that the last
        // create or resume made.
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer (0);

        // The Visualizer must be disabled while its capture size changes, so it is switched off
        // here and re-enabled at the end.
        visualizer.setEnabled(false);
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        // Captures waveform only (FFT off) at half the maximum rate; each buffer is handed to
        // visualizerView and redrawn.
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            
        	public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                              int samplingRate) {
            	visualizerView.waveform = bytes;
            	visualizerView.invalidate();

            }

            public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                         int samplingRate) {

            }
        }, Visualizer.getMaxCaptureRate() / 2, true, false);
          
        visualizer.setEnabled(true);
    }
    
    /**
     * Click handler for the front-face controls, dispatched by view id.
     */
    public void onVirtualizerClick (View v) {
    	switch (v.getId()) {
		case R.id.ivEqualizer:
            // With animation on, this shows an interstitial and flips to the equalizer face;
            // otherwise it swaps the two layouts' visibility directly.
            if (flipAnimation) {
            	InterstitialAdHelper.showInterstitial(this);
            	if(!rotate3DView.touchMode){    	//不在触摸的情况下再进行翻转动画
            		
                    rotate3DView.clearAnimation();
                    rotate3DView.flip(0, 0.f, 90.f);
                }
            } else {
                virtualizerLayout.setVisibility(View.GONE);
                equalizerLayout.setVisibility(View.VISIBLE);
            }
            break;
        case R.id.ivQuit:
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);

    		builder.setTitle("Music Equalizer ");
    		builder.setMessage("are you sure to exit?");
    		
    		builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {

    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    				android.os.Process.killProcess(android.os.Process.myPid());
    				System.exit(1);
    				MainActivity.this.finish();

    			}

    		});

    		builder.setNegativeButton("no", new DialogInterface.OnClickListener() {

    			public void onClick(DialogInterface dialog, int which) {
    				dialog.dismiss();
    			}
    		});
    		builder.show();

        	break;
        case R.id.ivHide:
    		// Sends the task to the background while the process and its session-0 effects keep
    		// running.
    		moveTaskToBack(true);
    		break;
        case R.id.ivSetting:
    		startActivity(new Intent(this, SettingActivity.class));
    		break;
		case R.id.play:
			// No app may handle the music-player action; the exception is caught and printed so
			// the click does nothing instead of crashing.
			try {
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction("android.intent.action.MUSIC_PLAYER");
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
     }
    
    /**
     * Click handler for the equalizer-face controls, dispatched by view id.
     */
    public void onEqualizerClick (View v) {

		switch (v.getId()) {
			case R.id.ivBack:
				if (flipAnimation) {
					if(!rotate3DView.touchMode){
						 rotate3DView.clearAnimation();
						 rotate3DView.flip(1, 0.f, -90.f);
					}
				} else {
					virtualizerLayout.setVisibility(View.VISIBLE);
					equalizerLayout.setVisibility(View.GONE);
				}
				break;
			case R.id.ivToggle:
				// The new state is computed first, because both branches and the enable calls
				// below depend on it.
				boolean enabled = !eqEnabled;
				
				if (enabled) {
					shadowView.setVisibility(View.GONE);
					toggleButton.setImageResource(R.drawable.ic_toggle_on);
					
					// Re-applies the current slider positions with the same mapping as
					// BandSeekBarListener, e.g. progress 0.25 with -1500..1500 → −(−1500 + 750) =
					// 750.
					equalizer.setBandLevel((short)0, (short)-(minBandLevel + seekBar60.getProgress () * (maxBandLevel - minBandLevel)));
					equalizer.setBandLevel((short)1, (short)-(minBandLevel + seekBar230.getProgress () * (maxBandLevel - minBandLevel)));
					equalizer.setBandLevel((short)2, (short)-(minBandLevel + seekBar910.getProgress () * (maxBandLevel - minBandLevel)));
					equalizer.setBandLevel((short)3, (short)-(minBandLevel + seekBar36k.getProgress () * (maxBandLevel - minBandLevel)));
					equalizer.setBandLevel((short)4, (short)-(minBandLevel + seekBar14k.getProgress () * (maxBandLevel - minBandLevel)));
				} else {
					shadowView.setVisibility(View.VISIBLE);
					toggleButton.setImageResource(R.drawable.ic_toggle_off);
					
			        // Switching off resets the bands to preset 0 but leaves the sliders where they
			        // were, so switching back on restores the user's shape.
			        equalizer.setBandLevel((short) 0, presetToBandLevel(EqualizerPresets.presetBands60[0]));
			        equalizer.setBandLevel((short) 1, presetToBandLevel(EqualizerPresets.presetBands230[0]));
			        equalizer.setBandLevel((short) 2, presetToBandLevel(EqualizerPresets.presetBands910[0]));
			        equalizer.setBandLevel((short) 3, presetToBandLevel(EqualizerPresets.presetBands36k[0]));
			        equalizer.setBandLevel((short) 4, presetToBandLevel(EqualizerPresets.presetBands14k[0]));
				}
				
				seekBar60.setEnable(enabled);
				seekBar230.setEnable(enabled);
				seekBar910.setEnable(enabled);
				seekBar36k.setEnable(enabled);
				seekBar14k.setEnable(enabled);
				
				bassBoostBar.setEnable(enabled);
                virtualizerBar.setEnable(enabled);

                equalizer.setEnabled(enabled);
                bassBoost.setEnabled(enabled);
                virtualizer.setEnabled(enabled);
		
			    eqEnabled = enabled;
				// One chance in three of showing an interstitial.
				if(new Random().nextInt(3) == 1)
					InterstitialAdHelper.showInterstitial(this);
				break;
			case R.id.mask:
				// Tapping the mask closes the list only while the effects are on.
				if (eqEnabled) {
					setMaskVisible(false);
				}
				break;
			case R.id.prestSoundEffect:
				if(new Random().nextInt(3) == 1)
					InterstitialAdHelper.showInterstitial(this);
	
    			System.out.println("clickyes");
      // The preset list opens only while the effects are on.
      if (eqEnabled) {
                    setMaskVisible(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Per-band slider listener: it updates the matching label, marks the preset name as custom and
     * writes that band's level.
     */
    private final class BandSeekBarListener implements VerticalSeekBar.OnProgressChangeListener {

  		private int band;
  		public BandSeekBarListener (int band) {
  			this.band = band;
  		}

		public void onProgressChanged(float progress) {
			switch (band) {
    			case 0:
    			    // The label goes from 15 at progress 0 to -15 at 1, e.g. 0.3 → 15 − 9 = 6, the
    			    // inverse of levelToProgress.
    			    label60.setText("" + (15 + Math.round(progress * -30f)));
    			    break;
    			case 1:
    			    label230.setText("" + (15 + Math.round(progress * -30f)));
    			    break;
    			case 2:
    			    label910.setText("" + (15 + Math.round(progress * -30f)));
    			    break;
    			case 3:
    			    label36k.setText("" + (15 + Math.round(progress * -30f)));
    			    break;
    			case 4:
    			    label14k.setText("" + (15 + Math.round(progress * -30f)));
    			    break;
  			    case 5:
                    label60.setText("" + (15 + Math.round(progress * -30f)));
                    break;
		    }
		    
		    if (presetNameText.getText() != getString(R.string.eqvalue_custom)) {
		    	presetNameText.setText (getString(R.string.eqvalue_custom));
		    }
		    
		    // Negated so that progress 0, the top, gives the highest level; with -1500..1500,
		    // progress 0 → 1500 and 1 → -1500.
		    equalizer.setBandLevel((short) band, (short) -(minBandLevel + progress * (maxBandLevel - minBandLevel)));
		}
  	}

    private final class VolumeListener implements VolumnBar.OnRotateListener {

		public void onRotated (float volume) {
			// Knob fraction scaled to stream steps, e.g. a maximum of 15 and a knob at 0.4 → 6.
			int v = Math.round(maxVolume * volume);
			
			v = v > maxVolume ? maxVolume : v;		//禁止音量超过最大音量
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, v, 0);
        }
      }

    private final class BassBoostListener implements VolumnBar.OnRotateListener {
		public void onRotated (float progress) {
			if (bassBoost.getStrengthSupported()) {
				// Knob 0..1 scaled to strength 0..1000, e.g. 0.25 → 250.
				bassBoost.setStrength ((short) (1000 * progress));
			}
		}
	}

	private final class VirtualizerListener implements VolumnBar.OnRotateListener {
		public void onRotated (float progress) {
			if (virtualizer.getStrengthSupported()) {
				// Same 0..1000 scaling as the bass boost knob, and also applied only when strength
				// is supported.
				virtualizer.setStrength ((short)(1000 * progress));
      }
        }
    }
    

}
