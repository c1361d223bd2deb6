/*
 * A single boolean callback in which status true means the tar was written.
 */
package com.evvimex.listener;

/** Receives the result of a tar creation. */
public interface TarPackListener {
	void packTarResult(boolean status);
}
