package com.evvimex.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/** The MIME type of a file, from its extension; the any-type pattern when unknown. */
public class MimeTypeResolver {

	/**
	 * These are fallback pairs of a lowercase extension and its type, consulted only when
	 * MimeTypeMap has no answer.
	 */
	private static final String[][] TYPES = { { "txt", "text/plain" }, { "log", "text/plain" },
			{ "html", "text/html" }, { "htm", "text/html" }, { "xml", "text/xml" },
			{ "jpg", "image/jpeg" }, { "jpeg", "image/jpeg" }, { "png", "image/png" },
			{ "gif", "image/gif" }, { "bmp", "image/bmp" }, { "mp3", "audio/mpeg" },
			{ "ogg", "audio/ogg" }, { "wav", "audio/x-wav" }, { "mp4", "video/mp4" },
			{ "3gp", "video/3gpp" }, { "mkv", "video/x-matroska" }, { "webm", "video/webm" },
			{ "pdf", "application/pdf" }, { "zip", "application/zip" },
			{ "rar", "application/x-rar-compressed" }, { "gz", "application/x-gzip" },
			{ "tar", "application/x-tar" }, { "bz2", "application/x-bzip2" },
			{ "apk", "application/vnd.android.package-archive" } };

	public String getMimeType(String fileName) {
		// Only the text after the last dot counts, so "data.txt.gz" gives "gz". A name with no dot
		// has no extension.
		int dot = fileName.lastIndexOf('.');
		if (dot < 0) {
			return "*/*";
		}
		// Locale.US keeps lowercasing the same whatever the device language, so "PNG" matches the
		// table's "png".
		String extension = fileName.substring(dot + 1).toLowerCase(Locale.US);
		String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		if (type != null) {
			return type;
		}
		for (String[] entry : TYPES) {
			if (entry[0].equals(extension)) {
				return entry[1];
			}
		}
		return "*/*";
	}
}
