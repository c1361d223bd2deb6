// Stand-in for the Dropbox SDK (not the SDK): an upload larger than the free space of the
// cloud folder.
package com.dropbox.client2.a;

public class b extends a {

	public b(String message) {
		super(message);
	}
}
