/*
 * Shows the preferences from R.xml.preferences and re-arms the reminder service whenever any of
 * them changes. The listener is registered in onResume and removed in onPause, so only changes
 * made while the screen is in front call PrepareWarnService.refreshService, whatever the key.
 */
package com.garvador.ctt.fragments;

import android.app.ActionBar;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.garvador.app.ctt.R;
import com.garvador.ctt.services.PrepareWarnService;

/**
 * The settings entry: the preferences that SettingUtil reads. A change re-arms the reminders.
 */
public class SettingsFragment extends PreferenceFragment
		implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This class extends PreferenceFragment, not GarvadorFragment, so it sets up the action
		// bar itself, including the home button.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayShowCustomEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.title_settings);
		actionBar.setHomeButtonEnabled(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		PrepareWarnService.refreshService(getActivity());
	}
}
