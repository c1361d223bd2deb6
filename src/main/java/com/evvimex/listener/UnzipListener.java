/*
 * Status is an int code, so one callback separates full success, partial success and each error
 * kind.
 */
package com.evvimex.listener;

/** Receives the result of a zip extraction: 0 done, 2 chosen entries done, 3/5 error, 4 encrypted without password. */
public interface UnzipListener {
	void unzipResult(int status);
}
