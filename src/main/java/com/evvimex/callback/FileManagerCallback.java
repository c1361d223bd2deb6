/*
 * A one-method callback that hands an int result code back to its caller.
 */
package com.evvimex.callback;

/** Receives the result of a FileManager operation (see listeners.FileManagerListener for the codes). */
public interface FileManagerCallback {
	void fileManagerResult(int result);
}
