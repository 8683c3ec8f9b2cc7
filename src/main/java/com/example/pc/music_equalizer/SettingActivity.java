/*
 * Preferences screen whose two checkboxes copy their new values into the "settings" shared
 * preferences that MainActivity reads in onResume. Change callbacks write the value and return
 * true so the checkbox keeps it, while the rate and feedback entries only log their clicks.
 */
package com.example.pc.music_equalizer;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.music.equalizer.playandshare.R;

public class SettingActivity extends PreferenceActivity implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener{

	private CheckBoxPreference flipAnimationPref;
	private SharedPreferences prefs;
	private CheckBoxPreference notificationPref;
	private Preference ratePref;
	private Preference feedBackPref;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);

    // An interstitial is shown every time this screen is created.
    InterstitialAdHelper.showInterstitial(this);
		flipAnimationPref = (CheckBoxPreference)findPreference("flipAnimation");

		notificationPref = (CheckBoxPreference)findPreference("showNotification");

		ratePref=findPreference("rate");
		
		feedBackPref=findPreference("feedBack");


		
		// All four entries send their events to this activity's callbacks, which tell them apart
		// by key.
		flipAnimationPref.setOnPreferenceChangeListener(this);
		
		notificationPref.setOnPreferenceChangeListener(this);
        
		ratePref.setOnPreferenceClickListener(this);
		
		feedBackPref.setOnPreferenceClickListener(this);

		
	}
	

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public boolean onPreferenceClick(Preference preference) {
		if(preference.getKey().equals("exit"))
		{
			System.out.println("prefer  exit click");
		}
		else if(preference.getKey().equals("rate"))
		{
			 System.out.println("preference  rate click");
		}
		else if(preference.getKey().equals("feedBack"))
		{
			 
			 System.out.println("preference  feedBack click"); 
		}
		// Returning false leaves any default click handling of the preference in place.
		return false;
	}

	public boolean onPreferenceChange(Preference preference, Object newValue) {
		if(preference.getKey().equals("flipAnimation"))
		{
			// Writes to the same file MainActivity reads, so the new flip setting applies on its
			// next onResume.
			prefs = getSharedPreferences("settings", MODE_PRIVATE);
			
	        SharedPreferences.Editor editor = prefs.edit();
	        // A checkbox preference delivers its new value as a Boolean.
	        editor.putBoolean("flipAnimation", (Boolean) newValue);
	        editor.commit();
		}
		else if(preference.getKey().equals("showNotification"))
		{
			// Same file as above; MainActivity's onResume reads this flag to post or cancel its
			// notification.
			prefs = getSharedPreferences("settings", MODE_PRIVATE);
			
	        SharedPreferences.Editor editor = prefs.edit();
	        editor.putBoolean("showNotification", (Boolean) newValue);
	        editor.commit();
		}
		return true;
	}

}
