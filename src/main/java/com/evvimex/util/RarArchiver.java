/*
 * Extracts RAR archives with junrar and reports the outcome to a RarBzipUnpackListener. Both
 * extract methods go through unrar, which picks the wanted headers, sums their unpacked sizes to
 * seed ProgressTracker, then writes each entry under the destination and counts its size as done.
 * The Context passed to the constructor is not kept.
 */
package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listeners.RarBzipUnpackListener;
import com.github.junrar.Archive;
import com.github.junrar.exception.RarException;
import com.github.junrar.rarfile.FileHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * RAR archives (junrar: RAR4, no RAR5) on the calling thread: list, extract all or chosen
 * entries. Entry names use "/" as separator.
 */
public class RarArchiver {

	/**
	 * There is at most one listener, and results are dropped while none is set.
	 */
	private RarBzipUnpackListener listener;

	public RarArchiver(Context context) {
	}

	public void setListener(RarBzipUnpackListener listener) {
		this.listener = listener;
	}

	public void removeListener(Object listener) {
		// The check is by identity, so only the very object that was registered clears the slot.
		if (listener == this.listener) {
			this.listener = null;
		}
	}

	/** The entry names; empty when the archive can't be read. */
	public ArrayList<String> listEntries(String rar) {
		ArrayList<String> names = new ArrayList<String>();
		try {
			Archive archive = new Archive(new File(rar));
			try {
				for (FileHeader header : archive.getFileHeaders()) {
					names.add(name(header));
				}
			} finally {
				archive.close();
			}
		} catch (RarException | IOException | RuntimeException e) {
			// Names read before a failure are dropped, so callers never get a partial list.
			names.clear();
		}
		return names;
	}

	public void extract(String rar, String destDir) {
		// A null names list selects every entry.
		report(unrar(rar, destDir, null));
	}

	/** Extracts the named entries; a folder name takes the folder with its content. */
	public void extractSelected(String rar, String destDir, ArrayList<String> names) {
		report(unrar(rar, destDir, names));
	}

	private void report(boolean ok) {
		if (listener != null) {
			listener.unrarResult(ok);
		}
	}

	private static String name(FileHeader header) {
		// RAR stores names with backslashes. Converting them lets names match the "/"-separated
		// names that callers pass, and lets File build subfolders.
		return header.getFileName().replace('\\', '/');
	}

	private static boolean unrar(String rar, String destDir, List<String> names) {
		try {
			Archive archive = new Archive(new File(rar));
			try {
				List<FileHeader> chosen = new ArrayList<FileHeader>();
				long total = 0;
				for (FileHeader header : archive.getFileHeaders()) {
					if (isChosen(name(header), names)) {
						chosen.add(header);
						total += header.getFullUnpackSize();
					}
				}
				// This seeds the totals only where the job left them unset, so a caller's own
				// total is kept.
				ProgressTracker.setTotalIfUnset(total);
				File dest = new File(destDir);
				// The folder is created up front, so it exists even when nothing ends up chosen.
				dest.mkdirs();
				for (FileHeader header : chosen) {
					File target = new File(dest, name(header));
					if (header.isDirectory()) {
						target.mkdirs();
						continue;
					}
					// Parents are made for each file because a file entry need not follow an entry
					// for its folder.
					target.getParentFile().mkdirs();
					OutputStream out = new FileOutputStream(target);
					try {
						archive.extractFile(header, out);
					} finally {
						out.close();
					}
					// Progress is counted after each entry is fully written, so it moves in
					// whole-entry steps.
					ProgressTracker.addDone(header.getFullUnpackSize());
				}
				// Matching no entry counts as failure, for example when a selected name is not in
				// the archive.
				return !chosen.isEmpty();
			} finally {
				archive.close();
			}
		} catch (RarException | IOException | RuntimeException e) {
			return false;
		}
	}

	private static boolean isChosen(String name, List<String> names) {
		if (names == null) {
			return true;
		}
		for (String n : names) {
			// A name counts with or without a trailing slash. Both "docs" and "docs/" take "docs"
			// and "docs/a.txt", but not "docs2/x".
			String folder = n.endsWith("/") ? n : n + "/";
			if (name.equals(n) || name.startsWith(folder)) {
				return true;
			}
		}
		return false;
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		// The Resources argument is not used.
		FileManager.postNotification(context, title, message);
	}
}
