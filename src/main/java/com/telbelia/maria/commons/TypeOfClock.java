package com.telbelia.maria.commons;

/**
 * The keys of the six clock types, the actions of the tick and menu intents, and the extra that
 * carries the key. Each key also names that clock type's own shared preferences.
 */
public class TypeOfClock {
	
	public static final String DOSXDOS = "DOSXDOS";
	public static final String CUATROXUNO = "CUATROXUNO";
	public static final String CUATROXDOS = "CUATROXDOS";
	public static final String CUATROXCUATRO = "CUATROXCUATRO";
	public static final String SEISXDOS = "SEISXDOS";
	public static final String SEISXCINCO = "SEISXCINCO";
	
	public static final String ACTION_ALARM_MANAGER = "com.telbelia.maria.ACTION_ALARM_MANAGER";
	public static final String ACTION_CLICK_MENU = "com.telbelia.maria.ACTION_CLICK_MENU";
	
	public static final String CLAVE = "clave";
}
