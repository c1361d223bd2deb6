/*
 * Runs Robolectric tests of FileManager's listing, sorting, copying, moving and deleting on files
 * made in a JUnit temporary folder. The sort and visibility settings are static fields of
 * FileManager, so restore() puts them back after each test, and ProgressTracker's static counters
 * are reset before each. Results records every code the manager reports to its listener or
 * callback, in order, and each test compares that list with the codes it expects.
 */
package com.evvimex.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FileManager fm;
	/**
	 * Registered as the manager's listener in setUp, so every code reported there lands in
	 * results.all.
	 */
	private final Results results = new Results();

	@Before
	public void setUp() {
		// RuntimeEnvironment.getApplication() supplies Robolectric's application Context, so
		// FileManager runs without a device.
		fm = new FileManager(RuntimeEnvironment.getApplication());
		fm.setListener(results);
		// The counters are static, so without this reset the byte totals checked in the copy test
		// would include earlier tests' work.
		ProgressTracker.reset();
	}

	/**
	 * Static settings outlive the test, so a test that changes them would alter the order seen by
	 * later tests; these are the values the first listing assertion relies on.
	 */
	@After
	public void restore() {
		FileManager.sortType = "default";
		FileManager.ascendingOrder = true;
		FileManager.showHidden = true;
	}

	/**
	 * Writes size zero bytes and creates missing parent folders, so nested names such as
	 * "a/one.bin" work; returning f lets callers chain setLastModified.
	 */
	static File write(File f, int size) throws IOException {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		out.write(new byte[size]);
		out.close();
		return f;
	}

	private List<String> names(String path) {
		List<String> names = new ArrayList<String>();
		for (File f : fm.listFiles(path)) {
			names.add(f.getName());
		}
		return names;
	}

	/**
	 * Sizes 10, 20, 30 and times 1000000, 2000000, 3000000 give A.txt, c.txt, b.txt in both size
	 * and date order, which differs from name order A.txt, b.txt, c.txt, so each sort key is told
	 * apart; ".hidden" is the newest file and "zdir" the only folder.
	 */
	private File sample() throws IOException {
		File dir = tmp.newFolder("list");
		write(new File(dir, "b.txt"), 30).setLastModified(3000000);
		write(new File(dir, "A.txt"), 10).setLastModified(1000000);
		write(new File(dir, "c.txt"), 20).setLastModified(2000000);
		write(new File(dir, ".hidden"), 1).setLastModified(4000000);
		new File(dir, "zdir").mkdir();
		return dir;
	}

	@Test
	public void listingStartsWithTheFolderAndPutsFoldersFirstByName() throws IOException {
		File dir = sample();
		// The expected list begins with the listed folder itself, then the folder, then the files,
		// with ".hidden" shown.
		assertEquals(Arrays.asList("list", "zdir", ".hidden", "A.txt", "b.txt", "c.txt"),
				names(dir.getPath()));
		FileManager.showHidden = false;
		FileManager.sortType = "name";
		// With name sorting, "zdir" is expected after "c.txt", among the files by name.
		assertEquals(Arrays.asList("list", "A.txt", "b.txt", "c.txt", "zdir"), names(dir.getPath()));
		// An index of -1 means that listing the root does not put the root itself in front.
		assertEquals(-1, fm.listFiles("/").indexOf(new File("/")));
	}

	@Test
	public void listingSortsBySizeOrDateInEitherOrder() throws IOException {
		File dir = sample();
		FileManager.showHidden = false;
		FileManager.sortType = "size";
		// By size the folder still comes first, then 10, 20 and 30 bytes.
		assertEquals(Arrays.asList("list", "zdir", "A.txt", "c.txt", "b.txt"), names(dir.getPath()));
		FileManager.sortType = "date";
		FileManager.ascendingOrder = false;
		// Descending date gives 3000000 (b.txt), 2000000 (c.txt), then 1000000 (A.txt), with the
		// folder still first.
		assertEquals(Arrays.asList("list", "zdir", "b.txt", "c.txt", "A.txt"), names(dir.getPath()));
	}

	@Test
	public void copyItemCopiesATreeAndReportsOnceToTheCallback() throws IOException {
		File src = tmp.newFolder("src");
		write(new File(src, "a/one.bin"), 1000);
		write(new File(src, "two.bin"), 500);
		File dest = tmp.newFolder("dest");
		fm.setCallback(results);
		// The target is a file inside dest, and the copy is expected in dest, next to it.
		fm.copyItem(src, write(new File(dest, "tapped.txt"), 1), true);
		// results is both listener and callback here, so a single entry shows the code went to
		// only one of them.
		assertEquals(Arrays.asList((Object) 20), results.all);
		assertEquals(1000, new File(dest, "src/a/one.bin").length());
		assertEquals(500, new File(dest, "src/two.bin").length());
		// 1000 + 500 bytes; the one byte of tapped.txt is not counted.
		assertEquals(1500, ProgressTracker.doneBytes);
		assertEquals(1500, ProgressTracker.bytesDone);
	}

	@Test
	public void copyItemIntoItselfFails() throws IOException {
		File src = tmp.newFolder("src");
		write(new File(src, "one.bin"), 10);
		// The target lies inside the source tree, so 21 is expected and nothing may be created at
		// inner/src.
		fm.copyItem(src, new File(src, "inner"), true);
		assertEquals(Arrays.asList((Object) 21), results.all);
		assertFalse(new File(src, "inner/src").exists());
	}

	@Test
	public void copyFilesAndMoveFilesReportTheirCodes() throws IOException {
		File a = write(new File(tmp.getRoot(), "from/a.bin"), 100);
		File tree = tmp.newFolder("from", "tree");
		write(new File(tree, "b.bin"), 50);
		File dest = tmp.newFolder("to");
		ArrayList<String> paths = new ArrayList<String>(Arrays.asList(a.getPath(), tree.getPath()));
		fm.copyFiles(paths, dest, null);
		assertTrue(a.exists() && new File(dest, "a.bin").exists() && new File(dest, "tree/b.bin").exists());
		File dest2 = tmp.newFolder("to2");
		fm.moveFiles(paths, dest2, null);
		assertFalse(a.exists() || tree.exists());
		assertArrayEquals(Files.readAllBytes(new File(dest, "tree/b.bin").toPath()),
				Files.readAllBytes(new File(dest2, "tree/b.bin").toPath()));
		// The paths are gone after the first move, so this second move is expected to report 41
		// after 60 (copy) and 40 (move).
		fm.moveFiles(paths, dest2, null);
		assertEquals(Arrays.asList((Object) 60, 40, 41), results.all);
	}

	@Test
	public void deleteFilesRemovesTreesAndReportsFailure() throws IOException {
		File tree = tmp.newFolder("del");
		write(new File(tree, "x/y/z.bin"), 10);
		Results own = new Results();
		// The Results passed here gets the codes (30, then 31 once the tree is gone), and the
		// listener gets none.
		fm.deleteFiles(new ArrayList<String>(Arrays.asList(tree.getPath())), own);
		assertFalse(tree.exists());
		fm.deleteFiles(new ArrayList<String>(Arrays.asList(tree.getPath())), own);
		assertEquals(Arrays.asList((Object) 30, 31), own.all);
		assertTrue(results.all.isEmpty());
	}
}
