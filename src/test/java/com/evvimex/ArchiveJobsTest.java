/*
 * Drives MainView end to end under Robolectric. Each test writes archives into the emulated
 * external storage, opens the activity, and works its list, context menu, action dialogs and OK
 * button as a user would. Background jobs are awaited by polling with waitUntil for a listing row
 * or the result toast, after which the main looper is idled so UI callbacks run. Results are
 * checked on disk by reading archives back with java.util.zip, zip4j or commons-compress, and
 * through the intents the activity starts.
 */
package com.evvimex;

import static com.evvimex.TestSupport.*;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ContextMenu;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * J10 and J12-J19: archives made and opened through MainView's list, context menu, action dialogs
 * and buttons, on files in Robolectric's external storage.
 */
@RunWith(RobolectricTestRunner.class)
public class ArchiveJobsTest {

	private File root;
	private MainView main;
	private UnZIPListView list;

	@Before
	public void setUp() {
		// These statics live on between tests in the same JVM, so each test starts from the
		// neutral view state with no leftover progress dialog.
		MainView.viewState = ViewState.NEUTRAL_STATE;
		MainView.mProgressDialog = null;
		root = storageRoot();
	}

	static File write(File f, String text) throws IOException {
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), text.getBytes(UTF_8));
		return f;
	}

	static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), UTF_8);
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		in.close();
		return out.toString("UTF-8");
	}

	/**
	 * nameText alternates entry name and content. zip(f, "a", "x", "b", "y") writes entry a with x
	 * and entry b with y; an odd count fails with an index error.
	 */
	static File zip(File f, String... nameText) throws IOException {
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(f))) {
			for (int i = 0; i < nameText.length; i += 2) {
				out.putNextEntry(new ZipEntry(nameText[i]));
				out.write(nameText[i + 1].getBytes(UTF_8));
			}
		}
		return f;
	}

	static String zipText(File zip, String entryName, String password) throws Exception {
		// A null password reads plain entries; read consumes the entry stream whole and closes it.
		net.lingala.zip4j.ZipFile z = new net.lingala.zip4j.ZipFile(zip, password == null ? null : password.toCharArray());
		return read(z.getInputStream(z.getFileHeader(entryName)));
	}

	private void open() {
		main = startMain().get();
		list = main.unzipLView;
	}

	static int row(UnZIPListView list, String name) {
		// The search skips index 0 and returns -1 when the name is absent, which the callers' > 0
		// checks treat as not shown.
		for (int i = 1; i < list.fileList.size(); i++) {
			if (list.fileList.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the listing to show name, then taps its row. */
	static void tap(UnZIPListView list, String name) {
		// refreshed must also be true, so that a row from a listing still being loaded is not
		// tapped.
		assertTrue(name, waitUntil(() -> list.refreshed && row(list, name) > 0, 30000));
		int pos = row(list, name);
		// The position is passed as both the position and the id.
		list.performItemClick(null, pos, pos);
		idle();
	}

	/** Taps name and picks item of the action dialog the tap opens. */
	private void act(String name, int item) {
		// The toast is reset first so that toastAfterWork waits for this action's toast, not one
		// left from an earlier step.
		ShadowToast.reset();
		tap(list, name);
		// item is the index in the dialog list, and the lists differ by file type. For zip, rar,
		// gz and bz2, 0 extracts here, 1 extracts to, and the last item sends; for an apk, 0
		// installs.
		shadowOf(latestDialog()).clickOnItem(item);
		idle();
	}

	private void contextItem(String name, int id) {
		ShadowToast.reset();
		assertTrue(name, waitUntil(() -> list.refreshed && row(list, name) > 0, 30000));
		int pos = row(list, name);
		// Builds a menu item whose menu info points at the row, as a long press would, and passes
		// it straight to onContextItemSelected.
		main.onContextItemSelected(new RoboMenuItem(id) {
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(null, pos, pos);
			}
		});
		idle();
	}

	/** Waits until the worker's result toast showed, then idles the main looper. */
	static void toastAfterWork(MainView main, int resId) {
		String text = main.getString(resId);
		// The latest toast must match exactly; the wait is 60 seconds because the job runs off the
		// main thread.
		assertTrue(text, waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 60000));
		idle();
	}

	static void shows(UnZIPListView list, String name) {
		assertTrue(name, waitUntil(() -> rows(list).toString().contains(name), 30000));
	}

	private String title() {
		return ((TextView) main.findViewById(R.id.txtPathPhone)).getText().toString();
	}

	private void okButton() {
		main.okUnzipBtn.performClick();
		idle();
	}

	private void up() {
		// Menu item 10 goes up one folder.
		shadowOf(main).clickMenuItem(10);
		idle();
	}

	private void assertSent(File f) {
		Intent chooser = shadowOf(main).getNextStartedActivity();
		// The activity starts a chooser, and its EXTRA_INTENT holds the SEND intent.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("file://" + f.getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/** "Extract to...": the OK button waits while the user walks into out, then extracts there. */
	private void extractTo(String archive, int item, File out) {
		act(archive, item);
		assertTrue(main.okUnzipBtn.isShown());
		tap(list, out.getName());
		// The title shows the current folder, so matching it confirms the view is inside out
		// before OK is pressed.
		assertTrue(waitUntil(() -> title().equals(out.getAbsolutePath()), 30000));
		// The toast is reset after navigating, so only the extraction's toast is awaited.
		ShadowToast.reset();
		okButton();
	}

	@Test
	public void createZipOfFileAndFolder() throws Exception {
		write(new File(root, "notes.txt"), "note");
		write(new File(root, "pics/a.txt"), "a");
		write(new File(root, "v1.0/README"), "readme");
		open();
		contextItem("notes.txt", MainView.CREATE_ZIP);
		// The progress dialog must appear while the job runs, and it must be closed once the toast
		// has shown.
		assertTrue(waitUntil(() -> MainView.mProgressDialog != null, 30000));
		toastAfterWork(main, R.string.successfully_ziped_file);
		assertEquals("note", zipText(new File(root, "notes.zip"), "notes.txt", null));
		assertFalse(MainView.mProgressDialog.isShowing());
		contextItem("pics", MainView.CREATE_ZIP);
		toastAfterWork(main, R.string.successfully_ziped_file);
		// A folder zip keeps the folder name as the entry prefix.
		assertEquals("a", zipText(new File(root, "pics.zip"), "pics/a.txt", null));
		shows(list, "pics.zip");
		// README has no dot of its own, but its folder v1.0 does, so the zip must be README.zip
		// beside it and the name must not be cut at the folder's dot.
		tap(list, "v1.0");
		contextItem("README", MainView.CREATE_ZIP);
		toastAfterWork(main, R.string.successfully_ziped_file);
		assertEquals("readme", zipText(new File(root, "v1.0/README.zip"), "README", null));
	}

	@Test
	public void zipExtractHereExtractToViewEntriesAndSend() throws Exception {
		File zip = zip(new File(root, "arch.zip"), "one.txt", "1", "two.txt", "2");
		File out = new File(root, "out");
		out.mkdirs();
		open();
		// Item 0 extracts into the archive's own folder.
		act("arch.zip", 0);
		toastAfterWork(main, R.string.succesfullyunzippedfile);
		assertEquals("1", read(new File(root, "one.txt")));
		shows(list, "two.txt");
		// The first pass's files are deleted, so the later passes must write them again.
		new File(root, "one.txt").delete();
		new File(root, "two.txt").delete();

		extractTo("arch.zip", 1, out);
		toastAfterWork(main, R.string.succesfullyunzippedfile);
		assertEquals("2", read(new File(out, "two.txt")));
		shows(list, "one.txt");
		up();

		act("arch.zip", 2);
		// adapterState 1 marks the zip entry view; the RAR test below expects 2.
		assertTrue(waitUntil(() -> rows(list).toString().contains("two.txt") && list.adapterState == 1, 30000));
		assertTrue(MainView.checkAllButton.isShown());
		// Entry rows are clicked by their index in listData.
		int entry = list.listData.indexOf("two.txt");
		list.performItemClick(null, entry, entry);
		ShadowToast.reset();
		okButton();
		toastAfterWork(main, R.string.successfully_extracted_zip_entries);
		assertEquals("2", read(new File(root, "two.txt")));
		// Only the chosen entry is written; one.txt stays absent.
		assertFalse(new File(root, "one.txt").exists());
		shows(list, "two.txt");

		act("arch.zip", 3);
		assertSent(zip);
	}

	@Test
	public void brokenZipAlertsAndEncryptedZipAsksForPassword() throws Exception {
		write(new File(root, "broken.zip"), "this is not a zip file");
		// Builds an AES-encrypted zip with zip4j and then deletes the plain source, so only a
		// successful extraction can recreate s.txt.
		net.lingala.zip4j.ZipFile secret = new net.lingala.zip4j.ZipFile(new File(root, "secret.zip"), "pw".toCharArray());
		ZipParameters params = new ZipParameters();
		params.setEncryptFiles(true);
		params.setEncryptionMethod(EncryptionMethod.AES);
		File plain = write(new File(root, "s.txt"), "secret");
		secret.addFile(plain, params);
		plain.delete();
		File out = new File(root, "out");
		out.mkdirs();
		open();

		act("broken.zip", 0);
		String broken = main.getString(R.string.broken_zip);
		assertTrue(waitUntil(() -> String.valueOf(shadowOf(latestDialog()).getMessage()).contains(broken), 30000));
		latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Dismissing the broken-zip alert must return the view to the neutral state.
		assertEquals(ViewState.NEUTRAL_STATE, MainView.viewState);

		// The wrong password comes first and must give the error toast with no correct s.txt; the
		// right one must then write it.
		for (String password : new String[] {"wrong", "pw"}) {
			extractTo("secret.zip", 1, out);
			String title = main.getString(R.string.password);
			assertTrue(waitUntil(() -> title.equals(String.valueOf(shadowOf(latestDialog()).getTitle())), 30000));
			// The password dialog's view is expected to be the EditText itself.
			AlertDialog dialog = latestDialog();
			((EditText) shadowOf(dialog).getView()).setText(password);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			idle();
			toastAfterWork(main, password.equals("pw") ? R.string.succesfullyunzippedfile : R.string.unzippingError);
			assertEquals(ViewState.NEUTRAL_STATE, MainView.viewState);
			File s = new File(out, "s.txt");
			assertEquals(password.equals("pw"), s.exists() && read(s).equals("secret"));
			// up leaves out, so the next extractTo can find and tap it again.
			up();
		}
	}

	@Test
	public void apkInstallsAndExtracts() throws Exception {
		File apk = zip(new File(root, "app.apk"), "classes.dex", "dex");
		open();
		act("app.apk", 0);
		// Item 0 on an apk starts an install VIEW intent with the package MIME type and a file
		// URI.
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("file://" + apk.getAbsolutePath(), install.getDataString());
		act("app.apk", 1);
		toastAfterWork(main, R.string.succesfullyunzippedfile);
		assertEquals("dex", read(new File(root, "classes.dex")));
		shows(list, "classes.dex");
	}

	@Test
	public void rarExtractHereExtractToViewEntriesAndSend() throws Exception {
		File rar = new File(root, "sample.rar");
		// sample.rar is a test resource whose r1.txt and r2.txt hold the texts asserted below.
		Files.copy(getClass().getResourceAsStream("/sample.rar"), rar.toPath());
		File out = new File(root, "out");
		out.mkdirs();
		open();
		act("sample.rar", 0);
		toastAfterWork(main, R.string.successfully_unpacked_rar);
		assertEquals("rar one\n", read(new File(root, "r1.txt")));
		shows(list, "r2.txt");
		new File(root, "r1.txt").delete();
		new File(root, "r2.txt").delete();

		extractTo("sample.rar", 1, out);
		toastAfterWork(main, R.string.successfully_unpacked_rar);
		assertEquals("rar two\n", read(new File(out, "r2.txt")));
		up();

		act("sample.rar", 2);
		// adapterState 2 marks the RAR entry view.
		assertTrue(waitUntil(() -> list.adapterState == 2 && rows(list).toString().contains("r2.txt"), 30000));
		int entry = list.listData.indexOf("r2.txt");
		list.performItemClick(null, entry, entry);
		ShadowToast.reset();
		okButton();
		toastAfterWork(main, R.string.successfully_unpacked_rar);
		assertEquals("rar two\n", read(new File(root, "r2.txt")));
		assertFalse(new File(root, "r1.txt").exists());
		shows(list, "r2.txt");

		act("sample.rar", 3);
		assertSent(rar);
	}

	@Test
	public void gzipExtractHereExtractToAndSend() throws Exception {
		File gz = new File(root, "data.txt.gz");
		try (OutputStream o = new GZIPOutputStream(new FileOutputStream(gz))) {
			o.write("gz data".getBytes(UTF_8));
		}
		File out = new File(root, "out");
		out.mkdirs();
		open();
		// Extracting drops the .gz suffix, so data.txt.gz gives data.txt.
		act("data.txt.gz", 0);
		toastAfterWork(main, R.string.successfully_unpacked_gzip);
		assertEquals("gz data", read(new File(root, "data.txt")));
		shows(list, "data.txt");
		extractTo("data.txt.gz", 1, out);
		toastAfterWork(main, R.string.successfully_unpacked_gzip);
		assertEquals("gz data", read(new File(out, "data.txt")));
		up();
		act("data.txt.gz", 2);
		assertSent(gz);
	}

	@Test
	public void tarExtractHereExtractToCompressAndSend() throws Exception {
		File tar = new File(root, "bundle.tar");
		try (TarArchiveOutputStream o = new TarArchiveOutputStream(new FileOutputStream(tar))) {
			TarArchiveEntry e = new TarArchiveEntry("t.txt");
			// The size must match the six bytes written next.
			e.setSize(6);
			o.putArchiveEntry(e);
			o.write("tar me".getBytes(UTF_8));
			o.closeArchiveEntry();
		}
		File out = new File(root, "out");
		out.mkdirs();
		open();
		act("bundle.tar", 0);
		toastAfterWork(main, R.string.successfully_unpacked_tar);
		assertEquals("tar me", read(new File(root, "t.txt")));
		shows(list, "t.txt");
		extractTo("bundle.tar", 1, out);
		toastAfterWork(main, R.string.successfully_unpacked_tar);
		assertEquals("tar me", read(new File(out, "t.txt")));
		up();
		// Item 2 gzips the tar whole, and bundle.tar.gz must decompress to bytes equal to
		// bundle.tar.
		act("bundle.tar", 2);
		toastAfterWork(main, R.string.successfully_gziped_file);
		File tgz = new File(root, "bundle.tar.gz");
		assertArrayEquals(Files.readAllBytes(tar.toPath()), new GZIPInputStream(new FileInputStream(tgz)).readAllBytes());
		shows(list, "bundle.tar.gz");
		act("bundle.tar", 3);
		assertSent(tar);
	}

	@Test
	public void bzip2ExtractHereExtractToAndSend() throws Exception {
		File bz = new File(root, "data.txt.bz2");
		try (OutputStream o = new BZip2CompressorOutputStream(new FileOutputStream(bz))) {
			o.write("bz data".getBytes(UTF_8));
		}
		File out = new File(root, "out");
		out.mkdirs();
		open();
		// Extracting drops the .bz2 suffix, the same way as for gzip.
		act("data.txt.bz2", 0);
		toastAfterWork(main, R.string.successfully_unpacked_bzip);
		assertEquals("bz data", read(new File(root, "data.txt")));
		shows(list, "data.txt");
		extractTo("data.txt.bz2", 1, out);
		toastAfterWork(main, R.string.successfully_unpacked_bzip);
		assertEquals("bz data", read(new File(out, "data.txt")));
		up();
		act("data.txt.bz2", 2);
		assertSent(bz);
	}

	@Test
	public void otherFileZipsEncryptsGzipsTarsOpensAndSends() throws Exception {
		File notes = write(new File(root, "notes.txt"), "hello");
		write(new File(root, "v1.0/README"), "readme");
		File zip = new File(root, "notes.zip");
		open();
		// For a plain file the items are, in order, zip, encrypted zip, gzip, tar, open and send.
		act("notes.txt", 0);
		toastAfterWork(main, R.string.successfully_ziped_file);
		assertEquals("hello", zipText(zip, "notes.txt", null));
		// Deleted so the encrypted run below writes a fresh notes.zip.
		zip.delete();

		act("notes.txt", 1);
		AlertDialog encryption = latestDialog();
		((EditText) encryption.findViewById(R.id.etPassword)).setText("pw");
		// AES-256 is picked in the dialog; the checks then require AES and a readback with pw.
		encryption.findViewById(R.id.rbAes256).performClick();
		encryption.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		toastAfterWork(main, R.string.successfully_ziped_file);
		assertTrue(new net.lingala.zip4j.ZipFile(zip).isEncrypted());
		assertEquals(EncryptionMethod.AES, new net.lingala.zip4j.ZipFile(zip).getFileHeader("notes.txt").getEncryptionMethod());
		assertEquals("hello", zipText(zip, "notes.txt", "pw"));

		act("notes.txt", 2);
		toastAfterWork(main, R.string.successfully_gziped_file);
		assertEquals("hello", read(new GZIPInputStream(new FileInputStream(new File(root, "notes.txt.gz")))));

		act("notes.txt", 3);
		// The tar keeps the full file name and appends .tar.
		toastAfterWork(main, R.string.successful_tar_file_created);
		shows(list, "notes.txt.tar");

		act("notes.txt", 4);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.fromFile(notes), view.getData());
		// The type comes from the extension, which is text/plain for .txt.
		assertEquals("text/plain", view.getType());
		act("notes.txt", 5);
		assertSent(notes);

		tap(list, "v1.0");
		// Inside the dotted folder, no radio button is tapped, and the zip must still open with
		// pw.
		act("README", 1);
		encryption = latestDialog();
		((EditText) encryption.findViewById(R.id.etPassword)).setText("pw");
		encryption.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		toastAfterWork(main, R.string.successfully_ziped_file);
		assertEquals("readme", zipText(new File(root, "v1.0/README.zip"), "README", "pw"));
	}

	@Test
	public void archivesFromOtherAppsUnpackIntoAndroZip() throws Exception {
		// The archives sit in Download, as if they had been received from another app.
		File from = new File(root, "Download");
		from.mkdirs();
		zip(new File(from, "in.zip"), "fromzip.txt", "z");
		Files.copy(getClass().getResourceAsStream("/sample.rar"), new File(from, "in.rar").toPath());
		try (OutputStream o = new GZIPOutputStream(new FileOutputStream(new File(from, "fromgz.txt.gz")))) {
			o.write("g".getBytes(UTF_8));
		}
		try (TarArchiveOutputStream o = new TarArchiveOutputStream(new FileOutputStream(new File(from, "in.tar")))) {
			TarArchiveEntry e = new TarArchiveEntry("fromtar.txt");
			e.setSize(1);
			o.putArchiveEntry(e);
			o.write('t');
			o.closeArchiveEntry();
		}
		String[][] cases = {{"in.zip", "fromzip.txt"}, {"in.rar", "r1.txt"}, {"fromgz.txt.gz", "fromgz.txt"}, {"in.tar", "fromtar.txt"}};
		// Each archive opened by a VIEW intent must be unpacked into this folder under the storage
		// root, which the view then shows.
		File target = new File(root, "AndroZip");
		for (String[] c : cases) {
			// Reset for each case because the static view state outlives the previous activity.
			MainView.viewState = ViewState.NEUTRAL_STATE;
			main = startMain(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(from, c[0])))).get();
			list = main.unzipLView;
			// Done means the expected file exists and the view has returned to neutral.
			BooleanSupplier unpacked = () -> new File(target, c[1]).exists() && MainView.viewState == ViewState.NEUTRAL_STATE;
			assertTrue(c[0], waitUntil(unpacked, 60000));
			idle();
			// The title must then name the target folder.
			assertEquals(target.getAbsolutePath(), title());
			shows(list, c[1]);
		}
	}
}
