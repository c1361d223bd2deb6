/*
 * Runs on the UI thread to turn a blocked extraction into a password request.
 */
package com.evvimex;

/**
 * Posted by UnzipTask when the zip needs a password. extractCancelled tells DecryptZipRunnable
 * that this "extract to" run goes to getExtractToFolder(), and the password dialog (14) opens.
 */
class ExtractionBlockedTask implements Runnable {
	final UnzipTask unzipTask;

	ExtractionBlockedTask(UnzipTask unzipTask) {
		this.unzipTask = unzipTask;
	}

	public void run() {
		// The flag is set before the dialog opens, so it is in place once the password is given.
		unzipTask.mainView.extractCancelled = true;
		unzipTask.mainView.fileDialogs(14);
	}
}
