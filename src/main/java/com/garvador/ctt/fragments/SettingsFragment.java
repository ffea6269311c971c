package com.garvador.ctt.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.garvador.app.ctt.R;

/**
 * The settings entry: the preferences that SettingUtil reads.
 */
public class SettingsFragment extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
