/*
 * Turns drag-and-drop on or off in whichever file view is active. The toolbar button image is then
 * set from the new state that changeDragState returns.
 */
package com.evvimex;

import android.view.View;

import com.xnzs.evvimex.R;

class DragToggleListener implements View.OnClickListener {

	final MainView view;
	
	

	DragToggleListener(MainView view) {
		this.view = view;
	}

	public void onClick(View v) {
		// In icon mode the grid view is toggled; otherwise the list view is.
		if (view.isListIconMode) {
			if (view.unzipGView.changeDragState()) {
				view.dragDropButton.setImageResource(R.drawable.drag);
			} else {
				view.dragDropButton.setImageResource(R.drawable.no_drag);
			}
		} else {
			if (view.unzipLView.changeDragState()) {
				view.dragDropButton.setImageResource(R.drawable.drag);
			} else {
				view.dragDropButton.setImageResource(R.drawable.no_drag);
			}
		}
	}
}
