/*
 * Background thread that fills a list view's adapter with one item per file. It then posts two UI
 * runnables: one at once, and a refresh after the same delay. A class-wide loading flag makes any
 * second loader return at once while one is running. With root enabled and an unreadable file
 * outside the SD-card folder, it chmods the path and lists the files again before it reports read
 * and write access to the main view.
 */
package com.evvimex;

import com.evvimex.dimens.FileListAdapter;
import com.evvimex.dimens.FileListItem;
import com.evvimex.util.FileManager;
import com.evvimex.util.RootState;
import com.xnzs.evvimex.R;

import java.io.File;

class ListFileListLoader extends Thread {

	final UnZIPListView view;
	final boolean restoreSelection;
	final boolean forceReload;
	final int delay;
	final String path;

	ListFileListLoader(UnZIPListView view, String path, int delay,
			boolean forceReload, boolean restoreSelection) {
		super();
		this.view = view;
		this.path = path;
		this.delay = delay;
		this.forceReload = forceReload;
		this.restoreSelection = restoreSelection;
	}

	public void run() {
		// Checked and set in one step, so two loaders can't both pass.
		synchronized (UnZIPListView.class) {
			if (UnZIPListView.loading) {
				return;
			}
			UnZIPListView.loading = true;
		}
		if (view.file != null && !view.isSDCardFolder(view.file) && RootState.enabled) {
			if (!view.file.canRead()) {
				MainView.root.chmod(755,
						view.file.getAbsolutePath());
				// For a directory its own contents are listed; for a plain file its parent's
				// contents are listed.
				if (view.file.isDirectory()) {
					view.fileList = view.fileManager.listFiles(view.file
							.getAbsolutePath());
				} else {
					view.fileList = view.fileManager.listFiles(view.file
							.getParent());
				}
			}
			view.mainView.showRootTxtButton(
					view.file.canRead(), view.file.canWrite(),
					false);
		} else {
			// Outside the root case, both access flags go to showRootTxtButton as false.
			if (view.mainView != null) {
				view.mainView.showRootTxtButton(false, false, true);
			}
		}

		// An empty path keeps the current list. Otherwise the previous list is saved first so that
		// new entries can be marked.
		if (!path.equals("")) {
			view.oldFileList = view.fileList;
			view.fileList = view.fileManager
					.listFiles(path);
		}
		try {
			Thread.sleep(delay);
		} catch (InterruptedException e) {

			e.printStackTrace();
		}
		boolean isEmptyYet = true;
		view.fla = new FileListAdapter(view.getContext());
		boolean listMode = true;
		// Only "detailed_list" turns listMode off. "icons" drops the info and details text and
		// sets the shared iconMode flag.
		if (FileManager.viewMode.equals("detailed_list")) {
			listMode = false;
		} else {
			listMode = true;
		}
		boolean dontShowDetails = false;
		if (FileManager.viewMode.equals("icons")) {
			dontShowDetails = true;
			FileManager.iconMode = true;
		} else {
			dontShowDetails = false;
			FileManager.iconMode = false;
		}
		for (File file : view.fileList) {
			// At a non-zero level, the first entry that has a parent is turned into the ".." item
			// instead of a normal row.
			if (isEmptyYet && view.level != 0 && file.getParent() != null) {
				// adding ".." to go back
				String fileString = MainView.mainView.getResources().getString(
						R.string.parent_folder);

				FileListItem item = listMode ? new FileListItem(view.parentFolderIcon, "", "",
						fileString, false, false, false) : new FileListItem(
						view.parentFolderIcon, " ", view.fileManager.getFileInfo(file),
						fileString, false, false, false);
				view.fla.addItem(item);
			} else {
				boolean markNew = false;
				// The two lists are compared only when both start with the same path and no forced
				// reload was asked for. A file that is missing from the old list then gets markNew
				// true.
				if (view.oldFileList != null && view.oldFileList.size() > 0
						&& view.oldFileList.get(0).getAbsolutePath()
								.equals(view.fileList.get(0).getAbsolutePath())
						&& !forceReload) {
					markNew = !view.oldFileList.contains(file);
				}
				FileListItem item = (listMode && !dontShowDetails) ? new FileListItem(
						view.fileManager.getIcon(file.getAbsolutePath(), file
								.isDirectory()), file.getName(), view.fileManager
								.getFileInfo(file), "", false, markNew, listMode)
						: dontShowDetails ? new FileListItem(view.fileManager
								.getIcon(file.getAbsolutePath(), file
										.isDirectory()), file.getName(), "",
								"", false, markNew, listMode) : new FileListItem(
								view.fileManager.getIcon(file.getAbsolutePath(), file
										.isDirectory()), file.getName(),
								view.fileManager.getFileInfo(file),
								view.fileManager.getFileDetails(file), false, markNew, listMode);
				view.fla.addItem(item);
			}
			isEmptyYet = false;
		}
		if (view.getHandler() != null) {
			view.getHandler().post(new ListLoadedRunnable(this));
			view.getHandler().postDelayed(new ListRefreshRunnable(this), delay);

		}
		// Cleared only after both runnables are posted, so the next loader can run from here on.
		UnZIPListView.loading = false;
	}

}
