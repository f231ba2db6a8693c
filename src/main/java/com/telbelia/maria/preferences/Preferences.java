/*
 * Shows one clock type's settings and passes each edit on to that type's widgets at once, with no
 * wait for the next tick. onCreate binds the screen to the type's preferences file. onResume and
 * onPause keep the listener registered only while the screen is in front. Each change then calls
 * CommonMethods.onUpdate with the values it reads back from the launching intent.
 */
package com.telbelia.maria.preferences;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.telbelia.maria.CommonMethods;
import com.telbelia.maria.R;
import com.telbelia.maria.commons.TypeOfClock;

/**
 * The settings of the clock type in CLAVE, kept in that type's own shared preferences. A change
 * redraws every widget of the type, with the extras that the menu intent brought.
 */
public class Preferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.settings_title);
		String llave = getIntent().getStringExtra(TypeOfClock.CLAVE);
		// The name must be set before addPreferencesFromResource, so the checkboxes read and write
		// the file that CommonMethods.onUpdate opens for this key; a switch on a null String
		// throws NullPointerException, so the intent must carry CLAVE.
		getPreferenceManager().setSharedPreferencesName(llave);
		addPreferencesFromResource(settingsDelTipoReloj(llave));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	protected void onPause() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onPause();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		Intent intent = getIntent();
		// A missing int extra becomes 0 and a missing ids list becomes null; the redraw reads the
		// new value from the preferences file, not from key.
		CommonMethods.onUpdate(this, AppWidgetManager.getInstance(this),
				intent.getIntExtra(CommonMethods.APPWIDGET_ID, 0),
				intent.getIntArrayExtra(CommonMethods.APPWIDGET_IDS_LIST),
				intent.getIntExtra(CommonMethods.LAYOUT, 0),
				intent.getIntExtra(CommonMethods.LAYOUTID, 0),
				intent.getStringExtra(TypeOfClock.CLAVE),
				intent.getIntExtra(CommonMethods.CLOCK_ID, 0),
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Any unknown key falls back to the 2x2 settings, just as returnTypeDigitalAnalog falls back
	 * to the 2x2 layout.
	 */
	private static int settingsDelTipoReloj(String llave) {
		switch (llave) {
			case TypeOfClock.CUATROXUNO: return R.xml.settings4x1;
			case TypeOfClock.CUATROXDOS: return R.xml.settings4x2;
			case TypeOfClock.CUATROXCUATRO: return R.xml.settings4x4;
			case TypeOfClock.SEISXDOS: return R.xml.settings6x2;
			case TypeOfClock.SEISXCINCO: return R.xml.settings6x5;
			default: return R.xml.settings2x2;
		}
	}
}
