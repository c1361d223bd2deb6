/*
 * Builds a tar archive from the item selected in the active view, which is `unzipGView` when
 * `isListIconMode` is true and `unzipLView` otherwise. A fresh `TarArchiver` is created with the
 * static `MainView.mainView` as its listener, and a progress dialog is shown. The job is then
 * sized in `ProgressTracker`, and `createTar` writes into the view's extract-to folder.
 */
package com.evvimex;

import com.evvimex.listener.TarPackListener;
import com.evvimex.util.FileManager;
import com.evvimex.util.ProgressTracker;
import com.evvimex.util.TarArchiver;
import com.xnzs.evvimex.R;

import java.io.File;

class CreateTarTask implements Runnable {
	final MainMenuListener holder;
	CreateTarTask(MainMenuListener listener) {
	  holder =listener;
	}
	public void run() {
		
		holder.view.tarExtractor = new TarArchiver(holder.view);
		holder.view.tarExtractor.setListener((TarPackListener)MainView.mainView);
		
		String toastText = holder.view.getResources().getString(R.string.creating_tar); 
		holder.view.showProgressDialog(toastText);
		ProgressTracker.reset();
		File sourceFile = null;
		if (holder.view.isListIconMode) {
			sourceFile =  new File(holder.view.unzipGView.getSelectedFile().getAbsolutePath());
		} else {
			sourceFile = new File(holder.view.unzipLView.getSelectedFile().getAbsolutePath());
		}
		
		// A file is measured with `length()` and a folder with `FileManager.getFolderSize`. The
		// size is added to `totalSize` rather than assigned, so it builds on whatever `reset()`
		// left.
		if (sourceFile.isFile()) {
			ProgressTracker.totalSize += sourceFile.length();
		} else {
			ProgressTracker.totalSize += FileManager.getFolderSize(sourceFile);
		}
		try {
		    // Integer division: a 250000-byte source gives 2500 bytes per percent.
		    ProgressTracker.bytesPerPercent = ProgressTracker.totalSize/100;
		} catch (ArithmeticException e) {
			ProgressTracker.bytesPerPercent = 1;
		}
		if (holder.view.isListIconMode) {
			holder.view.tarExtractor.createTar(holder.view.unzipGView.getSelectedFile().getAbsolutePath(), holder.view.unzipGView.getExtractToFolder());
		} else {
			holder.view.tarExtractor.createTar(holder.view.unzipLView.getSelectedFile().getAbsolutePath(), holder.view.unzipLView.getExtractToFolder());
		}	
		
		
	}
}
