/*
 * Adds no behaviour to ToggleButton; DropboxClient checks it in checkAuth when one exists, and
 * layouts inflate it through the two-argument constructor.
 */
package com.evvimex.custom_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 
 * Toolbar toggle of the cloud: checked while signed in with the cloud open
 * 
 */
public class ToggleBtn extends ToggleButton {

	public ToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
