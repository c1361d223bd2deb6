package com.evvimex.search;

import android.widget.Toast;

import com.evvimex.util.FileManager;
import com.xnzs.evvimex.R;

/**
 * The Class SearchCompleteTask.
 */
@SuppressWarnings("rawtypes")
class SearchCompleteTask implements Runnable {
	
	/** Reference to the desired task. */
	final SearchTask task;

	/**
	 * Instantiates a new search complete task.
	 *
	 * @param task the task
	 */
	SearchCompleteTask(SearchTask task) {
		this.task = task;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {
		// hide progress dialog
		task.activity.progressDialog.cancel();
		// notify user how much files are found
		int files = 0;
		// Runs on the UI thread via activity.handler. showProgress sets progressDialog before the
		// search starts. Null results, meaning no search ran, count as 0 files.
		if (FileManager.searchResults != null) {
			files = FileManager.searchResults.size();
		}
		String filesFound = task.activity.getResources().getString(R.string.files);
		Toast.makeText(task.activity, files + " " + filesFound,
				Toast.LENGTH_LONG).show();
	}
}
