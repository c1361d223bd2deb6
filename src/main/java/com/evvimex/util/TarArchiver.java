/*
 * Creates and unpacks tar archives with commons-compress and reports each outcome to its pack or
 * unpack listener. extract and createTar open the files, seed ProgressTracker and wrap the file
 * streams in FileManager.counting. The static untar and writeTar only move data between streams
 * that the caller opens and closes. The Context is not kept.
 */
package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listener.TarPackListener;
import com.evvimex.listener.TarUnpackListener;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Tar archives (commons-compress): extract and create, on the calling thread. */
public class TarArchiver {

	/**
	 * The slots are separate, so one archiver can hold an unpack listener and a pack listener at
	 * once.
	 */
	private TarUnpackListener unpackListener;
	private TarPackListener packListener;

	public TarArchiver(Context context) {
	}

	public void setListener(TarUnpackListener listener) {
		this.unpackListener = listener;
	}

	public void setListener(TarPackListener listener) {
		this.packListener = listener;
	}

	/**
	 * Clears whichever slot holds this exact object; an object registered in both slots is removed
	 * from both.
	 */
	public void removeListener(Object listener) {
		if (listener == unpackListener) {
			unpackListener = null;
		}
		if (listener == packListener) {
			packListener = null;
		}
	}

	/** Extracts tar into destDir and reports untarResult. */
	public void extract(String tar, String destDir) {
		boolean ok;
		try {
			// The total is the archive's file size, so progress is measured in archive bytes,
			// headers and padding included.
			ProgressTracker.setTotalIfUnset(new File(tar).length());
			InputStream in = FileManager.counting(new FileInputStream(tar));
			try {
				ok = untar(in, new File(destDir));
			} finally {
				// The finally block also closes the stream when untar throws; that IOException
				// then reports false.
				in.close();
			}
		} catch (IOException e) {
			ok = false;
		}
		if (unpackListener != null) {
			unpackListener.untarResult(ok);
		}
	}

	/** Writes the tar stream in into destDir; false when it holds no entry. */
	static boolean untar(InputStream in, File destDir) throws IOException {
		// tarIn is not closed here, because the caller owns in and closes it.
		TarArchiveInputStream tarIn = new TarArchiveInputStream(in);
		// The folder is made even for an archive with no entries, which then reports false.
		destDir.mkdirs();
		boolean any = false;
		TarArchiveEntry entry;
		while ((entry = tarIn.getNextEntry()) != null) {
			any = true;
			File target = new File(destDir, entry.getName());
			// Entries that are neither a folder nor a regular file, such as links, are skipped but
			// still make the result true.
			if (entry.isDirectory()) {
				target.mkdirs();
			} else if (entry.isFile()) {
				target.getParentFile().mkdirs();
				// tarIn signals end of stream at the end of the current entry, so the copy takes
				// only this file's bytes.
				FileManager.copyStream(tarIn, new FileOutputStream(target));
				// This keeps the archived modification time on the extracted file.
				target.setLastModified(entry.getModTime().getTime());
			}
		}
		return any;
	}

	/** Writes src (a file or a folder tree) into destDir/<name>.tar and reports packTarResult. */
	public void createTar(String src, String destDir) {
		boolean ok;
		File source = new File(src);
		try {
			// The total comes from FileManager.directorySize of the source, which is a file or a
			// whole tree.
			ProgressTracker.setTotalIfUnset(FileManager.directorySize(source));
			// For src ".../notes.txt" the archive is destDir/notes.txt.tar, and FileOutputStream
			// replaces any existing file with that name.
			OutputStream out = new FileOutputStream(new File(destDir, source.getName() + ".tar"));
			try {
				writeTar(source, out);
			} finally {
				out.close();
			}
			// This is reached only when writeTar and the close both succeeded.
			ok = true;
		} catch (IOException e) {
			ok = false;
		}
		if (packListener != null) {
			packListener.packTarResult(ok);
		}
	}

	/** Writes src as a tar stream (long names in POSIX form) to out, without closing out. */
	static void writeTar(File src, OutputStream out) throws IOException {
		if (!src.exists()) {
			throw new IOException("missing " + src);
		}
		TarArchiveOutputStream tarOut = new TarArchiveOutputStream(out);
		// The POSIX modes store names longer than 100 characters and sizes of 8 GiB or more in PAX
		// headers instead of failing.
		tarOut.setLongFileMode(TarArchiveOutputStream.LONGFILE_POSIX);
		tarOut.setBigNumberMode(TarArchiveOutputStream.BIGNUMBER_POSIX);
		addEntry(tarOut, src, src.getName());
		// finish writes the end-of-archive blocks but leaves out open for the caller to close.
		tarOut.finish();
	}

	private static void addEntry(TarArchiveOutputStream tarOut, File f, String name)
			throws IOException {
		// A trailing slash marks a folder entry.
		TarArchiveEntry entry = new TarArchiveEntry(f.isDirectory() ? name + "/" : name);
		entry.setModTime(f.lastModified());
		if (f.isFile()) {
			// The size must be set before putArchiveEntry; folder entries keep size 0.
			entry.setSize(f.length());
		}
		tarOut.putArchiveEntry(entry);
		if (f.isFile()) {
			InputStream in = FileManager.counting(new FileInputStream(f));
			try {
				byte[] buffer = new byte[65536];
				int n;
				while ((n = in.read(buffer)) > 0) {
					tarOut.write(buffer, 0, n);
				}
			} finally {
				in.close();
			}
		}
		// The entry is closed before recursing, so each folder entry comes before its content.
		tarOut.closeArchiveEntry();
		File[] children = f.isDirectory() ? f.listFiles() : null;
		if (children != null) {
			for (File child : children) {
				// Entry paths grow from the source name: a folder "pics" holding a.txt gives
				// "pics/" and then "pics/a.txt".
				addEntry(tarOut, child, name + "/" + child.getName());
			}
		}
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		FileManager.postNotification(context, title, message);
	}
}
