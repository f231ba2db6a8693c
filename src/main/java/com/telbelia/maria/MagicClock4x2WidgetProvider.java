/*
 * Gives the shared provider the 4x2 layout, its menu button, its clock view and the CUATROXDOS
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 4x2 clock. */
public class MagicClock4x2WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock4x2WidgetProvider() {
		super(R.layout.widget_rectangulo_4x2_digital, R.id.buttonRectangulo4x2, TypeOfClock.CUATROXDOS, R.id.digital_clock_rectangulo_4x2);
	}
}
