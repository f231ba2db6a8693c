/*
 * Checks the widgets end to end under Robolectric, using ClockHostExample's helpers to install the
 * manifest's providers, place widgets, fire ticks and tap buttons. Each test starts from a fresh
 * application, so the alarms, placed widgets and preference files of one test do not carry into
 * the next. Most tests place widgets, deliver ticks or broadcasts, idle the main looper so the
 * receiver runs, and then read the first child of each widget's view.
 */
package com.telbelia.maria;

import static com.telbelia.maria.ClockHostExample.colocarWidget;
import static com.telbelia.maria.ClockHostExample.dispararAlarmas;
import static com.telbelia.maria.ClockHostExample.instalarProviders;
import static com.telbelia.maria.ClockHostExample.vista;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telbelia.maria.commons.TypeOfClock;
import com.telbelia.maria.preferences.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MagicClockWidgetReceiverTest {
	
	/**
	 * The default settings (24-hour and seconds both on) give the form "HH:mm:ss", for example
	 * "09:05:07", which this pattern matches.
	 */
	private static final String HORA_24 = "\\d{2}:\\d{2}:\\d{2}";
	
	private Application context;
	private AlarmManager am;
	// In manifest order: 2x2, 4x1, 4x2, 4x4, 6x2, 6x5.
	private List<AppWidgetProviderInfo> providers;
	
	@Before
	public void instalar() throws Exception {
		context = RuntimeEnvironment.getApplication();
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		providers = instalarProviders(context);
	}
	
	/**
	 * Child 0 is the clock view; it reads "" until a tick or a settings change draws it.
	 */
	private String texto(int idWidget) {
		return vista(context, idWidget, 0).getText().toString();
	}
	
	@Test
	public void placingEachWidgetArmsASecondTickThatShowsTheTime() throws Exception {
		int[] ids = new int[providers.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = colocarWidget(context, providers.get(i));
		}
		List<ScheduledAlarm> alarmas = shadowOf(am).getScheduledAlarms();
		// Each widget has its own alarm, because the widget id is the request code: six providers
		// give six alarms, each repeating every 1000 ms.
		assertEquals(6, alarmas.size());
		for (ScheduledAlarm alarma : alarmas) {
			assertEquals(1000, alarma.interval);
		}
		dispararAlarmas(context);
		for (int id : ids) {
			assertTrue(texto(id), texto(id).matches(HORA_24));
		}
	}
	
	@Test
	public void theTickUpdatesEveryWidgetOfItsTypeOnly() throws Exception {
		int primero = colocarWidget(context, providers.get(0));
		int segundo = colocarWidget(context, providers.get(0));
		int otro = colocarWidget(context, providers.get(1));
		for (ScheduledAlarm alarma : shadowOf(am).getScheduledAlarms()) {
			// Only the first widget's alarm is sent, yet the second widget of the same type is
			// expected to change too, because the tick redraws the whole type.
			if (shadowOf(alarma.operation).getSavedIntent().getIntExtra(CommonMethods.APPWIDGET_ID, 0) == primero) {
				alarma.operation.send();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texto(primero).matches(HORA_24));
		assertTrue(texto(segundo).matches(HORA_24));
		// The 4x1 widget received no tick, so its view still holds the empty text.
		assertEquals("", texto(otro));
	}
	
	@Test
	public void eachClockChangeReArmsEveryPlacedWidget() throws Exception {
		int[] ids = new int[providers.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = colocarWidget(context, providers.get(i));
		}
		// A widget of another app's provider gets no tick.
		AppWidgetProviderInfo ajeno = new AppWidgetProviderInfo();
		ajeno.provider = new ComponentName("org.otra.app", "org.otra.app.Reloj");
		shadowOf(AppWidgetManager.getInstance(context)).addInstalledProvider(ajeno);
		shadowOf(AppWidgetManager.getInstance(context)).bindAppWidgetId(1000, ajeno.provider);
		// Every alarm is cancelled before each broadcast, so a count of six can only come from the
		// receiver arming them again, not from alarms left over.
		for (String accion : new String[] {Intent.ACTION_TIME_CHANGED, Intent.ACTION_DATE_CHANGED, Intent.ACTION_TIMEZONE_CHANGED}) {
			for (ScheduledAlarm alarma : shadowOf(am).getScheduledAlarms()) {
				am.cancel(alarma.operation);
			}
			context.sendBroadcast(new Intent(accion));
			shadowOf(Looper.getMainLooper()).idle();
			// Six alarms, not seven: the widget with id 1000 belongs to another package's provider
			// and gets no alarm.
			assertEquals(accion, 6, shadowOf(am).getScheduledAlarms().size());
		}
		// Each re-armed tick carries its own type's values, so it draws its own widget.
		dispararAlarmas(context);
		for (int id : ids) {
			assertTrue(texto(id).matches(HORA_24));
		}
	}
	
	@Test
	public void idsDelTipoRelojGivesThePlacedWidgetsOfTheTypeAndNullForAnUnknownKey() throws Exception {
		int primero = colocarWidget(context, providers.get(5));
		int segundo = colocarWidget(context, providers.get(5));
		colocarWidget(context, providers.get(4));
		MagicClockWidgetReceiver receiver = new MagicClockWidgetReceiver();
		// The ids are expected in the order they were placed.
		assertArrayEquals(new int[] {primero, segundo}, receiver.idsDelTipoReloj(context, TypeOfClock.SEISXCINCO));
		// A known type with no placed widgets gives an empty array, not null.
		assertEquals(0, receiver.idsDelTipoReloj(context, TypeOfClock.CUATROXCUATRO).length);
		// A key that names no clock type gives null.
		assertNull(receiver.idsDelTipoReloj(context, "OCHOXOCHO"));
	}
	
	@Test
	public void theMenuButtonOpensTheSettingsOfItsType() throws Exception {
		int id = colocarWidget(context, providers.get(2));
		dispararAlarmas(context);
		vista(context, id, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		
		// The menu intent carries every extra that createClockTickIntent puts in, which the
		// settings screen needs to redraw; with one widget placed, the ids list is just that
		// widget.
		Intent menu = shadowOf(context).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), menu.getComponent().getClassName());
		assertEquals(TypeOfClock.CUATROXDOS, menu.getStringExtra(TypeOfClock.CLAVE));
		assertEquals(R.layout.widget_rectangulo_4x2_digital, menu.getIntExtra(CommonMethods.LAYOUT, 0));
		assertEquals(R.id.buttonRectangulo4x2, menu.getIntExtra(CommonMethods.LAYOUTID, 0));
		assertEquals(R.id.digital_clock_rectangulo_4x2, menu.getIntExtra(CommonMethods.CLOCK_ID, 0));
		assertEquals(id, menu.getIntExtra(CommonMethods.APPWIDGET_ID, 0));
		assertArrayEquals(new int[] {id}, menu.getIntArrayExtra(CommonMethods.APPWIDGET_IDS_LIST));
	}
	
	@Test
	public void aSettingChangeRedrawsEveryWidgetOfThatTypeAndTheTickKeepsIt() throws Exception {
		int primero = colocarWidget(context, providers.get(4));
		int segundo = colocarWidget(context, providers.get(4));
		int otro = colocarWidget(context, providers.get(3));
		dispararAlarmas(context);
		vista(context, primero, 1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Preferences ajustes = Robolectric.buildActivity(Preferences.class, shadowOf(context).getNextStartedActivity()).setup().get();
		assertEquals(context.getString(R.string.settings_title), ajustes.getTitle().toString());
		
		// Item 0 is the 24-hour checkbox. With it off and seconds on, the form becomes "h:mm:ss
		// a", for example "9:05:07 PM". Both 6x2 widgets change at once, with no tick in between.
		// The 4x4 widget keeps its own file and stays in 24-hour form.
		shadowOf(ajustes.getListView()).performItemClick(0); // 24-hour clock off
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texto(primero), texto(primero).matches("\\d{1,2}:\\d{2}:\\d{2} [AP]M"));
		assertTrue(texto(segundo).matches("\\d{1,2}:\\d{2}:\\d{2} [AP]M"));
		assertTrue(texto(otro).matches(HORA_24));
		
		// Item 1 turns seconds off; the ticks read the file again, so the form "h:mm a" (for
		// example "9:05 PM") lasts past the redraw made by the settings screen.
		shadowOf(ajustes.getListView()).performItemClick(1); // seconds off
		dispararAlarmas(context);
		assertTrue(texto(segundo), texto(segundo).matches("\\d{1,2}:\\d{2} [AP]M"));
		assertTrue(texto(otro).matches(HORA_24));
	}
}
