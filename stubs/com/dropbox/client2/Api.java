// Stand-in for the Dropbox SDK (not the SDK): the "cloud" is a local folder (root); every request
// lists, reads, writes, moves, copies or deletes there. Signing in is a plain stand-in that always
// succeeds; requests made while signed out are refused with status 401.
package com.dropbox.client2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.dropbox.client2.a.h;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Api {

	private final File root;
	private boolean linked;

	public Api(File root) {
		this.root = root;
		root.mkdirs();
	}

	public boolean isLinked() {
		return linked;
	}

	/** The sign-in stand-in: accepted at once. */
	public void link() {
		linked = true;
	}

	/** "a//b/" becomes "/a/b"; the root is "/". */
	static String normalize(String path) {
		path = ("/" + path).replaceAll("/+", "/");
		return path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
	}

	private File existing(String path) throws h {
		if (!linked) {
			throw new h(401, "not signed in");
		}
		File file = new File(root, normalize(path));
		if (!file.exists()) {
			throw new h(404, path);
		}
		return file;
	}

	private k entry(String path, File file) {
		return new k(normalize(path), file.isDirectory());
	}

	/** The entries of a folder, in no particular order. */
	public ArrayList<k> list(String path) throws com.dropbox.client2.a.a {
		File[] files = existing(path).listFiles();
		ArrayList<k> entries = new ArrayList<k>();
		if (files != null) {
			for (File file : files) {
				entries.add(entry(path + "/" + file.getName(), file));
			}
		}
		return entries;
	}

	/** A thumbnail of a stored image, at most size pixels on its longer side, in the format. */
	public InputStream a(String path, o size, n format) throws com.dropbox.client2.a.a {
		File file = existing(path);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);
		int longer = Math.max(options.outWidth, options.outHeight);
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, longer / size.size);
		Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
		if (bitmap == null || longer <= 0) {
			throw new h(415, path);
		}
		float scale = Math.min(1f, (float) size.size / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format.format, 100, out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/** Prepares an upload of length bytes from in to path; the request's a() performs it. */
	public UploadRequest a(String path, InputStream in, long length, ProgressListener listener)
			throws com.dropbox.client2.a.a {
		existing("/");
		return new UploadRequest(this, normalize(path), in, length, listener);
	}

	void write(String path, InputStream in, long length, ProgressListener listener)
			throws com.dropbox.client2.a.a {
		File file = new File(existing("/"), path);
		if (length > root.getUsableSpace()) {
			throw new com.dropbox.client2.a.b(path);
		}
		file.getParentFile().mkdirs();
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[65536];
				long done = 0;
				int read;
				while ((read = in.read(buffer)) > 0) {
					out.write(buffer, 0, read);
					done += read;
					if (listener != null) {
						listener.onProgress(done, length);
					}
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new com.dropbox.client2.a.c(e.toString());
		}
	}

	/** Writes the stored file at path to out. */
	public void getFile(String path, OutputStream out) throws com.dropbox.client2.a.a {
		File file = existing(path);
		try {
			InputStream in = new FileInputStream(file);
			try {
				pipe(in, out);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new com.dropbox.client2.a.c(e.toString());
		}
	}

	/** Deletes a file, or a folder with all it holds. */
	public void delete(String path) throws com.dropbox.client2.a.a {
		if (!deleteTree(existing(path))) {
			throw new com.dropbox.client2.a.c("could not delete " + path);
		}
	}

	public void move(String from, String to) throws com.dropbox.client2.a.a {
		File source = existing(from);
		File target = free(to);
		if (!source.renameTo(target)) {
			throw new com.dropbox.client2.a.c("could not move " + from);
		}
	}

	/** Copies a file, or a folder with all it holds. */
	public void copy(String from, String to) throws com.dropbox.client2.a.a {
		File source = existing(from);
		File target = free(to);
		try {
			copyTree(source, target);
		} catch (IOException e) {
			throw new com.dropbox.client2.a.c(e.toString());
		}
	}

	/** A link to the stored file (a file:// URL, since the cloud is a local folder). */
	public String share(String path) throws com.dropbox.client2.a.a {
		return Uri.fromFile(existing(path)).toString();
	}

	private File free(String path) throws h {
		File file = new File(existing("/"), normalize(path));
		if (file.exists()) {
			throw new h(403, path + " exists");
		}
		file.getParentFile().mkdirs();
		return file;
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return file.delete();
	}

	private static void copyTree(File source, File target) throws IOException {
		if (source.isDirectory()) {
			target.mkdirs();
			for (File child : source.listFiles()) {
				copyTree(child, new File(target, child.getName()));
			}
			return;
		}
		InputStream in = new FileInputStream(source);
		try {
			OutputStream out = new FileOutputStream(target);
			try {
				pipe(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	private static void pipe(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[65536];
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
		}
	}
}
