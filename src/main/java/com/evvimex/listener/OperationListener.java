/*
 * Status is an int code, not a flag, so one callback can carry several error kinds.
 */
package com.evvimex.listener;

/** Receives the result of a zip creation: 10 done, anything else an error. */
public interface OperationListener {
	void zipActionResult(int status);
}
