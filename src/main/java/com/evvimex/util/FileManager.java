/*
 * Builds sorted folder listings, serves cached file-type icons and size or space texts, and runs
 * copy, move, delete and APK backup on the calling thread. The static settings fields steer
 * listing and sorting for every instance. Copy paths feed ProgressTracker: a byte total is set
 * first from directorySize, and each byte read through counting() is added as done. Results go out
 * as integer codes, through report() or straight to the listener given to deleteFiles and
 * addFiles. Media changes are passed to MediaIndexer after each operation.
 */
package com.evvimex.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;

import com.evvimex.MainView;
import com.evvimex.appmanager.AppInfo;
import com.evvimex.appmanager.packlist.AppsListView;
import com.evvimex.callback.FileManagerCallback;
import com.evvimex.dimens.FileListItem;
import com.evvimex.listeners.FileManagerListener;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists folders and runs the file operations of the file views: copy, move, delete, app backup.
 * Each operation reports exactly one result code: to the callback when one is set, else to the
 * listener. Codes: 20/21 single copy, 30/31 delete, 40/41 multiple move, 60/61 multiple copy and
 * app backup, 50/51 files added (no toast).
 */
public class FileManager {

	// Settings, written from the preferences by MainView.
	public static boolean ascendingOrder = true;
	public static boolean showHidden = true;
	public static boolean iconMode;
	public static boolean useFileRow = true;
	public static String sortType = "default";
	public static String listType = "detailed_list";
	public static String viewMode = "detailed_list";

	/** The result of the last search. */
	public static Collection<File> searchResults;

	/**
	 * Scaled icons keyed by drawable id, shared by all instances and guarded by synchronizing on
	 * the map itself.
	 */
	private static final Map<Integer, Bitmap> icons = new HashMap<Integer, Bitmap>();
	private static final long GB = 1024L * 1024L * 1024L;

	/** Results of the properties dialog's background counts; -1 while still counting. */
	public volatile long folderSize = -1;
	public volatile int fileCount = -1;

	private final Context context;
	private FileManagerListener listener;
	private FileManagerCallback callback;

	public FileManager(Context context) {
		this.context = context;
	}

	public void setListener(FileManagerListener listener) {
		this.listener = listener;
	}

	public void setCallback(FileManagerCallback callback) {
		this.callback = callback;
	}

	/**
	 * The callback wins over the listener. With neither set, the code is dropped silently.
	 */
	private void report(int code) {
		if (callback != null) {
			callback.fileManagerResult(code);
		} else if (listener != null) {
			listener.fileManagerResult(code);
		}
	}

	// ---- Listing ----

	/**
	 * Lists a folder. Element 0 is the folder itself (the ".." row) unless it is the file-system
	 * root; then come the children: folders first, sorted by sortType, hidden ones only with
	 * showHidden.
	 */
	public List<File> listFiles(String path) {
		List<File> result = new ArrayList<File>();
		File dir = new File(path);
		// getParent is null only for a root path, so a root listing has no ".." entry.
		if (dir.getParent() != null) {
			result.add(dir);
		}
		File[] children = dir.listFiles();
		// listFiles gives null for an unreadable or missing folder. The result then holds only the
		// ".." entry, or nothing at the root.
		if (children == null) {
			return result;
		}
		List<File> files = new ArrayList<File>();
		for (File child : children) {
			if (showHidden || !child.getName().startsWith(".")) {
				files.add(child);
			}
		}
		// The comparator is built on each call, so it reflects the current sortType and
		// ascendingOrder.
		Collections.sort(files, comparator());
		result.addAll(files);
		return result;
	}

