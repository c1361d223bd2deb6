/*
 * Drives the encrypted-zip progress dialog from a handler loop. Each message reads
 * ProgressTracker's shared static counters, recomputes percent and schedules the next message.
 * encryptingStarted and completed carry the phase from one message to the next. The loop depends
 * on MainView.mProgressDialog staying set.
 */
package com.evvimex;

import android.os.Handler;
import android.os.Message;

import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

/**
 * Polls ProgressTracker every 100 ms. Secondary progress tracks the first phase, and primary
 * progress tracks the encrypting phase.
 */
class EncryptionProgressHandler extends Handler {
		
		/**
		 * Set once, at the first reading of 100 or more, and never cleared by this handler.
		 */
		boolean encryptingStarted;
		/**
		 * Set by the first 0 reading after the switch, and gates primary progress.
		 */
		boolean completed;	
		/**
		 * parent.view.mProgressHandler receives each next poll.
		 */
		final ProgressDialogStarter parent;

		EncryptionProgressHandler(ProgressDialogStarter parent) {
			this.parent = parent;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (MainView.mProgressDialog != null) {
				// The first reading of 100 or more switches to the encrypting phase. The
				// encrypting phase then fills the bar and changes the title.
				if (ProgressTracker.percent >= 100 && !encryptingStarted) {
					MainView.mProgressDialog
							.setSecondaryProgress(100);
					encryptingStarted = true;
					MainView.mProgressDialog
							.setTitle(MainView.mainView
									.getResources()
									.getString(
											R.string.encrypting_zip));

				}
				try {
					// For example, 5000 bytes done at 100 bytes per percent gives 50. An integer
					// zero divisor throws, and percent then reads as 0.
					ProgressTracker.percent = (int) (ProgressTracker.bytesDone / ProgressTracker.bytesPerPercent);
				} catch (ArithmeticException ex) {
					ProgressTracker.percent = 0;
				}
				// Before the switch, every reading moves only the secondary bar.
				if (!encryptingStarted) {
					MainView.mProgressDialog
							.setSecondaryProgress(ProgressTracker.percent);
				} else if (encryptingStarted && completed) {
					// From the message after completed is set, each reading moves the primary bar,
					// e.g. a reading of 30 shows 30.
					MainView.mProgressDialog.setProgress(ProgressTracker.percent);
				} else if (encryptingStarted && !completed
						&& ProgressTracker.percent == 0) {
					// A reading that isn't 0 before completed is set changes neither bar.
					completed = true;
				}
				// Polling continues for as long as the dialog field is non-null.
				parent.view.mProgressHandler.sendEmptyMessageDelayed(0, 100);

			}
		}
	}
