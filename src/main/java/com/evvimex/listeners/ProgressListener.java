package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.ProgressListener, under the name MainView implements. */
public interface ProgressListener extends com.evvimex.listener.ProgressListener {
}
