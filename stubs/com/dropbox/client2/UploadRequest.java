// Stand-in for the Dropbox SDK (not the SDK): an upload prepared by Api.a(path, in, length,
// listener); a() performs it.
package com.dropbox.client2;

import java.io.InputStream;

public class UploadRequest {

	final Api api;
	final String path;
	final InputStream in;
	final long length;
	final ProgressListener listener;

	UploadRequest(Api api, String path, InputStream in, long length, ProgressListener listener) {
		this.api = api;
		this.path = path;
		this.in = in;
		this.length = length;
		this.listener = listener;
	}

	/** Writes the stream to the path (replacing a file there). */
	public void a() throws com.dropbox.client2.a.a {
		api.write(path, in, length, listener);
	}
}
