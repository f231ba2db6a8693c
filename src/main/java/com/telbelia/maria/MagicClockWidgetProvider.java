package com.telbelia.maria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.telbelia.maria.commons.TypeOfClock;

/**
 * The part the six providers share: a placed widget gets the one-second tick alarm, armed as
 * MagicClockWidgetReceiver arms it on a clock change, with the values of its clock type.
 */
public abstract class MagicClockWidgetProvider extends AppWidgetProvider {
	
	private final int layout;
	private final int layoutButton;
	private final String typeOfClock;
	private final int idDigitalClock;
	
	protected MagicClockWidgetProvider(int layout, int layoutButton, String typeOfClock, int idDigitalClock) {
		this.layout = layout;
		this.layoutButton = layoutButton;
		this.typeOfClock = typeOfClock;
		this.idDigitalClock = idDigitalClock;
	}
	
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		for (int idWidget : appWidgetIds) {
			int[] idsDeEsteWidget = {idWidget};
			am.setRepeating(AlarmManager.RTC, 0, 1000, CommonMethods.createClockTickIntent(context, appWidgetManager, idWidget,
					idsDeEsteWidget, layout, layoutButton, typeOfClock, idDigitalClock, TypeOfClock.ACTION_ALARM_MANAGER,
					PendingIntent.FLAG_UPDATE_CURRENT));
		}
	}
}
