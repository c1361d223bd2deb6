/*
 * Static helpers that read the screen configuration and the usable external storage space.
 */
package com.evvimex.util;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;

/** Facts about the device. */
public class DeviceUtils {

	/** A tablet has a large or larger screen. */
	public static boolean isTablet(Resources resources) {
		// Masking keeps only the size bits. The size constants are ordered, so >= LARGE also
		// counts XLARGE.
		int size = resources.getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** True when the external storage has room for the given number of bytes. */
	public static boolean hasEnoughSpace(long bytes) {
		return Environment.getExternalStorageDirectory().getUsableSpace() >= bytes;
	}
}
