package com.telbelia.maria;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telbelia.maria.preferences.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The start: Robolectric plays the home screen. It installs the manifest's widget providers,
 * places one widget of each, lets the ticks fire, changes the clock, taps a menu button and
 * turns one setting. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ClockHostExample {
	
	/** Installs the providers that the manifest declares, as a home screen finds them. */
	static List<AppWidgetProviderInfo> instalarProviders(Context context) throws Exception {
		PackageManager pm = context.getPackageManager();
		List<AppWidgetProviderInfo> providers = new ArrayList<>();
		for (ResolveInfo ri : pm.queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE), PackageManager.GET_META_DATA)) {
			AppWidgetProviderInfo info = new AppWidgetProviderInfo();
			info.provider = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
			XmlResourceParser xml = ri.activityInfo.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
			while (xml.next() != XmlPullParser.START_TAG) {}
			info.initialLayout = xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0);
			shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(info);
			providers.add(info);
		}
		return providers;
	}
	
	/** Places one widget of the provider, as a user does from the widget list. */
	@SuppressWarnings("unchecked")
	static int colocarWidget(Context context, AppWidgetProviderInfo info) throws Exception {
		Class<? extends AppWidgetProvider> clase = (Class<? extends AppWidgetProvider>) Class.forName(info.provider.getClassName());
		return shadowOf(AppWidgetManager.getInstance(context)).createWidget(clase, info.initialLayout);
	}
	
	/** Fires every scheduled tick once and delivers it. */
	static void dispararAlarmas(Context context) throws Exception {
		for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			alarma.operation.send();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
	
	/** The widget's clock view and its menu button, the two views of each layout. */
	static TextView vista(Context context, int idWidget, int indice) {
		return (TextView) ((ViewGroup) shadowOf(AppWidgetManager.getInstance(context)).getViewFor(idWidget)).getChildAt(indice);
	}
	
	@Test
	public void start() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		List<AppWidgetProviderInfo> providers = instalarProviders(context);
		List<Integer> ids = new ArrayList<>();
		for (AppWidgetProviderInfo info : providers) {
			ids.add(colocarWidget(context, info));
		}
		dispararAlarmas(context);
		context.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		dispararAlarmas(context);
		for (int i = 0; i < ids.size(); i++) {
			System.out.println(providers.get(i).provider.getShortClassName() + " shows " + vista(context, ids.get(i), 0).getText());
		}
		
		vista(context, ids.get(0), 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent menu = shadowOf(context).getNextStartedActivity();
		System.out.println("Menu button started " + menu.getComponent().getClassName());
		
		Preferences ajustes = Robolectric.buildActivity(Preferences.class, menu).setup().get();
		CheckBoxPreference veinticuatro = (CheckBoxPreference) ajustes.findPreference(CommonMethods.TWENTY_FOUR);
		veinticuatro.setChecked(false);
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("After turning off '" + veinticuatro.getTitle() + "' it shows " + vista(context, ids.get(0), 0).getText());
	}
}
