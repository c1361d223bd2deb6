/*
 * Builds the two-group places list: fixed locations under the places label, then saved bookmarks
 * under the favourites label. Saved bookmarks are read from a private app file, merged without
 * duplicates, and then written back together with any new bookmark. Both labels are static and are
 * refreshed from resources on every load.
 */
package com.evvimex.tablet.ui.placeslist;

import android.content.Context;

import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class PlacesBookmarks {

	public static String favouritesLabel;
	private static String placesLabel;

	public static PlacesListAdapter loadPlaces(Context context,
			PlaceItem currentBookmark) {

		ArrayList savedBookmarks = new ArrayList(); // our previous added
													// bookmarks!
		placesLabel = context.getResources().getString(R.string.places);
		favouritesLabel = context.getResources().getString(R.string.favourites);
		PlacesListAdapter adapter = new PlacesListAdapter(context,
				new ArrayList(), new ArrayList());
		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.home),
				"/./sdcard", 1));
		// At most one external entry is added; /mnt/external1 is checked before /mnt/etxSdCard.
		if (new File("/mnt/external1").exists()) {
			adapter.addChild(new PlaceItem(placesLabel, 0, "EXTERNAL",
					"/mnt/external1", 2));
		} else if(new File("/mnt/etxSdCard").exists()) {
			adapter.addChild(new PlaceItem(placesLabel, 0, "EXTERNAL",
					"/mnt/etxSdCard", 2));
		}
		

		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.downloads),
				"/./sdcard/download", 2));
		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.pictures),
				"/./sdcard/DCIM", 2));
		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.music),
				"/./sdcard/music", 2));
		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.movies),
				"/./sdcard/movies", 2));
		adapter.addChild(new PlaceItem(placesLabel, 0, context.getResources().getString(R.string.app_backup),
				"/./sdcard/app_backup", 2));
		adapter.addChild(new PlaceItem(placesLabel, 0, "DROPBOX", "dropbox",
				-1));

		// Adding a blank favourites item creates the favourites group as the second group, so
		// getFavourites finds its list at index 1. The removeChild below takes that blank item out
		// again when PlaceItem equality matches it.
		adapter.addChild(new PlaceItem(favouritesLabel, 1, "", "",
				0));

		adapter.removeChild(new PlaceItem(favouritesLabel, 1, "", "",
				0));

		FileInputStream fileStream = null;
		try {
			fileStream = context.openFileInput("FOLDER_BOOKMARKS.jdoe");
			ObjectInputStream objectStream = new ObjectInputStream(fileStream);
			// The streams are closed after the first list is read, so the next readObject fails
			// with an IOException and control leaves the loop through the catch below.
			while (true) {
				ArrayList currentRawObject = (ArrayList) objectStream
						.readObject();
				if (currentRawObject != null) {

					for (int i = 0; i < currentRawObject.size(); i++) {
						// addChild returns false for an item already in its group, so duplicates
						// are not copied into savedBookmarks and are left out of the rewritten
						// file.
						if (adapter.addChild((PlaceItem) (currentRawObject
								.get(i)))) {
							savedBookmarks.add(currentRawObject.get(i));
						}
					}

					fileStream.close();
					objectStream.close();

				} else {
					break;
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} finally { // making sure bookmark is added
			try { if (fileStream != null) fileStream.close(); } catch (IOException e) { }
			// The new bookmark goes into savedBookmarks whatever addChild returns.
			if (currentBookmark != null) {
				savedBookmarks.add(currentBookmark);
				adapter.addChild(currentBookmark);
			}
			// The file is rewritten only when there is something to save. For example, if the file
			// is missing and currentBookmark is null, the size is 0 and nothing is written.
			if (savedBookmarks.size() > 0) {
				try {
					FileOutputStream fos = context.openFileOutput(
							"FOLDER_BOOKMARKS.jdoe", Context.MODE_PRIVATE);
					ObjectOutputStream oos = new ObjectOutputStream(fos);
					oos.writeObject(savedBookmarks);
					fos.close();
					oos.close();
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return adapter;
	}

	/**
	 * Replaces the whole file with the given list, written as one serialized object under the same
	 * name and in the same form that loadPlaces reads.
	 */
	public static void saveBookmarks(Context context, ArrayList bookmarks) {
		try {
			FileOutputStream fos = context.openFileOutput(
					"FOLDER_BOOKMARKS.jdoe", Context.MODE_PRIVATE);
			ObjectOutputStream oos = new ObjectOutputStream(fos);
			oos.writeObject(bookmarks);
			fos.close();
			oos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
