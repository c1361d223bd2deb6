/*
 * Wraps commons-compress gzip streams. extract decompresses one file through decompress. compress
 * writes either a single file or, through TarArchiver.writeTar, a whole folder into one gzip
 * stream. Both run on the calling thread, count bytes into ProgressTracker through
 * FileManager.counting, and report a boolean to whichever listener is set. decompress is also used
 * by BZipExtractor with its own format name.
 */
package com.evvimex.util;

import android.content.Context;
import android.content.res.Resources;

import com.evvimex.listener.GzipPackListener;
import com.evvimex.listener.GzipUnpackListener;

import org.apache.commons.compress.compressors.CompressorException;
import org.apache.commons.compress.compressors.CompressorStreamFactory;
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gzip (commons-compress) on the calling thread: extract a .gz/.gzip/.tgz file, compress a file,
 * or a folder as a tar stream.
 */
public class GzipArchiver {

	private GzipUnpackListener unpackListener;
	private GzipPackListener packListener;

	public GzipArchiver(Context context) {
	}

	/**
	 * setListener and setUnpackListener write the same field, so the last call wins.
	 */
	public void setListener(GzipUnpackListener listener) {
		this.unpackListener = listener;
	}

	public void setUnpackListener(GzipUnpackListener listener) {
		this.unpackListener = listener;
	}

	public void setPackListener(GzipPackListener listener) {
		this.packListener = listener;
	}

	/**
	 * Compares by identity, so one object registered for both roles is cleared from both.
	 */
	public void removeListener(Object listener) {
		if (listener == unpackListener) {
			unpackListener = null;
		}
		if (listener == packListener) {
			packListener = null;
		}
	}

	/**
	 * Writes the content of gz into destDir, named without .gz/.gzip; x.tgz gives x.tar. Reports
	 * unpackGZipResult.
	 */
	public void extract(String gz, String destDir) {
		File source = new File(gz);
		boolean ok = decompress(CompressorStreamFactory.GZIP, source, destDir,
				unpackedName(source.getName()));
		if (unpackListener != null) {
			unpackListener.unpackGZipResult(ok);
		}
	}

	/**
	 * Writes the content of source, compressed in format (a CompressorStreamFactory name), to
	 * destDir/name, counting the compressed bytes read. False when that fails.
	 */
	static boolean decompress(String format, File source, String destDir, String name) {
		try {
			// The total is the compressed file size, and only compressed bytes read from source
			// are counted, so total and done measure the same input.
			ProgressTracker.setTotalIfUnset(source.length());
			// The true argument makes the factory read concatenated compressed streams to the end
			// instead of stopping after the first one.
			InputStream in = new CompressorStreamFactory(true).createCompressorInputStream(format,
					FileManager.counting(new FileInputStream(source)));
			try {
				// The folder is created only after the input opened, so a bad source header
				// creates no folder. An existing output file of the same name is overwritten.
				new File(destDir).mkdirs();
				FileManager.copyStream(in, new FileOutputStream(new File(destDir, name)));
			} finally {
				in.close();
			}
			return true;
		} catch (IOException | CompressorException e) {
			// A missing source raises FileNotFoundException, an IOException, so it also yields
			// false.
			return false;
		}
	}

	/** The name of the unpacked file: without .gz/.gzip, .tgz becomes .tar, else name.out. */
	static String unpackedName(String name) {
		// Matching ignores case but keeps the original case. Logs.TGZ gives Logs.tar, a.gzip gives
		// a, a.tar.gz gives a.tar, and b.txt gives b.txt.out.
		String lower = name.toLowerCase();
		if (lower.endsWith(".tgz")) {
			return name.substring(0, name.length() - 4) + ".tar";
		} else if (lower.endsWith(".gzip")) {
			return name.substring(0, name.length() - 5);
		} else if (lower.endsWith(".gz")) {
			return name.substring(0, name.length() - 3);
		}
		return name + ".out";
	}

	/** Gzips src into dst (a folder goes in as a tar stream). Reports packGZipResult. */
	public void compress(String src, String dst) {
		boolean ok;
		File source = new File(src);
		try {
			// For a single file, counting() later adds the same uncompressed bytes as they are
			// read, matching this total.
			ProgressTracker.setTotalIfUnset(FileManager.directorySize(source));
			OutputStream out = new GzipCompressorOutputStream(new FileOutputStream(dst));
			if (source.isDirectory()) {
				try {
					TarArchiver.writeTar(source, out);
				} finally {
					// Closing the gzip stream writes its trailer, so it is closed even when
					// writing the tar fails.
					out.close();
				}
			} else {
				InputStream in = FileManager.counting(new FileInputStream(source));
				try {
					// copyStream closes out, which finishes the gzip stream; the input is closed
					// below.
					FileManager.copyStream(in, out);
				} finally {
					in.close();
				}
			}
			ok = true;
		} catch (IOException e) {
			ok = false;
		}
		if (packListener != null) {
			packListener.packGZipResult(ok);
		}
	}

	public void showNotification(Resources resources, Context context, String title, String message) {
		FileManager.postNotification(context, title, message);
	}
}
