package com.evvimex.cloud;

import com.dropbox.client2.k;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * A cloud account behind the cloud list: sign-in and the folder listings already fetched
 * 
 */
public abstract class CloudService {

	/** True once signed in and the cloud was opened. */
	public boolean busy;
	/** Listings already fetched, by folder path (no trailing "/"). */
	public final HashMap<String, ArrayList<k>> cachedPaths = new HashMap<String, ArrayList<k>>();

	/** Opens the cloud list, signing in first if needed. */
	public abstract void checkAuth();

	/** Called when the activity pauses. */
	public abstract void connect();

	/** Called when the activity resumes. */
	public abstract void unlink();
}
