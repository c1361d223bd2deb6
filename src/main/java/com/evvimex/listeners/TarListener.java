package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.TarListener, under the name MainView implements. */
public interface TarListener extends com.evvimex.listener.TarListener {
}
