/*
 * Robolectric tests that start MainView on small files written under the test storage root and
 * drive it as a user would: tapping rows, pressing back, clicking option and context menu items
 * and answering dialogs. Each test then checks the path title, the listed rows and the real files
 * on disk. FileViewDriver holds the shared state: root is set in setUp, while the activity a and
 * its controller are set in start. Its helpers read whichever view is active, the icon grid or the
 * list, and wait until that view reports a finished listing. Every helper that touches a must
 * therefore run after start().
 */
package com.evvimex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evvimex.dimens.FileListItem;
import com.evvimex.util.FileManager;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Browser jobs J2-J9, driven through MainView's file view, menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest extends FileViewDriver {
	@Test
	public void j2BrowseList() throws Exception {
		TestSupport.setPref("list_type_setting", "list"); // the other tests use the detailed list
		// Each file is one zero byte; only the names and the nesting matter for browsing.
		make(root, "docs/a.txt", 1);
		make(root, "docs/sub/b.txt", 1);
		start();
		assertEquals(root.getAbsolutePath(), title());
		tap("docs");
		waitShows("a.txt");
		// The title shows the folder's absolute path.
		assertEquals(new File(root, "docs").getAbsolutePath(), title());
		tap("sub");
		waitShows("b.txt");
		// A row view recycled from the ".." row shows only what a new row for b.txt shows.
		Adapter rows = view().getAdapter();
		assertEquals(TestSupport.texts(rows.getView(1, null, view())),
				TestSupport.texts(rows.getView(1, rows.getView(0, null, view()), view())));
		// Row 0 is the ".." entry, so this goes up from sub to docs.
		tapRow(0); // ".."
		waitShows("a.txt");
		// Back follows the visit history rather than the parent folder, so it returns to sub.
		back();
		waitShows("b.txt");
		// The number is the options menu item id, not a position in the menu.
		menu(9); // Home
		waitShows("docs");
		assertEquals(root.getAbsolutePath(), title());
		// Kept so that assertNotSame can prove the Up item opened a new dialog.
		AlertDialog before = TestSupport.latestDialog();
		menu(10); // Up out of the storage root: the leaving-SD-card notice
		AlertDialog notice = TestSupport.latestDialog();
		assertNotSame(before, notice);
		assertEquals(string(R.string.leaving_sdcard_title), shadowOf(notice).getTitle().toString());
		// Once above the root, the listing is the root's parent, which contains the root folder by
		// name.
		waitShows(root.getName());
		assertEquals(root.getParent(), title());
		// Back with no history (a fresh start) warns once, then exits.
		start();
		back();
		assertEquals(string(R.string.click_one_more_time_to_leave_AndroZip), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		back();
		assertTrue(a.isFinishing());
	}

	@Test
	public void j2BrowseIconGrid() throws Exception {
		TestSupport.setPref("list_type_setting", "icons");
		File pics = new File(root, "pics");
		pics.mkdirs();
		// A real 64x48 PNG, not the zero bytes that make writes, gives the thumbnail loader an
		// image to decode.
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(pics, "p.png"));
		start();
		assertTrue(a.isListIconMode);
		assertEquals(View.VISIBLE, a.unzipGView.getVisibility());
		tap("pics");
		waitShows("p.png");
		assertEquals(pics.getAbsolutePath(), title());
		// row() returns an index into fileList, used here as the adapter position; this assumes
		// both hold rows in the same order.
		FileListItem photo = (FileListItem) a.unzipGView.fla.getItem(row("p.png"));
		waitFor("thumbnail", () -> photo.thumbnailLoaded);
		// Tapping ".." from pics goes back to the root, which lists pics.
		tapRow(0);
		waitShows("pics");
	}

	@Test
	public void j3NewFolder() throws Exception {
		start();
		menu(4);
		AlertDialog nameDialog = TestSupport.latestDialog();
		// An empty name is submitted first to check that the dialog is shown again.
		typeAndOk(nameDialog, "");
		assertNotSame(nameDialog, TestSupport.latestDialog()); // an empty name asks again
		typeAndOk(TestSupport.latestDialog(), "newdir");
		waitShows("newdir");
		assertTrue(new File(root, "newdir").isDirectory());
		// Waits because the toast can arrive after the row is listed.
		waitFor("toast", () -> string(R.string.folder_created).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void j4Rename() throws Exception {
		make(root, "a.txt", 3);
		start();
		contextItem("a.txt", MainView.RENAME_FILE);
		AlertDialog dialog = TestSupport.latestDialog();
		// The rename field starts out holding the current name.
		assertEquals("a.txt", ((EditText) shadowOf(dialog).getView()).getText().toString());
		typeAndOk(dialog, "b.txt");
		waitShows("b.txt");
		assertFalse(new File(root, "a.txt").exists());
		assertTrue(new File(root, "b.txt").isFile());
	}

	@Test
	public void j5Delete() throws Exception {
		make(root, "tree/x/y.txt", 5);
		make(root, "keep.txt", 1);
		start();
		contextItem("tree", MainView.DELETE_FILE);
		// Confirms the delete question.
		TestSupport.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		controller.pause(); // the user leaves while it deletes: the notification tells the result
		waitFor("deleted", () -> !new File(root, "tree").exists() && shows("keep.txt") && !shows("tree"));
		waitFor("toast", () -> string(R.string.successfully_deleted).equals(ShadowToast.getTextOfLatestToast()));
		NotificationManager manager = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 1 carries the delete result while the activity is paused.
		assertEquals(string(R.string.successfully_deleted),
				shadowOf(manager).getNotification(1).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void j6Copy() throws Exception {
		make(root, "a.txt", 7);
		new File(root, "dest").mkdirs();
		start();
		contextItem("a.txt", MainView.COPY_FILE);
		assertEquals(View.VISIBLE, a.okFileOpBtn.getVisibility());
		a.okFileOpBtn.performClick(); // into its own folder
		// Pasting into the file's own folder ends at this alert, even for a copy.
		waitFor("alert", () -> TestSupport.latestDialog() != null && string(R.string.move_not_possible)
				.equals(String.valueOf(shadowOf(TestSupport.latestDialog()).getTitle())));
		TestSupport.latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		contextItem("a.txt", MainView.COPY_FILE);
		tap("dest");
		// tap returns before the new listing, so this waits for both the refresh and the new
		// title.
		waitFor("dest listed", () -> refreshed() && title().endsWith("dest"));
		a.okFileOpBtn.performClick();
		waitShows("a.txt");
		// 7 bytes is the size make wrote, so the whole content arrived.
		assertEquals(7, new File(root, "dest/a.txt").length());
		assertTrue(new File(root, "a.txt").isFile());
		assertEquals(View.GONE, a.okFileOpBtn.getVisibility());
		// viewState is static, and the paste returns it to neutral.
		assertEquals(ViewState.NEUTRAL_STATE, MainView.viewState);
	}

	@Test
	public void j7Move() throws Exception {
		make(root, "a.txt", 7);
		new File(root, "dest").mkdirs();
		start();
		contextItem("a.txt", MainView.MOVE_FILE);
		tap("dest");
		waitFor("dest listed", () -> refreshed() && title().endsWith("dest"));
		a.okFileOpBtn.performClick();
		waitShows("a.txt");
		assertEquals(7, new File(root, "dest/a.txt").length());
		// A move, unlike the copy above, leaves no source file behind.
		assertFalse(new File(root, "a.txt").exists());
		assertEquals(View.GONE, a.okFileOpBtn.getVisibility());
	}

	@Test
	public void j8Properties() throws Exception {
		make(root, "docs/a.bin", 10);
		make(root, "docs/b.bin", 20);
		start();
		contextItem("docs", MainView.FILE_PROPERTIES);
		// The properties dialog's view holds one TextView per field, and each value is shown with
		// a leading space.
		View props = shadowOf(TestSupport.latestDialog()).getView();
		TextView count = (TextView) props.findViewById(R.id.txtNumberOfFiles);
		TextView size = (TextView) props.findViewById(R.id.txtFolderFileSize);
		assertEquals(" docs", ((TextView) props.findViewById(R.id.txtName)).getText().toString());
		// 10 + 20 = 30 bytes, formatted by the app's own FileManager so the expected text matches
		// its units.
		String expectedSize = " " + new FileManager(a).formatSize(30L);
		// The count and the size fill in asynchronously, so both are polled.
		waitFor("counted", () -> count.getText().toString().equals(" 2")
				&& size.getText().toString().equals(expectedSize));
		assertEquals(" true", ((TextView) props.findViewById(R.id.txtReadAccess)).getText().toString());
		assertTrue(((TextView) props.findViewById(R.id.txtFreeSize)).getText().toString().endsWith("GB"));
	}

	@Test
	public void j9CreateShortcut() throws Exception {
		make(root, "docs/inner.txt", 1);
		start();
		contextItem("docs", MainView.CREATE_SHORTCUT);
		// The install request is taken to be the latest broadcast the application sent.
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent install = sent.get(sent.size() - 1);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("docs", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertTrue(shortcut.getBooleanExtra("shortcut", false));
		// Relaunching with the shortcut's intent must open the docs folder directly.
		start(shortcut);
		waitShows("inner.txt");
		assertEquals(new File(root, "docs").getAbsolutePath(), title());
	}
}

/** Starts MainView on test files and drives its file view, menus and dialogs (also TabletRootTest). */
abstract class FileViewDriver {

	/**
	 * Storage root given by TestSupport for each test.
	 */
	File root;
	MainView a;
	ActivityController<MainView> controller;

	@Before
	public void setUp() {
		// These are static, so each test sets them instead of relying on what an earlier test left
		// behind.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		UnZIPListView.DRAG_AND_DROP = false;
		root = TestSupport.storageRoot();
	}

	@After
	public void tearDown() {
		// Loader threads of this test must not run into the next one.
		TestSupport.waitUntil(() -> !UnZIPListView.loading && !UnZIPGridView.loading, 5000);
	}

	/**
	 * path may hold slashes; missing parent folders are created and the file is filled with bytes
	 * zeros.
	 */
	static File make(File dir, String path, int bytes) throws Exception {
		File f = new File(dir, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(new byte[bytes]);
		}
		return f;
	}

	static void waitFor(String what, BooleanSupplier condition) {
		// Fails the test, with what as the message, if condition does not hold within 15 seconds.
		assertTrue(what, TestSupport.waitUntil(condition, 15000));
	}

	void start() {
		// A null intent is a plain launch.
		start(null);
	}

	void start(Intent intent) {
		controller = TestSupport.startMain(intent);
		a = controller.get();
		// The listing is loaded asynchronously, so later helpers must not read rows before this.
		waitFor("first listing", () -> refreshed() && view().getAdapter() != null);
	}

	AbsListView view() {
		// The grid is used in icon mode and the list otherwise; files() and refreshed() choose the
		// same way.
		return a.isListIconMode ? a.unzipGView : a.unzipLView;
	}

	List<File> files() {
		return a.isListIconMode ? a.unzipGView.fileList : a.unzipLView.fileList;
	}

	boolean refreshed() {
		return a.isListIconMode ? a.unzipGView.refreshed : a.unzipLView.refreshed;
	}

	/** The rows the file view shows, by title. */
	boolean shows(String name) {
		// Reports false until a listing is complete, so a stale adapter cannot satisfy a wait.
		if (!refreshed() || view().getAdapter() == null) {
			return false;
		}
		for (int i = 0; i < view().getAdapter().getCount(); i++) {
			if (name.equals(((FileListItem) view().getAdapter().getItem(i)).title)) {
				return true;
			}
		}
		return false;
	}

	void waitShows(String name) {
		waitFor("shows " + name, () -> shows(name));
	}

	/**
	 * Returns the index of name in the active view's fileList, or throws AssertionError if it is
	 * absent.
	 */
	int row(String name) {
		for (int i = 0; i < files().size(); i++) {
			// Index 0 is skipped because it holds the ".." entry.
			if (i > 0 && files().get(i).getName().equals(name)) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	View child(int pos) {
		// getChildAt counts only visible rows, so the adapter position is shifted by the first
		// visible one; for example, position 5 with 3 visible first gives child 2.
		return view().getChildAt(pos - view().getFirstVisiblePosition());
	}

	void tapRow(int pos) {
		// The row id passed is the position itself.
		view().performItemClick(child(pos), pos, pos);
		// Lets the main looper run the work the click posted.
		TestSupport.idle();
	}

	void tap(String name) {
		tapRow(row(name));
	}

	String title() {
		// Phones and tablets show the current path in different TextViews, chosen by
		// MainView.IS_PHONE.
		TextView t = (TextView) a.findViewById(MainView.IS_PHONE ? R.id.txtPathPhone : R.id.tabletTitle);
		return t.getText().toString();
	}

	void back() {
		// A down event followed by an up event, as a real key press sends.
		a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		TestSupport.idle();
	}

	void menu(int id) {
		shadowOf(a).clickMenuItem(id);
		TestSupport.idle();
	}

	/** Long-presses the row and picks the context menu item with this id. */
	void contextItem(String name, int itemId) {
		// The context menu appears as a dialog whose list items are the MenuItems, searched here
		// by id.
		assertTrue(view().showContextMenuForChild(child(row(name))));
		TestSupport.idle();
		ListView items = TestSupport.latestDialog().getListView();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			if (((MenuItem) items.getAdapter().getItem(i)).getItemId() == itemId) {
				items.performItemClick(null, i, i);
				TestSupport.idle();
				return;
			}
		}
		// Fails when no item has that id.
		throw new AssertionError("no context item " + itemId);
	}

	static void typeAndOk(AlertDialog dialog, String text) {
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
