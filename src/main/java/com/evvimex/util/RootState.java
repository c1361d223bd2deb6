/*
 * Runs privileged shell commands through su, to change file modes and to remount the filesystem
 * that holds a path. Each command looks su up again and starts it as a separate process. Its
 * output is read to the end before the call returns, and failures are silent.
 */
package com.evvimex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Root access through the su command. enabled is true when an executable su is found on PATH;
 * commands run as "su -c <command>" and block until they end.
 */
public class RootState {

	/**
	 * This is computed once, when the class loads. An su that appears later is not reflected here,
	 * though run looks for it again on every call.
	 */
	public static boolean enabled = findSu() != null;

	private static File findSu() {
		String path = System.getenv("PATH");
		if (path == null) {
			return null;
		}
		// The first PATH directory that holds an executable file named su wins; empty PATH entries
		// are skipped.
		for (String dir : path.split(File.pathSeparator)) {
			File su = new File(dir, "su");
			if (dir.length() > 0 && su.isFile() && su.canExecute()) {
				return su;
			}
		}
		return null;
	}

	/** Runs chmod with the given mode (e.g. 755) on path. */
	public void chmod(int mode, String path) {
		// The mode is written out in decimal. So 755 gives "chmod 755", but the Java literal 0755
		// is octal, equals 493, and would give "chmod 493".
		run("chmod " + mode + " " + quote(path));
	}

	/** Remounts the mount that holds path read-write (readWrite) or read-only. */
	public void remount(String path, boolean readWrite) {
		String mountPoint = mountPointOf(path);
		if (mountPoint != null) {
			run("mount -o remount," + (readWrite ? "rw" : "ro") + " " + quote(mountPoint));
		}
	}

	/** The longest mount point in /proc/mounts that holds path. */
	static String mountPointOf(String path) {
		String best = null;
		try {
			// The canonical form resolves symlinks and "..", so the prefix test compares real
			// paths.
			String canonical = new File(path).getCanonicalPath();
			BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					// Each line is device, mount point, type, options and so on; only the second
					// field is used.
					String[] fields = line.split(" ");
					if (fields.length < 2) {
						continue;
					}
					// /proc/mounts writes a space as \040; undoing that lets mount points that
					// contain spaces match.
					String mountPoint = fields[1].replace("\\040", " ");
					// "/" always holds the path, and the added "/" suffix keeps "/data" from
					// matching "/data2". For "/data/app/x", both "/" and "/data" hold it, and
					// "/data" wins because it is longer.
					boolean holds = canonical.equals(mountPoint) || mountPoint.equals("/")
							|| canonical.startsWith(mountPoint + "/");
					if (holds && (best == null || mountPoint.length() > best.length())) {
						best = mountPoint;
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// On a read error, the mount point found so far is returned, which may be null.
			return best;
		}
		return best;
	}

	private static String quote(String s) {
		// The argument is wrapped in single quotes for the shell, and each ' becomes '\'' so it
		// cannot end the quoting. For example, it's becomes 'it'\''s'.
		return "'" + s.replace("'", "'\\''") + "'";
	}

	private static void run(String command) {
		File su = findSu();
		if (su == null) {
			return;
		}
		try {
			Process process = new ProcessBuilder(su.getAbsolutePath(), "-c", command)
					.redirectErrorStream(true).start();
			// stdin is closed so su reads no input. stdout is drained so the process cannot block
			// on a full pipe before waitFor.
			process.getOutputStream().close();
			while (process.getInputStream().read() >= 0) {
				// drain
			}
			process.waitFor();
		} catch (IOException e) {
			// su could not run: nothing changed
		} catch (InterruptedException e) {
			// This restores the interrupt flag for the caller.
			Thread.currentThread().interrupt();
		}
	}
}
