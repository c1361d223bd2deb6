/*
 * Holds the app's theme and display choices as static shared values, plus begin and end hooks
 * around long operations.
 */
package com.evvimex.util;

/**
 * The theme and display settings read from the preferences. begin() and end() bracket a long
 * operation; they are called from any thread, end() also without a begin(), and nothing
 * follows them yet.
 */
public class ThemeSettings {

	// Values of the theme_setting preference (res/values arrays theme_values).
	public static String blackTheme = "black";
	public static String lightTheme = "light";
	public static String holoLightTheme = "holo_light";
	public static String holoDarkTheme = "holo_dark";

	/**
	 * theme is compared against the four theme names above.
	 */
	public static String theme = "";
	public static boolean showThumbnails = true;
	/**
	 * These fields are plain statics, not volatile, so a write on one thread is not guaranteed to
	 * be seen on another.
	 */
	public static boolean useGoogleDrive;
	public static boolean openedFromIntent;

	public static void begin() {
	}

	public static void end() {
	}
}
