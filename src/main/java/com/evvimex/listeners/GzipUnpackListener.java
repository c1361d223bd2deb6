package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.GzipUnpackListener, under the name MainView implements. */
public interface GzipUnpackListener extends com.evvimex.listener.GzipUnpackListener {
}
