/*
 * Builds and unpacks zip archives and reports a numeric status to its listeners. Each job opens a
 * zip4j ZipFile that runs its operation on a daemon thread, starts one operation, then polls it
 * from the calling thread in await. The completed bytes go to both the per-instance
 * progressMonitor and the static ProgressTracker. Totals are summed before work starts:
 * uncompressed entry sizes when reading, and FileManager.directorySize when writing, so
 * percentages have a base. prepare clears only progressMonitor.
 */
package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listener.OperationListener;
import com.evvimex.listener.UnzipListener;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.lingala.zip4j.progress.ProgressMonitor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.ThreadFactory;

/**
 * Zip archives: zip4j creates and extracts them (with or without a password, ZipCrypto or AES),
 * commons-compress lists their entries. The work runs on the calling thread; progress goes to
 * ProgressTracker and progressMonitor. Results: unzipResult 0 done, 2 chosen entries done, 3 not a
 * zip, 4 encrypted and no password, 5 failed (e.g. wrong password); zipActionResult 10 done, 11
 * failed.
 */
public class ZipArchiver {

	/** The zip_level setting: "store", "compression" or "maximum". */
	public static String compressionLevel = "compression";

	/** Progress of the running job. */
	public ZipProgress progressMonitor = new ZipProgress();

	/**
	 * There is one slot per listener type, and results are dropped while a slot is empty.
	 */
	private UnzipListener unzipListener;
	private OperationListener operationListener;

	/** Progress of the running zip job in percent. */
	public static class ZipProgress {
		/**
		 * These are written by the thread running the job in begin and advance, and read by the
		 * dialog through getPercent; volatile makes each write visible.
		 */
		volatile long total;
		volatile long done;

		public int getPercent() {
			// The total is guarded against zero and the result is capped at 100. For example, done
			// 750 of total 3000 gives 25.
			return total <= 0 ? 0 : (int) Math.min(100, done * 100 / total);
		}
	}

	/**
	 * The Context is not kept.
	 */
	public ZipArchiver(Context context) {
	}

	/** The archive path and mode are given by the callers; the work methods name the files. */
	public ZipArchiver(Context context, String archivePath, boolean createMode) {
	}

	/** Starts a new job: clears the progress. The listeners stay. */
	public void prepare() {
		// This clears only the instance counters; ProgressTracker keeps its values until its own
		// reset.
		progressMonitor.total = 0;
		progressMonitor.done = 0;
	}

	public void setListener(UnzipListener listener) {
		this.unzipListener = listener;
	}

	public void setListener(OperationListener listener) {
		this.operationListener = listener;
	}

	/**
	 * This sets the same slot as setListener(OperationListener).
	 */
	public void setOperationListener(OperationListener listener) {
		this.operationListener = listener;
	}

	/**
	 * Identity test on each slot; an object registered in both is removed from both.
	 */
	public void removeListener(Object listener) {
		if (listener == unzipListener) {
			unzipListener = null;
		}
		if (listener == operationListener) {
			operationListener = null;
		}
	}

	private void unzipDone(int status) {
		if (unzipListener != null) {
			unzipListener.unzipResult(status);
		}
	}

	private void zipDone(int status) {
		if (operationListener != null) {
			operationListener.zipActionResult(status);
		}
	}

	// ---- Reading ----

	/**
	 * True when the file is not a readable zip: both callers show the broken-zip error on true and
	 * extract on false.
	 */
	public boolean isZipBroken(String zip) {
		// An unreadable file, including a missing one, counts as broken here.
		return !new ZipFile(zip).isValidZipFile();
	}

	/** True when the zip holds encrypted entries, which need a password. */
	public boolean blocksExtraction(String zip) {
		try {
			// A read error counts as not encrypted, so extraction is tried and unzip's own checks
			// report the failure.
			return new ZipFile(zip).isEncrypted();
		} catch (IOException e) {
			return false;
		}
	}

