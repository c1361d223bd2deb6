/*
 * A single boolean callback, which TarListener extends without adding methods.
 */
package com.evvimex.listener;

/** Receives the result of a tar extraction. */
public interface TarUnpackListener {
	void untarResult(boolean status);
}
