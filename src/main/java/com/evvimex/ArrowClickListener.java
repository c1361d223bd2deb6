/*
 * Toggles the toolbar between shown and faded when the title arrow is clicked, keeping the current
 * state as an Integer tag on the arrow image view.
 */
package com.evvimex;

import android.view.View;

import com.xnzs.evvimex.R;

class ArrowClickListener implements View.OnClickListener {

	final MainView mainView;

	ArrowClickListener(MainView view) {
		this.mainView = view;
	}

	@Override
	public void onClick(View v) {
		// Tag 0 switches to the up arrow, fades from 1.0 to 0.0 and sets tag 1; tag 1 does the
		// reverse.
		if ((Integer)mainView.titleImageView.getTag() == 0) {
			mainView.titleImageView.setImageResource(R.drawable.uparrow);
			mainView.titleImageView.setTag(Integer.valueOf(1));
			mainView.fadeToolbar(1.0f, 0.0f, 800);
		} else if ((Integer)mainView.titleImageView.getTag() == 1) {
			mainView.titleImageView.setImageResource(R.drawable.downarrow);
			mainView.titleImageView.setTag(Integer.valueOf(0));
			mainView.fadeToolbar(0.0f, 1.0f, 800);
		}
	}
}