	/** The entry names as stored (UTF-8), in archive order; empty when unreadable. */
	public ArrayList<String> listEntries(String zip) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			// commons-compress reads the names as UTF-8 on its own, independent of the charset set
			// on the zip4j ZipFile.
			org.apache.commons.compress.archivers.zip.ZipFile zipFile =
					new org.apache.commons.compress.archivers.zip.ZipFile(new File(zip), "utf-8");
			try {
				Enumeration<? extends org.apache.commons.compress.archivers.zip.ZipArchiveEntry> entries =
						zipFile.getEntries();
				while (entries.hasMoreElements()) {
					names.add(entries.nextElement().getName());
				}
			} finally {
				zipFile.close();
			}
		} catch (IOException e) {
			// Names read before an error are dropped.
			names.clear();
		}
		return names;
	}

	public void extract(String zip, String dest) {
		// With no password, an encrypted archive gives status 4.
		unzipDone(unzip(zip, dest, null, null));
	}

	public void extract(String zip, String dest, String password) {
		unzipDone(unzip(zip, dest, password, null));
	}

	/** Extracts the named entries; a name ending in "/" takes the folder with its content. */
	public void extractSelected(String zip, String dest, ArrayList names) {
		// names must hold Strings, because isChosen casts each element.
		unzipDone(unzip(zip, dest, null, names));
	}

	public void extractSelected(String zip, String dest, String password, ArrayList names) {
		unzipDone(unzip(zip, dest, password, names));
	}

	private int unzip(String zip, String dest, String password, List names) {
		// With a password, the ZipFile decrypts while reading; without one, an encrypted archive
		// is refused before any extraction.
		ZipFile zipFile = open(zip, password);
		try {
			if (!zipFile.isValidZipFile()) {
				return 3;
			}
			// An empty password is treated the same as none.
			if (zipFile.isEncrypted() && (password == null || password.length() == 0)) {
				return 4;
			}
			// The destination is made before any job, so extractAll and extractFile have a folder
			// to write into.
			new File(dest).mkdirs();
			List<FileHeader> chosen = new ArrayList<FileHeader>();
			long total = 0;
			for (FileHeader header : zipFile.getFileHeaders()) {
				if (isChosen(header.getFileName(), names)) {
					chosen.add(header);
					// This sums the uncompressed sizes of the chosen entries; for example, files
					// of 1000 and 3000 bytes give begin a total of 4000.
					total += header.getUncompressedSize();
				}
			}
			begin(total);
			if (names == null) {
				// Because setRunInThread is on, this returns at once, and await then follows the
				// background job until it ends.
				zipFile.extractAll(dest);
				// The whole archive is one job, so its share is the full total.
				if (!await(zipFile, total)) {
					return 5;
				}
				return 0;
			}
			for (FileHeader header : chosen) {
				// Folder entries are created directly instead of being extracted by zip4j.
				if (header.isDirectory()) {
					new File(dest, header.getFileName()).mkdirs();
				} else {
					// Each file is its own background job and is awaited before the next one
					// starts.
					zipFile.extractFile(header, dest);
					if (!await(zipFile, header.getUncompressedSize())) {
						return 5;
					}
				}
			}
			// 2 tells the caller a selection was extracted rather than the whole archive; an empty
			// selection also gives 2.
			return 2;
		} catch (IOException e) {
			// zip4j's ZipException is an IOException, so errors raised while starting a job land
			// here as 5.
			return 5;
		} finally {
			// The finally block shuts the executor and closes the file after every path, early
			// returns included.
			close(zipFile);
		}
	}

	private static boolean isChosen(String name, List names) {
		if (names == null) {
			return true;
		}
		for (Object chosen : names) {
			String n = (String) chosen;
			// Unlike the RAR matcher, a folder must be named with its trailing "/". "docs/" takes
			// "docs/a.txt", while "docs" takes only an entry named exactly "docs".
			if (name.equals(n) || (n.endsWith("/") && name.startsWith(n))) {
				return true;
			}
		}
		return false;
	}

	// ---- Writing ----

	/** Zips the given files and folders (folders with their content) into zip. */
	public void pack(ArrayList<String> paths, String zip) {
		zipDone(write(paths, zip, null, 0));
	}

	/** Zips them, encrypted with password when encrypt: method 0 ZipCrypto, 1 AES-128, 2 AES-256. */
	public void packEncrypted(ArrayList<String> paths, String zip, boolean encrypt, String password,
			int method) {
		// When encrypt is false the password is dropped, so the zip is plain whatever method says.
		zipDone(write(paths, zip, encrypt ? password : null, method));
	}

	public void createZip(String src, String zip) {
		zipDone(write(single(src), zip, null, 0));
	}

	public void createEncryptedZip(String src, String zip, String password, int method) {
		zipDone(write(single(src), zip, password, method));
	}

	/**
	 * createZip and createEncryptedZip wrap their single path in a list so they can share write.
	 */
	private static ArrayList<String> single(String path) {
		ArrayList<String> paths = new ArrayList<String>();
		paths.add(path);
		return paths;
	}

	private int write(ArrayList<String> paths, String zip, String password, int method) {
		ZipParameters parameters = new ZipParameters();
		// Any value other than "store" or "maximum", null included, gives normal compression.
		if (compressionLevel != null && compressionLevel.equals("store")) {
			parameters.setCompressionMethod(CompressionMethod.STORE);
		} else if (compressionLevel != null && compressionLevel.equals("maximum")) {
			parameters.setCompressionLevel(CompressionLevel.MAXIMUM);
		} else {
			parameters.setCompressionLevel(CompressionLevel.NORMAL);
		}
		if (password != null) {
			parameters.setEncryptFiles(true);
			// Method 0 gives ZipCrypto, 1 gives AES-128, and any other value, for example 2 or 5,
			// gives AES-256.
			if (method == 0) {
				parameters.setEncryptionMethod(EncryptionMethod.ZIP_STANDARD);
			} else {
				parameters.setEncryptionMethod(EncryptionMethod.AES);
				parameters.setAesKeyStrength(method == 1 ? AesKeyStrength.KEY_STRENGTH_128
						: AesKeyStrength.KEY_STRENGTH_256);
			}
		}
		// The password is also set on the ZipFile, which zip4j uses to encrypt added entries. If
		// zip already exists, entries are added to it rather than replacing it.
		ZipFile zipFile = open(zip, password);
		try {
			long total = 0;
			for (String path : paths) {
				// The total uses the same directorySize values that the later awaits use as
				// shares, so the shares add up to the total.
				total += FileManager.directorySize(new File(path));
			}
			begin(total);
			for (String path : paths) {
				File f = new File(path);
				if (f.isDirectory()) {
					// addFolder stores the folder under its own name, so "pics" gives entries such
					// as "pics/a.txt".
					zipFile.addFolder(f, parameters);
				} else {
					zipFile.addFile(f, parameters);
				}
				// A failed add stops the remaining paths and returns 11.
				if (!await(zipFile, FileManager.directorySize(f))) {
					return 11;
				}
			}
			return 10;
		} catch (IOException e) {
			return 11;
		} finally {
			close(zipFile);
		}
	}

	// ---- zip4j plumbing ----

	/** Opens zip for a zip4j job that runs on a daemon thread while this thread follows it. */
	private static ZipFile open(String zip, String password) {
		ZipFile zipFile = password == null ? new ZipFile(zip) : new ZipFile(zip,
				password.toCharArray());
		// UTF-8 is used for entry names, both written and read, matching listEntries.
		zipFile.setCharset(StandardCharsets.UTF_8);
		// Operations return at once and run on a thread from the factory below, so each must be
		// followed by await.
		zipFile.setRunInThread(true);
		zipFile.setThreadFactory(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread thread = new Thread(r, "zip");
				// Daemon threads cannot keep the process alive if a job is still running.
				thread.setDaemon(true);
				return thread;
			}
		});
		return zipFile;
	}

	private void begin(long total) {
		progressMonitor.total = total;
		progressMonitor.done = 0;
		// ProgressTracker keeps any total a caller already set, while progressMonitor always takes
		// this job's total.
		ProgressTracker.setTotalIfUnset(total);
	}

	/**
	 * Waits for the running zip4j job, passing its progress on; size is the job's share of the
	 * total. Returns true when it succeeded.
	 */
	private boolean await(ZipFile zipFile, long size) {
		ProgressMonitor monitor = zipFile.getProgressMonitor();
		long counted = 0;
		boolean busy = true;
		while (busy) {
			// The state is read before the progress count, so the pass that sees the job finished
			// still picks up its last bytes.
			busy = monitor.getState() == ProgressMonitor.State.BUSY;
			// The count is capped at size, so one job never advances more than its share; for
			// example, size 500 with 520 completed counts 500.
			long work = Math.min(size, monitor.getWorkCompleted());
			if (work > counted) {
				advance(work - counted);
				counted = work;
			}
			if (busy) {
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					// An interrupt cancels the job; polling goes on until zip4j leaves BUSY, and
					// the result is then not SUCCESS.
					monitor.setCancelAllTasks(true);
				}
			}
		}
		boolean ok = monitor.getResult() == ProgressMonitor.Result.SUCCESS;
		// On success any remainder is added, so the shares always reach the job's size; for
		// example, size 4000 with 3900 seen adds 100.
		if (ok && size > counted) {
			advance(size - counted);
		}
		return ok;
	}

	private void advance(long n) {
		progressMonitor.done += n;
		ProgressTracker.addDone(n);
	}

	private static void close(ZipFile zipFile) {
		try {
			// Shutting down the executor lets its daemon thread end.
			if (zipFile.getExecutorService() != null) {
				zipFile.getExecutorService().shutdown();
			}
			zipFile.close();
		} catch (IOException e) {
			// nothing left to release
		}
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		// The Resources argument is not used.
		FileManager.postNotification(context, title, message);
	}
}
