// Stand-in for the Dropbox SDK (not the SDK): the base of the errors of the local-folder cloud.
package com.dropbox.client2.a;

public class a extends Exception {

	public a(String message) {
		super(message);
	}
}
