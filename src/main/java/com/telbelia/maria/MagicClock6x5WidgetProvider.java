/*
 * Gives the shared provider the 6x5 layout, its menu button, its clock view and the SEISXCINCO
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 6x5 clock. */
public class MagicClock6x5WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock6x5WidgetProvider() {
		super(R.layout.widget_cuadrado_6x5_digital, R.id.buttonCuadrado6x5, TypeOfClock.SEISXCINCO, R.id.digital_clock_cuadrado_6x5);
	}
}
