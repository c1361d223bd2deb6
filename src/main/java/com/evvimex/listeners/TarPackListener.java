package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.TarPackListener, under the name MainView implements. */
public interface TarPackListener extends com.evvimex.listener.TarPackListener {
}
