/*
 * GzipArchiver.extract calls unpackGZipResult once per call, with true when decompression
 * succeeded.
 */
package com.evvimex.listener;

/** Receives the result of a gzip extraction. */
public interface GzipUnpackListener {
	void unpackGZipResult(boolean status);
}
