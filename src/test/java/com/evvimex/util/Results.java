/*
 * Implements every listener and callback interface of the util workers so that a single object can
 * be registered with all of them. Each method appends its status to one shared list, which tests
 * compare whole against an expected List of Objects.
 */
package com.evvimex.util;

import com.evvimex.listener.GzipPackListener;
import com.evvimex.listener.GzipUnpackListener;
import com.evvimex.listener.OperationListener;
import com.evvimex.listener.TarPackListener;
import com.evvimex.listener.TarUnpackListener;
import com.evvimex.listener.UnzipListener;
import com.evvimex.listeners.FileManagerCallback;
import com.evvimex.listeners.FileManagerListener;
import com.evvimex.listeners.RarBzipUnpackListener;

import java.util.ArrayList;
import java.util.List;

/** Test helper: records every result any util worker reports, in order. */
class Results implements UnzipListener, OperationListener, TarUnpackListener, TarPackListener,
		GzipPackListener, GzipUnpackListener, RarBzipUnpackListener, FileManagerListener,
		FileManagerCallback {

	/**
	 * Holds a mix of Integer and Boolean values, so tests build the expected list with an (Object)
	 * cast.
	 */
	final List<Object> all = new ArrayList<Object>();

	/**
	 * Throws IndexOutOfBoundsException when nothing has been recorded.
	 */
	Object last() {
		return all.get(all.size() - 1);
	}

	/**
	 * int statuses box to Integer and boolean ones to Boolean, so an expected 1 never equals a
	 * recorded true.
	 */
	public void unzipResult(int status) { all.add(status); }
	public void zipActionResult(int status) { all.add(status); }
	public void untarResult(boolean status) { all.add(status); }
	public void packTarResult(boolean status) { all.add(status); }
	public void packGZipResult(boolean status) { all.add(status); }
	public void unpackGZipResult(boolean status) { all.add(status); }
	public void unrarResult(boolean status) { all.add(status); }
	public void unpackBZipResult(boolean status) { all.add(status); }
	public void fileManagerResult(int status) { all.add(status); }
}