	/**
	 * Name sort mixes folders and files, while every other sortType puts folders first. Size
	 * counts folders as 0 bytes. Ties in size or date fall back to case-insensitive name order. An
	 * unknown sortType behaves like default: name order with folders first.
	 */
	private static Comparator<File> comparator() {
		final String sort = sortType == null ? "default" : sortType;
		final boolean foldersFirst = !sort.equals("name");
		final int direction = ascendingOrder ? 1 : -1;
		return new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				if (foldersFirst && a.isDirectory() != b.isDirectory()) {
					return a.isDirectory() ? -1 : 1;
				}
				int order = 0;
				if (sort.equals("size")) {
					order = Long.compare(a.isDirectory() ? 0 : a.length(),
							b.isDirectory() ? 0 : b.length());
				} else if (sort.equals("date")) {
					order = Long.compare(a.lastModified(), b.lastModified());
				}
				if (order == 0) {
					order = a.getName().compareToIgnoreCase(b.getName());
				}
				// Only the name, size or date order is reversed. The folders-first return above
				// bypasses direction, so folders stay on top in descending order too.
				return direction * order;
			}
		};
	}

	// ---- Icons ----

	/** Empties the icon cache, so that the icons are scaled again to the current icon size. */
	public void initResources(Resources resources) {
		synchronized (icons) {
			icons.clear();
		}
	}

	/**
	 * Folders use the folder drawable, and files use the drawable chosen by the extension in path.
	 * Each drawable is decoded and scaled once, then served from the cache until initResources
	 * clears it. A failed decode returns null and caches nothing, so it is retried on the next
	 * call.
	 */
	public Bitmap getIcon(String path, boolean isDir) {
		int id = isDir ? R.drawable.folder : iconResource(path);
		synchronized (icons) {
			Bitmap icon = icons.get(id);
			if (icon == null) {
				Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), id);
				if (decoded == null) {
					return null;
				}
				// Scaled to a square, so a non-square drawable is stretched to iconSize by
				// iconSize.
				icon = Bitmap.createScaledBitmap(decoded, FileListItem.iconSize,
						FileListItem.iconSize, true);
				icons.put(id, icon);
			}
			return icon;
		}
	}

	public int getIconResource(File f, Resources r) {
		return f.isDirectory() ? R.drawable.folder : iconResource(f.getName());
	}

	/**
	 * Checks the lower-cased name in a fixed order, archives first. Anything unmatched, including
	 * a name without an extension, gets the txt drawable. Locale.US keeps lower-casing stable
	 * under locales such as Turkish.
	 */
	private static int iconResource(String name) {
		String n = name.toLowerCase(Locale.US);
		if (endsWith(n, ".zip", ".rar", ".gz", ".tgz", ".gzip", ".tar", ".bz2", ".bzip2", ".tbz",
				".tbz2")) {
			return R.drawable.file_archive;
		} else if (endsWith(n, ".apk")) {
			return R.drawable.file_apk;
		} else if (endsWith(n, ".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp")) {
			return R.drawable.file_image;
		} else if (endsWith(n, ".mp3", ".ogg", ".wav", ".m4a", ".flac", ".aac", ".mid")) {
			return R.drawable.file_audio;
		} else if (endsWith(n, ".mp4", ".mkv", ".3gp", ".webm", ".avi")) {
			return R.drawable.file_video;
		}
		return R.drawable.txt;
	}

	private static boolean endsWith(String name, String... extensions) {
		for (String extension : extensions) {
			if (name.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	// ---- Information ----

	/** Size (file) or item count (folder). */
	public String getFileInfo(File f) {
		if (f.isDirectory()) {
			// Counts every entry, hidden ones included, whatever showHidden says. An unreadable
			// folder gives null and shows as 0 items.
			String[] names = f.list();
			return (names == null ? 0 : names.length) + " items";
		}
		return formatSize(f);
	}

	/** Date of last change and access. */
	public String getFileDetails(File f) {
		String date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
				.format(new Date(f.lastModified()));
		// Appends r and w flags for the current process's access, with "-" where access is denied,
		// for example "rw" or "r-".
		return date + "  " + (f.canRead() ? "r" : "-") + (f.canWrite() ? "w" : "-");
	}

	public String formatSize(File f) {
		// A folder is summed recursively, which walks its whole tree on the calling thread.
		return formatSize(f.isDirectory() ? directorySize(f) : f.length());
	}

	/**
	 * Picks the largest binary unit the value reaches, with up to two decimals. For example, 1536
	 * gives 1.5 KB, 1048576 gives 1 MB, and 1023 stays 1023 B. The decimal separator follows the
	 * default locale.
	 */
	public String formatSize(long bytes) {
		DecimalFormat format = new DecimalFormat("0.##");
		if (bytes >= GB) {
			return format.format((double) bytes / GB) + " GB";
		} else if (bytes >= 1024 * 1024) {
			return format.format(bytes / (1024.0 * 1024.0)) + " MB";
		} else if (bytes >= 1024) {
			return format.format(bytes / 1024.0) + " KB";
		}
		return bytes + " B";
	}

	/**
	 * Always in GB, so 536870912 bytes gives 0.5.
	 */
	private static String gb(long bytes) {
		return new DecimalFormat("0.##").format((double) bytes / GB);
	}

	public String getFreeGb() {
		return gb(storage().getUsableSpace());
	}

	public String getTotalGb() {
		return gb(storage().getTotalSpace());
	}

	public String getAvailableSpace() {
		return getFreeGb();
	}

	public String getTotalSpace() {
		return getTotalGb();
	}

	private static File storage() {
		return Environment.getExternalStorageDirectory();
	}

	/** Folder and file count of the folder f, or of f's folder when f is a file. */
	public String getFolderSummary(File f) {
		// A null f falls back to the storage root. A file whose parent is null leaves dir null,
		// and both counts stay 0.
		File dir = f == null ? storage() : f.isDirectory() ? f : f.getParentFile();
		int folders = 0;
		int files = 0;
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				// Hidden entries are skipped only when showHidden is off, the same rule listFiles
				// uses.
				if (!showHidden && child.getName().startsWith(".")) {
					continue;
				}
				if (child.isDirectory()) {
					folders++;
				} else {
					files++;
				}
			}
		}
		return folders + " folders, " + files + " files";
	}

	/** Total size of the files under f. */
	public static long directorySize(File f) {
		// A path that is neither a file nor a listable folder, such as a missing one, adds 0.
		if (f.isFile()) {
			return f.length();
		}
		long size = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File child : children) {
				size += directorySize(child);
			}
		}
		return size;
	}

	public static long getFolderSize(File f) {
		return directorySize(f);
	}

	public String getMimeType(String name) {
		return new MimeTypeResolver().getMimeType(name);
	}

	// ---- Operations ----

	/** Copies src (a file or a folder tree) into destDir (or into its folder when it is a file). */
	public void copyItem(File src, File destDir, boolean replace) {
		// When the destination is a file, its folder is used, so copying onto x/a.txt lands in x.
		if (destDir.isFile()) {
			destDir = destDir.getParentFile();
		}
		// The total is the byte size of src, which matches the bytes counting() adds during
		// copyTree.
		ProgressTracker.setTotalIfUnset(directorySize(src));
		File target = new File(destDir, src.getName());
		// Without replace, an existing target reports 21 and copyTree never runs. With replace,
		// files are overwritten and folders merged.
		boolean ok = (replace || !target.exists()) && copyTree(src, target);
		report(ok ? 20 : 21);
	}

	/** Copies each path into dest (or into its folder when it is a file). */
	public void copyFiles(ArrayList<String> paths, File dest, Handler ui) {
		report(copyAll(paths, dest, false) ? 60 : 61);
	}

	/** Moves each path into dest (or into its folder when it is a file). */
	public void moveFiles(ArrayList<String> paths, File dest, Handler ui) {
		report(copyAll(paths, dest, true) ? 40 : 41);
	}

	/**
	 * Goes through each path in order and keeps going after a failure, so it returns false if any
	 * item failed while the others still complete. A move tries renameTo first; if that fails, it
	 * copies and then deletes the source. There is no replace check, so same-named files in dest
	 * are overwritten and folders merged. Each moved source is removed from the media index, and
	 * dest is rescanned once at the end.
	 */
	private boolean copyAll(ArrayList<String> paths, File dest, boolean move) {
		if (dest.isFile()) {
			dest = dest.getParentFile();
		}
		long total = 0;
		for (String path : paths) {
			total += directorySize(new File(path));
		}
		ProgressTracker.setTotalIfUnset(total);
		boolean ok = true;
		MediaIndexer indexer = new MediaIndexer();
		for (String path : paths) {
			File src = new File(path);
			File target = new File(dest, src.getName());
			if (move && src.renameTo(target)) {
				// A rename moves no bytes through counting(), so the moved size is added by hand
				// to keep the done count in step with the total.
				ProgressTracker.addDone(directorySize(target));
			} else if (copyTree(src, target)) {
				if (move && !deleteTree(src)) {
					ok = false;
				}
			} else {
				ok = false;
				// Skips the index removal, because a source that failed to copy is still in place.
				continue;
			}
			if (move) {
				indexer.remove(src.getParent(), src.getName());
			}
		}
		indexer.indexPath(dest.getAbsolutePath());
		return ok;
	}

	/** Copies a file or a folder tree; false when src is missing or target lies inside src. */
	private static boolean copyTree(File src, File target) {
		try {
			// Appending the separator keeps /a/bc from matching /a/b as a prefix. A target equal
			// to src or below it is refused, which stops a folder from being copied into itself
			// without end.
			String source = src.getCanonicalPath() + File.separator;
			if (!src.exists() || (target.getCanonicalPath() + File.separator).startsWith(source)) {
				return false;
			}
			if (src.isDirectory()) {
				if (!target.isDirectory() && !target.mkdirs()) {
					return false;
				}
				boolean ok = true;
				File[] children = src.listFiles();
				if (children == null) {
					// An unreadable source folder fails here after its target folder was already
					// created.
					return false;
				}
				for (File child : children) {
					// &= keeps copying the remaining children after one fails, so as much as
					// possible is copied.
					ok &= copyTree(child, new File(target, child.getName()));
				}
				return ok;
			}
			// Only the input is counted, so progress advances by the bytes read from src.
			InputStream in = counting(new FileInputStream(src));
			try {
				copyStream(in, new FileOutputStream(target));
			} finally {
				in.close();
			}
			// The copy keeps the source's modification time, so date sorting treats both alike;
			// the boolean from setLastModified is not checked.
			target.setLastModified(src.lastModified());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies in to out and closes out (counting(in) counts the bytes in ProgressTracker). */
	static void copyStream(InputStream in, OutputStream out) throws IOException {
		// Closes the output even when a read or write fails, but leaves the input to the caller. A
		// read into a non-empty buffer returns 0 never and -1 at end, so > 0 ends the loop exactly
		// at end of stream.
		try {
			byte[] buffer = new byte[65536];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			out.close();
		}
	}

	/** Wraps in so that every byte read is counted in ProgressTracker. */
	static InputStream counting(InputStream in) {
		// FilterInputStream's read(byte[]) calls the three-argument read, so it is counted too.
		// The -1 at end of stream is never counted, and skipped bytes are not counted.
		return new FilterInputStream(in) {
			@Override
			public int read() throws IOException {
				int b = super.read();
				if (b >= 0) {
					ProgressTracker.addDone(1);
				}
				return b;
			}

			@Override
			public int read(byte[] buffer, int offset, int length) throws IOException {
				int n = super.read(buffer, offset, length);
				if (n > 0) {
					ProgressTracker.addDone(n);
				}
				return n;
			}
		};
	}

	static boolean deleteTree(File f) {
		// Deletes children depth-first without checking their results. The returned value is only
		// whether f itself was removed, which fails while any child remains.
		File[] children = f.isDirectory() ? f.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return f.delete();
	}

	/** Deletes each path (whole trees) and reports 30 or 31 to the given listener. */
	public void deleteFiles(ArrayList<String> paths, FileManagerListener resultListener) {
		boolean ok = true;
		MediaIndexer indexer = new MediaIndexer();
		for (String path : paths) {
			File f = new File(path);
			if (deleteTree(f)) {
				// Only entries that were actually deleted are removed from the media index.
				indexer.remove(f.getParent(), f.getName());
			} else {
				ok = false;
			}
		}
		// Goes straight to resultListener, bypassing both callback and listener.
		resultListener.fileManagerResult(ok ? 30 : 31);
	}

	/** Adds the given paths to the media index and reports 50 (all exist) or 51. */
	public void addFiles(ArrayList paths, FileManagerListener resultListener) {
		boolean ok = true;
		MediaIndexer indexer = new MediaIndexer();
		for (Object path : paths) {
			// Every element must be a String. A missing path makes the result 51 but is still
			// handed to scan, and the loop goes on.
			ok &= new File((String) path).exists();
			indexer.scan((String) path);
		}
		resultListener.fileManagerResult(ok ? 50 : 51);
	}

	/**
	 * Copies the APK of each app (AppInfo) into folderName under the storage root, named after its
	 * package, and reports 60 or 61 once. Runs on the calling thread; the handler is not used.
	 */
	public void backupFiles(ArrayList apps, AppsListView list, String folderName, Handler handler) {
		boolean ok = true;
		// Any exception, such as a package that is no longer installed, ends the whole loop. Later
		// apps are then not backed up, and 61 is reported.
		try {
			File dir = new File(storage(), folderName);
			// The mkdirs result is not checked; if the folder is missing, the copies below fail.
			dir.mkdirs();
			PackageManager pm = context.getPackageManager();
			for (Object app : apps) {
				String packageName = ((AppInfo) app).packageName;
				File apk = new File(pm.getApplicationInfo(packageName, 0).sourceDir);
				// The APK is a plain file, so copyTree copies it directly, overwriting an existing
				// backup of the same name.
				ok &= copyTree(apk, new File(dir, packageName + ".apk"));
			}
		} catch (Exception e) {
			ok = false;
		}
		report(ok ? 60 : 61);
	}

	/** Makes the new backups known to the media index. */
	public void finishBackup(Context activity) {
		// Rescans the whole storage root, not only the backup folder.
		new MediaIndexer().indexPath(storage().getAbsolutePath());
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		postNotification(context, title, message);
	}

	/** Posts a notification whose tap opens MainView. */
	static void postNotification(Context context, String title, String message) {
		// NEW_TASK is needed because the context may not be an activity, and SINGLE_TOP reuses a
		// MainView already on top.
		Intent intent = new Intent(context, MainView.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT
				| (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
		PendingIntent pending = PendingIntent.getActivity(context, 0, intent, flags);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.folder).setContentTitle(title).setContentText(message)
				.setContentIntent(pending).setAutoCancel(true).getNotification();
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (manager != null) {
			// Every call uses notification id 1 and request code 0. A new message therefore
			// replaces the previous one, and FLAG_UPDATE_CURRENT refreshes the shared
			// PendingIntent.
			manager.notify(1, notification);
		}
	}
}
