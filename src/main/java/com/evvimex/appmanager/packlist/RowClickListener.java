/*
 * Turns a tap on any row into a call to the app manager's backup / uninstall / launch menu. The
 * row's position is looked up from the tapped view at the moment of the tap.
 */
package com.evvimex.appmanager.packlist;

import android.view.View;
import android.widget.CheckBox;

/**
 * A tap on a row opens the backup / uninstall / launch menu for that row.
 */
class RowClickListener implements View.OnClickListener {

	final PackListAdapter adapter;

	RowClickListener(PackListAdapter adapter, CheckBox checkBox) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		// The checkbox tag is not set on private rows, so the position is taken from the list.
		adapter.listView.appManager.backupUninstallMenu(adapter.listView.getPositionForView(view));
	}
}
