package com.evvimex.listener;

/** A zip extraction listener (see UnzipListener). */
public interface ArchiveListener extends UnzipListener {
}
