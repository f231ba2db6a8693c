/*
 * Gives the shared provider the 2x2 layout, its menu button, its clock view and the DOSXDOS
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 2x2 clock. */
public class MagicClock2x2WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock2x2WidgetProvider() {
		super(R.layout.widget_cuadrado_2x2_digital, R.id.buttonCuadrado2x2, TypeOfClock.DOSXDOS, R.id.digital_clock_cuadrado_2x2);
	}
}
