// Stand-in for the Dropbox SDK (not the SDK): a transfer that was stopped part way. The
// local-folder cloud does not throw it; callers catch it.
package com.dropbox.client2.a;

public class j extends a {

	public j(String message) {
		super(message);
	}
}
