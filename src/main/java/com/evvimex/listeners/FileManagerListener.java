/*
 * Even codes mean success and the odd code after each one means failure; FileManager sends them.
 */
package com.evvimex.listeners;

/**
 * Receives the result of a FileManager operation: 20/21 single copy, 30/31 delete, 40/41 multiple
 * move, 60/61 multiple copy.
 */
public interface FileManagerListener {
	void fileManagerResult(int status);
}
