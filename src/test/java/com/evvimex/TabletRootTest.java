/*
 * Tests the large-screen places list and drag and drop, then browsing a folder outside the storage
 * root whose permissions deny all access. The helpers start, make, tap, menu, waitShows,
 * contextItem, row, child, title and string come from FileViewDriver; touch, placeRow and tapPlace
 * add raw touch events and clicks on the places list. Each step reads the resulting static state
 * in MainView, UnZIPListView and RootState, or checks files on disk.
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.tablet.ui.placeslist.PlacesBookmarks;
import com.evvimex.util.RootState;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J28 (tablet layout: favourites, missing place, drag and drop) and J29 (root: chmod and list). */
@RunWith(RobolectricTestRunner.class)
public class TabletRootTest extends FileViewDriver {

	/**
	 * Sends one touch event with the given action at x, y to unzipLView, with down time and event
	 * time both now, then runs the main looper so the view reacts before the next event.
	 */
	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		a.unzipLView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
		TestSupport.idle();
	}

	@Test
	@Config(qualifiers = "large")
	public void j28Tablet() throws Exception {
		// Drag is set to copy, so after the drop a.txt must still be in its first folder.
		TestSupport.setPref("drag_setting", "copy");
		File fav = new File(root, "fav");
		make(root, "fav/in.txt", 1);
		make(root, "a.txt", 9);
		start();
		// The large qualifier must select the tablet layout, which clears MainView.IS_PHONE and
		// shows a file count and a free-space figure in GB.
		assertFalse(MainView.IS_PHONE);
		assertTrue(a.fileCountText.getText().length() > 0);
		assertTrue(a.freeSpaceText.getText().toString().endsWith("GB"));
		// fav is added as a favourite; group 1 of the places list holds favourites, and its only
		// child is this folder.
		contextItem("fav", MainView.FAVOURITES);
		ExpandableListView places = a.foldersListView;
		View favRow = placeRow(1, 0);
		tapPlace(favRow);
		waitShows("in.txt");
		assertEquals(fav.getAbsolutePath(), title());
		// After options item 9 the listing shows a.txt again.
		menu(9);
		waitShows("a.txt");
		// Drag a.txt onto the favourite place: drag mode on, then press, move and lift.
		a.dragDropButton.performClick();
		assertTrue(UnZIPListView.DRAG_AND_DROP);
		View row = child(row("a.txt"));
		// Coordinates are relative to the file list, so x = 10 - places width lands inside a
		// places list of that width lying directly to its left, and y is the favourite row's
		// vertical centre.
		touch(MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getTop() + row.getHeight() / 2);
		float x = 10 - places.getWidth();
		float y = favRow.getTop() + favRow.getHeight() / 2;
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		// The copy finishes later than the drop; afterwards a.txt exists in both folders and drag
		// mode has turned itself off.
		waitFor("dropped", () -> new File(fav, "a.txt").length() == 9);
		assertTrue(new File(root, "a.txt").isFile());
		assertFalse(UnZIPListView.DRAG_AND_DROP);
		// The favourite is kept across a restart, and a long-press on it removes it.
		start();
		ExpandableListAdapter placesAdapter = a.foldersListView.getExpandableListAdapter();
		assertEquals(fav.getAbsolutePath(), ((PlaceItem) placesAdapter.getChild(1, 0)).getPath());
		a.foldersListView.showContextMenuForChild(placeRow(1, 0));
		TestSupport.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
		assertEquals(0, placesAdapter.getChildrenCount(1));
		assertEquals(0, PlacesBookmarks.loadPlaces(a, null).getChildrenCount(1));
		// A place whose folder is missing offers to create it; Cancel creates nothing.
		int downloads = 0;
		// Scans the children of group 0 until one is named with the localized downloads string.
		while (!string(R.string.downloads).equals(((PlaceItem) placesAdapter.getChild(0, downloads)).getName())) {
			downloads++;
		}
		File missing = new File(((PlaceItem) placesAdapter.getChild(0, downloads)).getPath());
		// That folder does not exist, so tapping it must bring up the folder_not_available dialog,
		// and Cancel must leave the folder uncreated.
		assertFalse(missing.exists());
		tapPlace(placeRow(0, downloads));
		AlertDialog offer = TestSupport.latestDialog();
		assertEquals(string(R.string.folder_not_available), String.valueOf(shadowOf(offer).getTitle()));
		offer.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.idle();
		assertFalse(missing.exists());
	}

	/** The places list row of that child, once it is laid out. */
	View placeRow(int group, int child) {
		// Converts the group and child pair to a flat list position, then waits for that row to be
		// laid out, since getChildAt only covers visible rows counted from the first visible
		// position.
		ExpandableListView places = a.foldersListView;
		int flat = places.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
		waitFor("place row", () -> places.getChildAt(flat - places.getFirstVisiblePosition()) != null);
		return places.getChildAt(flat - places.getFirstVisiblePosition());
	}

	void tapPlace(View row) {
		// Clicks through the list's own item-click path with the row's flat position and id, which
		// is how ExpandableListView dispatches group and child clicks.
		int flat = a.foldersListView.getPositionForView(row);
		a.foldersListView.performItemClick(row, flat, a.foldersListView.getItemIdAtPosition(flat));
		TestSupport.idle();
	}

	@Test
	public void j29RootChmodAndList() throws Exception {
		// RootState.enabled must already be on, or none of the root steps below can run.
		assertTrue("su stand-in on PATH", RootState.enabled);
		// The locked folder is made beside the storage root and stripped of every permission, so
		// only the app's root path can list it.
		File outside = root.getParentFile();
		File locked = new File(outside, "locked");
		make(outside, "locked/inside.txt", 1);
		Files.setPosixFilePermissions(locked.toPath(), PosixFilePermissions.fromString("---------"));
		start();
		// Options item 10 goes up out of the storage root to the folder that holds locked.
		menu(10); // up, out of the storage root
		waitShows("locked");
		tap("locked");
		waitShows("inside.txt");
		assertEquals(locked.getAbsolutePath(), title());
		// Once the app has checked the folder, the mount button becomes visible and carries a tag
		// with the mount state.
		waitFor("mount button", () -> a.rootPermissionButton.getVisibility() == View.VISIBLE
				&& a.rootPermissionButton.getTag() != null);
		// As root the folder reads without a chmod, so the mode only changes for other users.
		if (!"root".equals(System.getProperty("user.name"))) {
			assertEquals("rwxr-xr-x", PosixFilePermissions.toString(Files.getPosixFilePermissions(locked.toPath())));
		}
		// The mount button remounts through su; the unprivileged stand-in cannot, so the folder
		// stays read-write and the app says so after its refresh.
		assertEquals("RW", a.rootPermissionButton.getTag());
		// Clearing the text first means the wait below succeeds only when the refresh after the
		// click writes the read-write message again.
		a.rootPermissionText.setText("");
		a.rootPermissionButton.performClick();
		waitFor("mount state shown again", () -> string(R.string.mounted_as_read_write)
				.equals(a.rootPermissionText.getText().toString()));
		waitShows("inside.txt");
		assertEquals("RW", a.rootPermissionButton.getTag());
		// After the refresh the view is back to its neutral state; the last line gives the folder
		// back the permissions the test removed.
		assertEquals(ViewState.NEUTRAL_STATE, MainView.viewState);
		Files.setPosixFilePermissions(locked.toPath(), PosixFilePermissions.fromString("rwxr-xr-x"));
	}
}
