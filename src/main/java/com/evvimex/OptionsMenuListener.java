/*
 * Handles the options dialog by item position: 0 opens the current source file as an Android
 * package through an ACTION_VIEW intent, and 1 to 4 call the same MainView actions as the context
 * menu.
 */
package com.evvimex;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

/**
 * Performs the operations for the corresponding dialog item clicked by the
 * user.
 * 
 */
class OptionsMenuListener implements DialogInterface.OnClickListener {

	final MainView mainView;

	OptionsMenuListener(MainView mainView) {
		this.mainView = mainView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			if (mainView.isListIconMode) {
				intent.setDataAndType(Uri.parse("file://"
						+ mainView.unzipGView.getUNZIPSourceFilePath()),
						"application/vnd.android.package-archive");
			} else {
				intent.setDataAndType(Uri.parse("file://"
						+ mainView.unzipLView.getUNZIPSourceFilePath()),
						"application/vnd.android.package-archive");
			}
			// If no installed app can handle the intent, the exception is caught and a toast is
			// shown instead.
			try {
				mainView.startActivity(intent);
			} catch (final ActivityNotFoundException e) {
				mainView.showToast(R.string.no_intent_handler,
						Toast.LENGTH_LONG);
			}
		} else if (which == 1) {
			mainView.extractZipHere();
		} else if (which == 2) {
			if (MainView.viewState == ViewState.NEUTRAL_STATE) {
				mainView.beginUnzipMode();
			}
		} else if (which == 3) {
			mainView.viewZipEntries();
		} else if (which == 4) {
			mainView.shareCurrentFile();
		}
	}
}
