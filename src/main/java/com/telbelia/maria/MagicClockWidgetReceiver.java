/*
 * Keeps this app's clock widgets ticking and handles their taps. A time, date or timezone change
 * reschedules a one-second repeating alarm for every placed widget. The alarm's PendingIntent
 * comes from CommonMethods.createClockTickIntent, built from the widget's layout, button id, clock
 * key and clock view id, which are picked from the provider's initialLayout. Other broadcasts are
 * read for layout, clock key, clock id and widget id extras. ACTION_ALARM_MANAGER redraws through
 * CommonMethods.onUpdate, ACTION_CLICK_MENU opens Preferences, and idsDelTipoReloj turns a clock
 * key into the ids of the matching provider's widgets.
 */
package com.telbelia.maria;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.telbelia.maria.commons.TypeOfClock;
import com.telbelia.maria.preferences.Preferences;

import java.util.List;

public class MagicClockWidgetReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent){
		String accion = intent.getAction();
        // Each of these three system broadcasts sends every widget back through alarm scheduling.
        // Any other action, including this app's own tick and click actions, goes to the else
        // branch.
        if( 		    (Intent.ACTION_TIME_CHANGED.equals(accion))
                                  ||(Intent.ACTION_DATE_CHANGED.equals(accion))
                                  ||(Intent.ACTION_TIMEZONE_CHANGED.equals(accion)))
        {
        	AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        	AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        
        	// getInstalledProviders lists providers from every installed app, which is why the
        	// package filter inside the loop is needed.
        	List<AppWidgetProviderInfo> listaProviders = appWidgetManager.getInstalledProviders();
        	   
            // Only this app's providers are visited, so another app's widgets get no tick. A provider
            // whose initialLayout matches none of the six layouts keeps the 2x2 defaults set below.
            for (AppWidgetProviderInfo provider : listaProviders) {
            	if (!context.getPackageName().equals(provider.provider.getPackageName())) continue;
           	 
                 // Lists the placed instances of this one provider. A provider with no widgets on
                 // screen gives an empty array, so nothing is scheduled for it.
                 int[] listaIdsWidgets = appWidgetManager.getAppWidgetIds( provider.provider);
           	  
                 for (int idWidget : listaIdsWidgets){    
               
                 	// Defaults for the 2x2 clock, so the four values are always set even when no
                 	// branch below matches.
                 	int layout = R.layout.widget_cuadrado_2x2_digital;
                 	int layoutButton = R.id.buttonCuadrado2x2;
                  	String typeOfClock = TypeOfClock.DOSXDOS;
                  	int idDigitalClock = R.id.digital_clock_cuadrado_2x2; 
        
                 	// Acomodar los parámetros según el tipo de reloj para poder dar el pendingintent correcto.
                 	if (provider.initialLayout == R.layout.widget_cuadrado_2x2_digital) { // Los relojes 2x2
                      	layout = provider.initialLayout;
                      	layoutButton = R.id.buttonCuadrado2x2;
                      	typeOfClock = TypeOfClock.DOSXDOS;
                      	idDigitalClock = R.id.digital_clock_cuadrado_2x2;   
                 	} else if (provider.initialLayout == R.layout.widget_rectangulo_4x1_digital) { // Los relojes 4x1.
                      	layout= provider.initialLayout;
                      	layoutButton = R.id.buttonRectangulo4x1;
                      	typeOfClock = TypeOfClock.CUATROXUNO;
                      	idDigitalClock = R.id.digital_clock_rectangulo_4x1;  
                 	} else if (provider.initialLayout == R.layout.widget_rectangulo_4x2_digital) { // Los relojes 4x2.
                      	layout= provider.initialLayout;
                      	layoutButton = R.id.buttonRectangulo4x2;
                      	typeOfClock = TypeOfClock.CUATROXDOS;
                      	idDigitalClock = R.id.digital_clock_rectangulo_4x2;         
                 	} else if (provider.initialLayout == R.layout.widget_cuadrado_4x4_digital) { // Los relojes 4x4.
                      	layout= provider.initialLayout;
                      	layoutButton = R.id.buttonCuadrado4x4;
                      	typeOfClock = TypeOfClock.CUATROXCUATRO;
                      	idDigitalClock = R.id.digital_clock_cuadrado_4x4; 
                 	} else if (provider.initialLayout == R.layout.widget_rectangulo_6x2_digital) { // Los relojes 6x2.
                      	layout= provider.initialLayout;
                      	layoutButton = R.id.buttonRectangulo6x2;
                      	typeOfClock = TypeOfClock.SEISXDOS;
                      	idDigitalClock = R.id.digital_clock_rectangulo_6x2;   
                     } else if (provider.initialLayout == R.layout.widget_cuadrado_6x5_digital) { // Los relojes 6x5.
                      	layout= provider.initialLayout;
                      	layoutButton = R.id.buttonCuadrado6x5;
                      	typeOfClock = TypeOfClock.SEISXCINCO;
                      	idDigitalClock = R.id.digital_clock_cuadrado_6x5; 
                     }                  		
                     	
                 	// A one-element array, so the tick built for this widget carries only its own
                 	// id, not every id of the provider.
                 	int[] idsDeEsteWidget = {idWidget};
                 	// RTC with a trigger time of 0 is already past, so the first tick is due at
                 	// once and then repeats every 1000 ms of wall-clock time without waking the
                 	// device. If createClockTickIntent returns a PendingIntent equal to one
                 	// already scheduled, the platform replaces that alarm rather than adding a
                 	// second one.
                 	am.setRepeating(AlarmManager.RTC,
                                 			0,
                                 			1000,
                                 			CommonMethods.createClockTickIntent(context,
                                                                       				appWidgetManager, 
                                                                       				idWidget, 
                                                                       				idsDeEsteWidget,
                                                                       				layout,
									                                                layoutButton, 
									                                                typeOfClock,
									                                                idDigitalClock, 
									                                                TypeOfClock.ACTION_ALARM_MANAGER,                                                                                         PendingIntent.FLAG_UPDATE_CURRENT));           
                }
            }          
        } else {
        	// These extras are read before the action is checked, so they are fetched for both
        	// handled actions and for any other action, which then does nothing more. Missing int
        	// extras fall back to 0.
        	int layoutId = intent.getIntExtra(CommonMethods.LAYOUTID, 0);
            String llave = intent.getStringExtra(TypeOfClock.CLAVE);
            int clockId = intent.getIntExtra(CommonMethods.CLOCK_ID, 0);
            // Ids of every widget of the same clock type, not just the one that sent this
            // broadcast. The result is null when the key matches none of the six types.
            int[] allids = idsDelTipoReloj(context, llave);
            // Layout resource picked by CommonMethods from the clock key. It is passed alongside
            // layoutId rather than replacing it.
            int layout = CommonMethods.returnTypeDigitalAnalog(context, llave);
            int widgetId = intent.getIntExtra(CommonMethods.APPWIDGET_ID, 0); 
            
        	// Tick case: redraws through CommonMethods.onUpdate using the sending widget's id
        	// together with all ids of its clock type.
        	if (accion.equals(TypeOfClock.ACTION_ALARM_MANAGER)) {
        		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        		CommonMethods.onUpdate(context, appWidgetManager, widgetId, allids, layout, layoutId, llave, clockId, PendingIntent.FLAG_UPDATE_CURRENT);	
        		
        	} else if(accion.equals(TypeOfClock.ACTION_CLICK_MENU)) {
        		// Explicit intent to the Preferences class. It forwards the same six values read
        		// above, so settings can be tied to the widget that was tapped.
        		Intent	intentPreference = new Intent().setClass(context, Preferences.class);
        			
       			intentPreference.putExtra(TypeOfClock.CLAVE, llave);
        		intentPreference.putExtra(CommonMethods.LAYOUTID, layoutId);
        		intentPreference.putExtra(CommonMethods.LAYOUT, layout);
        		intentPreference.putExtra(CommonMethods.APPWIDGET_IDS_LIST, allids);
        		intentPreference.putExtra(CommonMethods.CLOCK_ID, clockId);
        		intentPreference.putExtra(CommonMethods.APPWIDGET_ID, widgetId);
 						    		
        		// A receiver's Context is not an Activity, so starting an activity from here needs
        		// FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        		intentPreference.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		context.startActivity(intentPreference);
        	}  
        }
	}
	
	/**
	 * Compares the clock key with the six TypeOfClock constants and asks AppWidgetManager for the
	 * ids of the matching provider class. For example, SEISXDOS yields the ids of all placed
	 * MagicClock6x2WidgetProvider widgets. tipoDeReloj must be non-null, because equals is called
	 * on it.
	 */
	public int[] idsDelTipoReloj(Context ctx, String tipoDeReloj) {
		// Stays null when no constant matches, and callers receive that null unchanged.
		int[]	allids = null;
        	
		if (tipoDeReloj.equals(TypeOfClock.SEISXCINCO)) { // Los relojes 6x5.
			ComponentName thisWidget = new ComponentName(ctx, MagicClock6x5WidgetProvider.class); 
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}else if(tipoDeReloj.equals(TypeOfClock.SEISXDOS)) { // Los relojes 6x2.
			ComponentName thisWidget = new ComponentName(ctx, MagicClock6x2WidgetProvider.class); 
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}else if(tipoDeReloj.equals(TypeOfClock.CUATROXCUATRO)) { // Los relojes 4x4.
			ComponentName thisWidget = new ComponentName(ctx, MagicClock4x4WidgetProvider.class); 
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}else if(tipoDeReloj.equals(TypeOfClock.CUATROXDOS)) { // Los relojes 4x2.
			ComponentName thisWidget = new ComponentName(ctx, MagicClock4x2WidgetProvider.class); 
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}else if (tipoDeReloj.equals(TypeOfClock.CUATROXUNO)){
			ComponentName thisWidget = new ComponentName(ctx, MagicClock4x1WidgetProvider.class);
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}else if (tipoDeReloj.equals(TypeOfClock.DOSXDOS)){ // Los relojes 2x2
			ComponentName thisWidget = new ComponentName(ctx, MagicClock2x2WidgetProvider.class); 
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ctx); 
			allids = appWidgetManager.getAppWidgetIds(thisWidget);
		}
		
		return allids;
	}
		
}
