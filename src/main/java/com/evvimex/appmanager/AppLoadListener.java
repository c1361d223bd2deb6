/*
 * Single callback; both loaders call it with true after publishing the list.
 */
package com.evvimex.appmanager;

/**
 * Told when the list of installed apps has been loaded.
 */
public interface AppLoadListener {

	void appsLoaded(boolean successful);
}
