/*
 * Drives MainView's cloud browser against a cloud store kept in a dropbox folder under the app's
 * files dir: sign-in, opening a folder, upload, download, rename, share, delete, and copy and move
 * both within the cloud and out to local storage. Each step acts through MainView's context-menu
 * handler or its buttons, then waits for the cloud list rows to change and checks the files on
 * disk. The steps share main, cloud and the cloud's current path, so their order matters: each one
 * starts from the folder the previous step left open.
 */
package com.evvimex.cloud;

import static com.evvimex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evvimex.MainView;
import com.evvimex.cloud.dropbox.UploadService;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/** J27: the cloud (Dropbox stand-in on a local folder) driven from MainView. */
@RunWith(RobolectricTestRunner.class)
public class CloudJobsTest {

	/**
	 * Set by the test and read by position and contextItem, which both act on this activity's
	 * cloud list.
	 */
	MainView main;
	CloudListView cloud;

	@Test
	public void cloudJobs() throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		File dropbox = new File(app.getFilesDir(), "dropbox");
		// The cloud folder gets a Docs subfolder holding a.txt plus a top-level b.txt, and the
		// local storage root gets up.txt.
		write(new File(dropbox, "Docs/a.txt"), "aaa");
		write(new File(dropbox, "b.txt"), "bbb");
		File local = storageRoot();
		write(new File(local, "up.txt"), "upload me");
		main = startMain().get();
		View localList = main.unzipLView;
		View cloudLocal = main.findViewById(R.id.btnCloudFileSys);

		// sign in through the menu: the cloud list shows the stand-in's folder
		shadowOf(main).clickMenuItem(12);
		cloud = main.cloudListView;
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[Docs, b.txt]"), 5000));
		assertEquals(View.VISIBLE, cloud.getVisibility());
		assertEquals(View.GONE, localList.getVisibility());
		assertEquals(View.VISIBLE, cloudLocal.getVisibility());

		// open a cloud folder
		cloud.performItemClick(null, position("Docs"), 0);
		// Inside a folder, row 0 is the .. entry for going up.
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[.., a.txt]"), 5000));

		// back to the local list, copy a local file, again to the cloud: "Copy here" uploads it
		cloudLocal.performClick();
		assertEquals(View.GONE, cloud.getVisibility());
		assertEquals(View.VISIBLE, localList.getVisibility());
		// up.txt's index in the local list's file model, found by name.
		int upPos = -1;
		for (int i = 0; i < main.unzipLView.fileList.size(); i++) {
			if (((File) main.unzipLView.fileList.get(i)).getName().equals("up.txt")) {
				upPos = i;
			}
		}
		// Marks up.txt for copying; switching to the cloud list and pressing OK pastes it into the
		// open cloud folder Docs, which starts UploadService to do the copy.
		contextItem(MainView.COPY_FILE, upPos);
		cloudLocal.performClick();
		assertEquals(View.VISIBLE, cloud.getVisibility());
		assertEquals("[.., a.txt]", rows(cloud).toString());
		// Clearing earlier started services makes the next one the upload's.
		shadowOf(app).clearStartedServices();
		main.okFileOpBtn.performClick();
		Intent upload = shadowOf(app).getNextStartedService();
		assertEquals(UploadService.class.getName(), upload.getComponent().getClassName());
		// Robolectric records services without running them, so the test runs the upload itself;
		// it must refresh the cloud list and post notification id 2 with the success text.
		Robolectric.buildService(UploadService.class, upload).create().startCommand(0, 1);
		assertTrue(waitUntil(() -> rows(cloud).contains("up.txt"), 5000));
		assertEquals("upload me", read(new File(dropbox, "Docs/up.txt")));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(waitUntil(() -> shadowOf(manager).getNotification(2) != null, 2000));
		Notification result = shadowOf(manager).getNotification(2);
		assertEquals(app.getString(R.string.successful_upload_operation),
				result.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// download a cloud file into the current local folder
		contextItem(MainView.DOWNLOAD, position("a.txt"));
		// The download goes into the current local folder, the storage root, even though the cloud
		// list is on screen; 3 bytes is the length of aaa.
		assertTrue(waitUntil(() -> new File(local, "a.txt").length() == 3, 5000));
		assertEquals("aaa", read(new File(local, "a.txt")));

		// rename
		contextItem(MainView.RENAME_FILE, position("a.txt"));
		AlertDialog rename = latestDialog();
		((EditText) shadowOf(rename).getView()).setText("c.txt");
		rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[.., c.txt, up.txt]"), 5000));
		assertEquals("aaa", read(new File(dropbox, "Docs/c.txt")));

		// share: a link to the stored file
		contextItem(MainView.SHARE, position("c.txt"));
		// Share starts a chooser whose wrapped intent carries the stored file's file: URL as its
		// text.
		assertTrue(waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null, 5000));
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("file://" + new File(dropbox, "Docs/c.txt").getAbsolutePath(),
				share.getStringExtra(Intent.EXTRA_TEXT));

