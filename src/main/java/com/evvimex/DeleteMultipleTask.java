package com.evvimex;

import com.evvimex.util.ViewState;

import java.util.ArrayList;

class DeleteMultipleTask implements Runnable {

	final MainView mainView;

	DeleteMultipleTask(MainView view) {
		this.mainView = view;
	}

	@Override
	public void run() {
		// The state is set and pushed before deleting, so it is already current while deleteFiles
		// runs.
		MainView.viewState = ViewState.DELETE_MULTIPLE;
		mainView.viewStateStack.push(MainView.viewState);
		if (mainView.isListIconMode) {
			final ArrayList<String> fileList2 = mainView.unzipGView.getFilesToPack(false);
			mainView.fileManager.deleteFiles(fileList2, MainView.mainView);
		} else {
			final ArrayList<String> fileList2 = mainView.unzipLView.getFilesToPack(false);
			mainView.fileManager.deleteFiles(fileList2, MainView.mainView);
		}
	}
}
