// Stand-in for the Dropbox SDK (not the SDK): one entry (file or folder) of the local-folder
// cloud.
package com.dropbox.client2;

public class k {

	/** The entry's path in the cloud, starting with "/". */
	public String g;
	public boolean isDir;

	public k(String path, boolean isDir) {
		this.g = path;
		this.isDir = isDir;
	}

	public String getPath() {
		return g;
	}

	public String fileName() {
		return g.substring(g.lastIndexOf('/') + 1);
	}
}
