package com.evvimex.cloud.dropbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * Loader for Dropbox item thumbnails
 * 
 */
public class ThumbnailLoader {

	public ThumbnailLoader() {
	}

	/**
	 * Utility method for loading Dropbox small item thumbnails
	 * 
	 * @param client the client reference
	 * @param entry the Dropbox item
	 * @return picture bitmap, or null if it could not be loaded
	 */
	public Bitmap getThumbnail(final DropboxClient client, final com.dropbox.client2.k entry) {
		// Stays null if the request throws either caught exception, or if decodeStream cannot
		// decode the data, so callers must handle a null bitmap.
		Bitmap thumbnail = null;
		InputStream inStream;
		try {
			// get thumbnail
			inStream = DropboxClient.api.a(entry.g, com.dropbox.client2.o.ICON_128x128,
					com.dropbox.client2.n.PNG);
			// decode picture
			thumbnail = BitmapFactory.decodeStream(inStream);
			inStream.close();
		} catch (com.dropbox.client2.a.a e) {
		} catch (IOException e) {
		}
		return thumbnail;
	}
}
