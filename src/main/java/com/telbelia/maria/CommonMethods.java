package com.telbelia.maria;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.telbelia.maria.commons.TypeOfClock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the receiver, the providers and the settings screen share: the extra names of the tick and
 * menu intents, the intent itself, and the drawing of a clock type's widgets.
 */
public class CommonMethods {
	
	public static final String LAYOUTID = "layoutId";
	public static final String LAYOUT = "layout";
	public static final String CLOCK_ID = "clockId";
	public static final String APPWIDGET_ID = "appWidgetId";
	public static final String APPWIDGET_IDS_LIST = "appWidgetIdsList";
	
	// Keys of the settings in each clock type's shared preferences (res/xml/settingsNxM.xml).
	public static final String TWENTY_FOUR = "twenty_four";
	public static final String SHOW_SECONDS = "show_seconds";
	
	/**
	 * A broadcast to MagicClockWidgetReceiver with the given action and the values it reads back.
	 * The request code is the widget id, so each widget keeps its own alarm.
	 */
	public static PendingIntent createClockTickIntent(Context context, AppWidgetManager appWidgetManager, int idWidget, int[] ids,
			int layout, int layoutButton, String typeOfClock, int idDigitalClock, String action, int flags) {
		Intent intent = new Intent(context, MagicClockWidgetReceiver.class).setAction(action);
		intent.putExtra(APPWIDGET_ID, idWidget);
		intent.putExtra(APPWIDGET_IDS_LIST, ids);
		intent.putExtra(LAYOUT, layout);
		intent.putExtra(LAYOUTID, layoutButton);
		intent.putExtra(TypeOfClock.CLAVE, typeOfClock);
		intent.putExtra(CLOCK_ID, idDigitalClock);
		return PendingIntent.getBroadcast(context, idWidget, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}
	
	/** The layout of the clock type; only the digital layouts exist. */
	public static int returnTypeDigitalAnalog(Context context, String llave) {
		switch (llave) {
			case TypeOfClock.CUATROXUNO: return R.layout.widget_rectangulo_4x1_digital;
			case TypeOfClock.CUATROXDOS: return R.layout.widget_rectangulo_4x2_digital;
			case TypeOfClock.CUATROXCUATRO: return R.layout.widget_cuadrado_4x4_digital;
			case TypeOfClock.SEISXDOS: return R.layout.widget_rectangulo_6x2_digital;
			case TypeOfClock.SEISXCINCO: return R.layout.widget_cuadrado_6x5_digital;
			default: return R.layout.widget_cuadrado_2x2_digital;
		}
	}
	
	/**
	 * Writes the time, in the form that the clock type's settings give, into clockId of layout,
	 * gives the button layoutId the menu intent, and updates every widget in allids.
	 */
	public static void onUpdate(Context context, AppWidgetManager appWidgetManager, int widgetId, int[] allids,
			int layout, int layoutId, String llave, int clockId, int flags) {
		SharedPreferences ajustes = context.getSharedPreferences(llave, Context.MODE_PRIVATE);
		boolean veinticuatro = ajustes.getBoolean(TWENTY_FOUR, true);
		String formato = (veinticuatro ? "HH:mm" : "h:mm") + (ajustes.getBoolean(SHOW_SECONDS, true) ? ":ss" : "")
				+ (veinticuatro ? "" : " a");
		
		RemoteViews views = new RemoteViews(context.getPackageName(), layout);
		views.setTextViewText(clockId, new SimpleDateFormat(formato, Locale.getDefault()).format(new Date()));
		views.setOnClickPendingIntent(layoutId, createClockTickIntent(context, appWidgetManager, widgetId, allids, layout,
				layoutId, llave, clockId, TypeOfClock.ACTION_CLICK_MENU, flags));
		appWidgetManager.updateAppWidget(allids, views);
	}
}