		// delete
		contextItem(MainView.DELETE_FILE, position("up.txt"));
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[.., c.txt]"), 5000));
		assertFalse(new File(dropbox, "Docs/up.txt").exists());

		// copy inside the cloud: Docs/c.txt into the root
		contextItem(MainView.COPY_FILE, position("c.txt"));
		cloud.performItemClick(null, position(".."), 0);
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[Docs, b.txt]"), 5000));
		main.okFileOpBtn.performClick();
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[Docs, b.txt, c.txt]"), 5000));
		assertTrue(new File(dropbox, "Docs/c.txt").exists());

		// move inside the cloud: b.txt into Docs
		contextItem(MainView.MOVE_FILE, position("b.txt"));
		cloud.performItemClick(null, position("Docs"), 0);
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[.., c.txt]"), 5000));
		main.okFileOpBtn.performClick();
		assertTrue(waitUntil(() -> rows(cloud).toString().equals("[.., b.txt, c.txt]"), 5000));
		assertFalse(new File(dropbox, "b.txt").exists());

		// move a cloud file to local storage
		contextItem(MainView.MOVE_FILE, position("b.txt"));
		cloudLocal.performClick();
		main.okFileOpBtn.performClick();
		assertTrue(waitUntil(() -> !new File(dropbox, "Docs/b.txt").exists(), 5000));
		assertEquals("bbb", read(new File(local, "b.txt")));
		assertTrue(waitUntil(() -> rows(main.unzipLView).toString().contains("b.txt"), 5000));
	}

	/**
	 * Index of name in the cloud's file model; .. matches row 0 whenever the cloud path is not the
	 * root /, since that row is the parent entry. When nothing matches, the test fails with the
	 * current rows in the message.
	 */
	private int position(String name) {
		for (int i = 0; i < cloud.fileList.size(); i++) {
			if (cloud.fileList.get(i).fileName().equals(name)
					|| name.equals("..") && i == 0 && !cloud.path.equals("/")) {
				return i;
			}
		}
		throw new AssertionError(name + " not in " + rows(cloud));
	}

	private void contextItem(int id, int position) {
		// The position serves as both the row position and the id; the menu item is handed
		// straight to onContextItemSelected as if chosen from a long-press menu, and the main
		// looper then runs its follow-up work.
		final AdapterView.AdapterContextMenuInfo info = new AdapterView.AdapterContextMenuInfo(null, position, position);
		main.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return info;
			}
		});
		idle();
	}

	private static void write(File file, String text) throws IOException {
		// Creates the parent folders, then writes the text.
		file.getParentFile().mkdirs();
		FileWriter out = new FileWriter(file);
		out.write(text);
		out.close();
	}

	private static String read(File file) throws IOException {
		// Reads the whole file and decodes it as UTF-8.
		return new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
