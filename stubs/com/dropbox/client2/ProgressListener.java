// Stand-in for the Dropbox SDK (not the SDK): told how far an upload has come.
package com.dropbox.client2;

public abstract class ProgressListener {

	public abstract void onProgress(long bytes, long total);
}
