/*
 * Relays drag moves and the final drop from the file view to the places list and MainView.
 */
package com.evvimex;

import java.io.File;

/**
 * Carries a drag out of the file view to the tablet places list: the place under the pointer is
 * highlighted, and the drop goes to MainView.handleDragAndDrop. x and y are relative to the file
 * view, as handleDragAndDrop expects.
 */
class DragListener {

	final MainView view;

	DragListener(MainView view) {
		this.view = view;
	}

	void onDrag(int x, int y) {
		// The places list's width is added to x before the item under the pointer is looked up.
		view.foldersListView.highlightItem(view.foldersListView.getWidth() + x, y);
	}

	void onDrop(File source, int x, int y) {
		// Highlights are cleared before the drop is handled.
		view.foldersListView.cleanSelections();
		view.handleDragAndDrop(source, x, y);
	}
}
