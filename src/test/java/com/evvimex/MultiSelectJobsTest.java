/*
 * Tests the multi-select mode: menu item 0 opens a dialog of six actions, after which rows are
 * checked and confirmed with the OK button. setUp writes a.txt to d.txt, each holding its own
 * letter, plus an empty dest folder, then starts MainView on the phone list. select, ok, answer
 * and ended wrap the steps each action needs, and each test chains several actions. It relies on
 * ended() to confirm the state has returned to neutral before the next select begins. File helpers
 * such as write, read, zipText, tap and toastAfterWork come from ArchiveJobsTest and TestSupport.
 */
package com.evvimex;

import static com.evvimex.ArchiveJobsTest.*;
import static com.evvimex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.RandomAccessFile;

import net.lingala.zip4j.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J11: the multi-select menu (Multiple, dialog 15) and its six actions, driven through the list,
 * the OK / Cancel / Check all buttons and the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiSelectJobsTest {

	private File root;
	private MainView main;
	private UnZIPListView list;

	@Before
	public void setUp() throws Exception {
		MainView.viewState = ViewState.NEUTRAL_STATE;
		// Static progress dialog cleared so one from an earlier test does not carry over.
		MainView.mProgressDialog = null;
		root = storageRoot();
		for (String name : new String[] {"a", "b", "c", "d"}) {
			write(new File(root, name + ".txt"), name);
		}
		new File(root, "dest").mkdirs();
		main = startMain().get();
		list = main.unzipLView;
	}

	/** Menu Multiple, then action item of dialog 15; then checks the named rows. */
	private void select(int item, String... names) {
		// An earlier action can still be finishing, so this waits up to 30 seconds for a refreshed
		// list and a neutral state.
		assertTrue(waitUntil(() -> list.refreshed && MainView.viewState == ViewState.NEUTRAL_STATE, 30000));
		shadowOf(main).clickMenuItem(0);
		idle();
		// item is the position of the action in the dialog's list.
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
		// The OK button showing means selection mode has started.
		assertTrue(main.okUnzipBtn.isShown());
		for (String name : names) {
			tap(list, name);
		}
		// Later toast checks then see only toasts from this action.
		ShadowToast.reset();
	}

	private void ok(View button) {
		button.performClick();
		idle();
	}

	/** Types text into the dialog shown last and presses its OK button. */
	private void answer(String text) {
		AlertDialog dialog = latestDialog();
		// Password dialogs hold the field etPassword; other dialogs are the EditText itself.
		EditText field = dialog.findViewById(R.id.etPassword) != null ? (EditText) dialog.findViewById(R.id.etPassword)
				: (EditText) shadowOf(dialog).getView();
		field.setText(text);
		ok(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private void ended() {
		assertEquals(ViewState.NEUTRAL_STATE, MainView.viewState);
		assertFalse(main.okUnzipBtn.isShown());
		// Selection mode clears asynchronously.
		assertTrue(waitUntil(() -> !list.selectionMode, 30000));
	}

	@Test
	public void zipAndEncryptedZipOfCheckedItems() throws Exception {
		select(0, "a.txt", "b.txt");
		ok(main.okUnzipBtn);
		// The name typed becomes both.zip in the current folder.
		answer("both");
		toastAfterWork(main, R.string.successfully_ziped_file);
		ZipFile both = new ZipFile(new File(root, "both.zip"));
		assertEquals("a", zipText(both.getFile(), "a.txt", null));
		assertNotNull(both.getFileHeader("b.txt"));
		assertNull(both.getFileHeader("c.txt"));
		ended();
		shows(list, "both.zip");

		select(1);
		// Check all also takes both.zip, made above, so the second archive contains it.
		ok(MainView.checkAllButton);
		ok(main.okUnzipBtn);
		// An encrypted zip asks first for the name and then for the password.
		answer("all");
		answer("pw");
		toastAfterWork(main, R.string.successfully_ziped_file);
		ZipFile all = new ZipFile(new File(root, "all.zip"));
		assertTrue(all.isEncrypted());
		assertEquals("d", zipText(all.getFile(), "d.txt", "pw"));
		assertNotNull(all.getFileHeader("both.zip"));
		ended();
	}

	@Test
	public void deleteMoveCopyAndRenameCheckedItems() throws Exception {
		select(2, "d.txt");
		ok(main.okUnzipBtn);
		// Confirms the delete question.
		ok(latestDialog().getButton(AlertDialog.BUTTON_POSITIVE));
		toastAfterWork(main, R.string.successfully_deleted);
		assertFalse(new File(root, "d.txt").exists());
		ended();

		select(3, "a.txt");
		ok(main.okUnzipBtn);
		assertTrue(main.okFileOpBtn.isShown());
		// Moving and copying go through the folder view: the target is opened first, then pasted
		// with okFileOpBtn.
		tap(list, "dest");
		ok(main.okFileOpBtn);
		toastAfterWork(main, R.string.successful_multiple_move);
		assertEquals("a", read(new File(root, "dest/a.txt")));
		assertFalse(new File(root, "a.txt").exists());
		ended();
		shows(list, "a.txt");
		// Item 10 goes up from dest back to the root for the next selection.
		shadowOf(main).clickMenuItem(10);

		select(4, "b.txt");
		ok(main.okUnzipBtn);
		tap(list, "dest");
		ok(main.okFileOpBtn);
		toastAfterWork(main, R.string.successful_multiple_copy);
		assertEquals("b", read(new File(root, "dest/b.txt")));
		assertEquals("b", read(new File(root, "b.txt")));
		ended();
		shadowOf(main).clickMenuItem(10);

		select(5, "b.txt", "c.txt");
		ok(main.okUnzipBtn);
		// Renaming several rows gives each one the typed name with an index, in check order: b.txt
		// becomes name_0.txt and c.txt becomes name_1.txt.
		answer("name");
		assertEquals("b", read(new File(root, "name_0.txt")));
		assertEquals("c", read(new File(root, "name_1.txt")));
		ended();
		shows(list, "name_1.txt");
	}

	private static AlertDialog alert(String title) {
		// Returns the first shown AlertDialog whose title equals title, or null.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
				return (AlertDialog) dialog;
			}
		}
		return null;
	}

	@Test
	public void moveLargerThanTheFreeSpaceStopsAtTheAlert() throws Exception {
		File big = new File(root, "big.bin");
		File moved = new File(root, "dest/big.bin");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
			f.setLength(root.getUsableSpace() + (1L << 30)); // sparse: takes no room
		}
		try {
			// Relists so that big.bin appears as a row.
			main.refreshList();
			select(3, "big.bin");
			ok(main.okUnzipBtn);
			tap(list, "dest");
			ok(main.okFileOpBtn);
			String noSpace = main.getString(R.string.no_enough_space);
			assertTrue(waitUntil(() -> alert(noSpace) != null, 10000));
			settle();
			// The alert stops the move before anything is written: the source remains and no
			// target exists.
			assertTrue(big.exists());
			assertFalse(moved.exists());
			ok(alert(noSpace).getButton(AlertDialog.BUTTON_POSITIVE));
			ended();
		} finally {
			// Runs even when an assertion fails, so the oversized file never stays in the storage
			// root.
			big.delete();
			moved.delete();
		}
	}

	@Test
	public void checkAllNothingCheckedAndCancel() {
		select(2);
		ok(main.okUnzipBtn);
		// Confirming with nothing checked only shows a toast and stays in selection mode.
		assertEquals(main.getString(R.string.no_selection_multiple_delete), ShadowToast.getTextOfLatestToast());
		ok(MainView.checkAllButton);
		// 5 rows are a.txt to d.txt plus dest.
		assertEquals(5, list.getFilesToPack(true).size());
		// After checking all rows, the same button reads uncheck all and unchecks every row on the
		// next press.
		assertEquals(main.getString(R.string.uncheck_all), MainView.checkAllButton.getText().toString());
		ok(MainView.checkAllButton);
		assertEquals(0, list.getFilesToPack(true).size());
		ok(main.cancelUnzipBtn);
		ended();
		assertFalse(MainView.checkAllButton.isShown());
		// Cancelling ends the mode without deleting anything.
		assertTrue(new File(root, "a.txt").exists());
	}
}
