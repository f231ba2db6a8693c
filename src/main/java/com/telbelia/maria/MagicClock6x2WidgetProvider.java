/*
 * Gives the shared provider the 6x2 layout, its menu button, its clock view and the SEISXDOS
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 6x2 clock. */
public class MagicClock6x2WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock6x2WidgetProvider() {
		super(R.layout.widget_rectangulo_6x2_digital, R.id.buttonRectangulo6x2, TypeOfClock.SEISXDOS, R.id.digital_clock_rectangulo_6x2);
	}
}
