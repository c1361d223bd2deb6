package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.GzipPackListener, under the name MainView implements. */
public interface GzipPackListener extends com.evvimex.listener.GzipPackListener {
}
