/*
 * BZipExtractor calls unpackBZipResult once per extract call, with true on success.
 */
package com.evvimex.listeners;

/** Receives the results of rar and bzip2 extractions. */
public interface RarBzipUnpackListener {
	void unrarResult(boolean status);

	void unpackBZipResult(boolean status);
}
