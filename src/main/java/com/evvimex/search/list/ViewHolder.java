/*
 * Caches a row's label and icon views, looking each one up by id on first request and returning
 * the same view afterwards.
 */
package com.evvimex.search.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xnzs.evvimex.R;

class ViewHolder {

	View row;
	TextView label = null;
	ImageView icon;

	ViewHolder(View row) {
		this.row = row;
	}

	TextView getLabel() {
		if (label == null) {
			label = (TextView) row.findViewById(R.id.label);
		}

		return (label);
	}

	ImageView getIcon() {
		if (icon == null) {
			icon = (ImageView) row.findViewById(R.id.imageView);
		}

		return (icon);
	}

}
