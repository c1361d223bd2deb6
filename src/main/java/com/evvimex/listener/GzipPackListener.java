/*
 * GzipArchiver.compress calls packGZipResult once per call, with true when the write succeeded.
 */
package com.evvimex.listener;

/** Receives the result of a gzip compression. */
public interface GzipPackListener {
	void packGZipResult(boolean status);
}
