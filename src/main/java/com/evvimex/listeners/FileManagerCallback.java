package com.evvimex.listeners;

/** The same callback as com.evvimex.callback.FileManagerCallback, under the name MainView implements. */
public interface FileManagerCallback extends com.evvimex.callback.FileManagerCallback {
}
