/*
 * Keeps the Android media store in line with files that were added, changed or deleted. Scans are
 * handed to MediaScannerConnection, and removals delete matching rows through the content
 * resolver. Every method returns at once when no Context was present when the object was built.
 */
package com.evvimex.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.evvimex.MainView;

import java.io.File;
import java.util.ArrayList;

/**
 * Keeps the media store in step with file changes. It takes its Context from MainView.mainView and
 * does nothing while there is none.
 */
public class MediaIndexer {

	/**
	 * This is read once, when the object is built, so a MainView.mainView set later is not seen;
	 * create the indexer after the view exists.
	 */
	private final Context context = MainView.mainView;

	/** Adds or updates one file. */
	public void scan(String path) {
		if (context != null) {
			// The null MIME type array and the null callback let the scanner infer types and
			// report nothing back.
			MediaScannerConnection.scanFile(context, new String[] { path }, null, null);
		}
	}

	/** Removes the entry of parentDir/name. */
	public void remove(String parentDir, String name) {
		if (context == null) {
			return;
		}
		try {
			// Rows are matched by the absolute path in the DATA column. For example, parentDir
			// "/sdcard/a" with name "b.mp3" deletes the row for "/sdcard/a/b.mp3".
			context.getContentResolver().delete(MediaStore.Files.getContentUri("external"),
					MediaStore.MediaColumns.DATA + "=?",
					new String[] { new File(parentDir, name).getAbsolutePath() });
		} catch (RuntimeException e) {
			// No media provider: nothing to remove.
		}
	}

	/**
	 * This runs one delete per name; a failure on one name is swallowed inside remove and the loop
	 * goes on.
	 */
	public void removePaths(String parentDir, ArrayList<String> names) {
		for (String name : names) {
			remove(parentDir, name);
		}
	}

	/** Scans the files of a folder. */
	public void indexPath(String folder) {
		// Only direct children are scanned, not subfolders. listFiles gives null for a missing
		// path or a non-folder, and that ends the call.
		File[] children = new File(folder).listFiles();
		if (context == null || children == null) {
			return;
		}
		String[] paths = new String[children.length];
		for (int i = 0; i < children.length; i++) {
			paths[i] = children[i].getAbsolutePath();
		}
		MediaScannerConnection.scanFile(context, paths, null, null);
	}
}
