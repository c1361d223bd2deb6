/*
 * Runnable that sets the root-mount label and toggle button from the given mount flags, tagging
 * the button with the current mode.
 */
package com.evvimex;

import android.view.View;

import com.xnzs.evvimex.R;

class MountStateUpdater implements Runnable {

	final MainView mainView;
	final boolean mounted;
	final boolean writable;
	final boolean hidden;

	MountStateUpdater(MainView view, boolean mounted, boolean writable, boolean hidden) {
		this.mainView = view;
		this.mounted = mounted;
		this.writable = writable;
		this.hidden = hidden;
	}

	@Override
	public void run() {
		// Both views are made visible first, so that the hidden flag below can still remove them.
		mainView.rootPermissionText.setVisibility(View.VISIBLE);
		mainView.rootPermissionButton.setVisibility(View.VISIBLE);
		/*
		 * Mounted as read-write.
		 */
		if (mounted && writable) {
			// Read-write: the button offers a read-only remount and is tagged "RW".
			mainView.rootPermissionText.setText(R.string.mounted_as_read_write);
			mainView.rootPermissionButton.setText(R.string.mount_r_o);
			mainView.rootPermissionButton.setTag("RW");
		} else if (mounted && !writable) {
			mainView.rootPermissionText.setText(R.string.mounted_as_read_only);
			mainView.rootPermissionButton.setText(R.string.mount_r_w);
			mainView.rootPermissionButton.setTag("RO");
		}
		// If not mounted, the text and tag keep their earlier values; hidden removes both views
		// from the layout in every case.
		if (hidden) {
			mainView.rootPermissionText.setVisibility(View.GONE);
			mainView.rootPermissionButton.setVisibility(View.GONE);
		}
	}
}
