package com.evvimex;

import android.content.DialogInterface;

import com.evvimex.util.ViewState;

class ViewStateResetListener implements DialogInterface.OnClickListener {

	final MainView view;
	
	

	ViewStateResetListener (MainView view) {
		this.view = view;
	}

	/**
	 * Any button ends the multi-select encrypted zip, or otherwise returns the main view to
	 * neutral state. The button index is ignored.
	 */
	public void onClick(DialogInterface dialog, int which) {
		if (MainView.viewState == ViewState.PACK_ENCRY_ZIP_STATE)
			view.refreshAfterOperation();
		else
			MainView.viewState = ViewState.NEUTRAL_STATE;
	}
}
