// Stand-in for the Dropbox SDK (not the SDK): the thumbnail sizes (the longer side in pixels).
package com.dropbox.client2;

public enum o {
	ICON_128x128(128);

	public final int size;

	o(int size) {
		this.size = size;
	}
}
