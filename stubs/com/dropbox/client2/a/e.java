// Stand-in for the Dropbox SDK (not the SDK): any other failure of a request. The local-folder
// cloud does not throw it; callers catch it.
package com.dropbox.client2.a;

public class e extends a {

	public e(String message) {
		super(message);
	}
}
