// Stand-in for the Dropbox SDK (not the SDK): the thumbnail formats.
package com.dropbox.client2;

import android.graphics.Bitmap;

public enum n {
	PNG(Bitmap.CompressFormat.PNG);

	public final Bitmap.CompressFormat format;

	n(Bitmap.CompressFormat format) {
		this.format = format;
	}
}
