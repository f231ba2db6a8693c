/*
 * Gives the shared provider the 4x1 layout, its menu button, its clock view and the CUATROXUNO
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 4x1 clock. */
public class MagicClock4x1WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock4x1WidgetProvider() {
		super(R.layout.widget_rectangulo_4x1_digital, R.id.buttonRectangulo4x1, TypeOfClock.CUATROXUNO, R.id.digital_clock_rectangulo_4x1);
	}
}
