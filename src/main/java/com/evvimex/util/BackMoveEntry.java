/*
 * Plain mutable record with public fields and no checks, so any field may be left unset.
 */
package com.evvimex.util;

import java.io.File;

/** One step of the browsing history that Back returns to. */
public class BackMoveEntry {
	public File file;
	public int level;
	public int position;
	public String path;
}
