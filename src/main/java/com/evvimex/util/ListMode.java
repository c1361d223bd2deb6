/*
 * Names the two sources that the file view can list from.
 */
package com.evvimex.util;

/** What the file view lists: the local files or the cloud. */
public enum ListMode {
	NORMAL, CLOUD
}
