/*
 * Runnable that records the delete-multiple view state and deletes the files selected in the
 * active explorer view.
 */
package com.evvimex;

import com.evvimex.util.ViewState;

class DeleteMultipleTask implements Runnable {

	final MainView mainView;

	DeleteMultipleTask(MainView view) {
		this.mainView = view;
	}

	@Override
	public void run() {
		// The state is stored in the shared static field and pushed on the stack before
		// deleteFiles runs.
		MainView.viewState = ViewState.DELETE_MULTIPLE;
		mainView.viewStateStack.push(MainView.viewState);
		if (mainView.isListIconMode) {
			mainView.fileManager.deleteFiles(mainView.unzipGView.getFilesToPack(false), MainView.mainView);
		} else {
			mainView.fileManager.deleteFiles(mainView.unzipLView.getFilesToPack(false), MainView.mainView);
		}
	}
}
