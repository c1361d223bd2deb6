package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.ArchiveListener, under the name MainView implements. */
public interface ArchiveListener extends com.evvimex.listener.ArchiveListener {
}
