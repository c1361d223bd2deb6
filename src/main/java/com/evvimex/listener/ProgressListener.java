package com.evvimex.listener;

/** A tar creation listener (see TarPackListener). */
public interface ProgressListener extends TarPackListener {
}
