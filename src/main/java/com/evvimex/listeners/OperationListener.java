package com.evvimex.listeners;

/** The same listener as com.evvimex.listener.OperationListener, under the name MainView implements. */
public interface OperationListener extends com.evvimex.listener.OperationListener {
}
