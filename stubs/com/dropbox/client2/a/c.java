// Stand-in for the Dropbox SDK (not the SDK): reading or writing the cloud folder failed (the
// role of a network error).
package com.dropbox.client2.a;

public class c extends a {

	public c(String message) {
		super(message);
	}
}
