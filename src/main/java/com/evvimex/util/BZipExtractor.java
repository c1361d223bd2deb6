/*
 * Decompresses a bzip2 file through GzipArchiver.decompress, choosing the output name from the
 * input's extension. It then reports the boolean result to at most one listener. The context
 * argument is not kept, and removeListener clears the listener only when it is given that same
 * object.
 */
package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listeners.RarBzipUnpackListener;

import org.apache.commons.compress.compressors.CompressorStreamFactory;

import java.io.File;

/** Extracts bzip2 files (commons-compress) on the calling thread. */
public class BZipExtractor {

	private RarBzipUnpackListener listener;

	public BZipExtractor(Context context) {
	}

	public void setListener(RarBzipUnpackListener listener) {
		this.listener = listener;
	}

	public void removeListener(Object listener) {
		if (listener == this.listener) {
			this.listener = null;
		}
	}

	/**
	 * Writes the content of bz2 into destDir, named without .bz2/.bzip2; .tbz/.tbz2 become .tar.
	 * Reports unpackBZipResult.
	 */
	public void extract(String bz2, String destDir) {
		File source = new File(bz2);
		boolean ok = GzipArchiver.decompress(CompressorStreamFactory.BZIP2, source, destDir,
				unpackedName(source.getName()));
		if (listener != null) {
			listener.unpackBZipResult(ok);
		}
	}

	/**
	 * Matching ignores case but keeps the original case. For example, Data.TBZ2 becomes Data.tar,
	 * x.bz2 becomes x, and notes.txt becomes notes.txt.out.
	 */
	static String unpackedName(String name) {
		String lower = name.toLowerCase();
		for (String extension : new String[] { ".tbz2", ".tbz" }) {
			if (lower.endsWith(extension)) {
				return name.substring(0, name.length() - extension.length()) + ".tar";
			}
		}
		for (String extension : new String[] { ".bzip2", ".bz2" }) {
			if (lower.endsWith(extension)) {
				return name.substring(0, name.length() - extension.length());
			}
		}
		return name + ".out";
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		FileManager.postNotification(context, title, message);
	}
}
