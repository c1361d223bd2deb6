/*
 * iconSize is a mutable static, so every reader sees the latest value.
 */
package com.evvimex.settings;

/** Display sizes shared by the list screens. */
public class DisplaySettings {
	public static int iconSize = 44;
}
