/*
 * Dismisses the dialog it belongs to when the button is pressed.
 */
package com.evvimex.appmanager;

import android.content.DialogInterface;

/**
 * OK of the About dialog: closes it.
 */
class AboutOkListener implements DialogInterface.OnClickListener {

	AboutOkListener(AppManagerMain activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
