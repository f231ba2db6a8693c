/*
 * Gives the shared provider the 4x4 layout, its menu button, its clock view and the CUATROXCUATRO
 * settings key.
 */
package com.telbelia.maria;

import com.telbelia.maria.commons.TypeOfClock;

/** The 4x4 clock. */
public class MagicClock4x4WidgetProvider extends MagicClockWidgetProvider {
	
	public MagicClock4x4WidgetProvider() {
		super(R.layout.widget_cuadrado_4x4_digital, R.id.buttonCuadrado4x4, TypeOfClock.CUATROXCUATRO, R.id.digital_clock_cuadrado_4x4);
	}
}
