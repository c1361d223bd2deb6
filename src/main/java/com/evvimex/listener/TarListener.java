package com.evvimex.listener;

/** A tar extraction listener (see TarUnpackListener). */
public interface TarListener extends TarUnpackListener {
}
