/*
 * Shows the unpacking-zip progress dialog; `UnzipTask` posts it through `mainView.handler` rather
 * than showing the dialog from its own thread.
 */
package com.evvimex;

import com.xnzs.evvimex.R;

class UnzipStatusUpdate implements Runnable {
	final UnzipTask unzipTask;

	UnzipStatusUpdate(UnzipTask unzipTask) {
		this.unzipTask = unzipTask;
	}

	public void run() {
		String title = unzipTask.mainView.getResources().getString(R.string.unpacking_zip);
		unzipTask.mainView.showProgressDialog(title);

	}
}
