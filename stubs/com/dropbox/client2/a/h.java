// Stand-in for the Dropbox SDK (not the SDK): a request refused with an HTTP-like status b
// (401 not signed in, 403 the target exists, 404 no such entry, 415 not an image).
package com.dropbox.client2.a;

public class h extends a {

	public final int b;

	public h(int status, String message) {
		super(status + " " + message);
		this.b = status;
	}
}
