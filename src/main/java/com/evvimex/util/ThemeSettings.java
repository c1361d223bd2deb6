package com.evvimex.util;

/**
 * The theme and display settings read from the preferences, and a flag that marks a long
 * operation as running. begin() marks the start; end() marks the end, from any thread,
 * also without a begin().
 */
public class ThemeSettings {

	// Values of the theme_setting preference (res/values arrays theme_values).
	public static String blackTheme = "black";
	public static String lightTheme = "light";
	public static String holoLightTheme = "holo_light";
	public static String holoDarkTheme = "holo_dark";
	public static String holoTheme = "holo_dark";

	public static String theme = "";
	public static boolean showThumbnails = true;
	public static boolean useGoogleDrive;
	public static boolean openedFromIntent;

	public static volatile boolean operationRunning;

	public static void begin() {
		operationRunning = true;
	}

	public static void end() {
		operationRunning = false;
	}
}
