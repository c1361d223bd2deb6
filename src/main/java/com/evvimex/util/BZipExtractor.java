package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listeners.ResultListenerD;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Extracts bzip2 files (commons-compress) on the calling thread. */
public class BZipExtractor {

	private ResultListenerD listener;

	public BZipExtractor(Context context) {
	}

	public void setListener(ResultListenerD listener) {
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
		boolean ok;
		File source = new File(bz2);
		try {
			ProgressTracker.setTotalIfUnset(source.length());
			InputStream in = new BZip2CompressorInputStream(FileManager.counting(
					new FileInputStream(source)), true);
			try {
				new File(destDir).mkdirs();
				FileManager.copyStream(in, new FileOutputStream(new File(destDir,
						unpackedName(source.getName()))));
			} finally {
				in.close();
			}
			ok = true;
		} catch (IOException e) {
			ok = false;
		}
		if (listener != null) {
			listener.unpackBZipResult(ok);
		}
	}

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
