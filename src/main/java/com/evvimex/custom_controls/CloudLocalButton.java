/*
 * Adds no behaviour to ToggleButton; the two-argument constructor lets a layout inflate it, and
 * DropboxClient.checkAuth clicks it to show the cloud list.
 */
package com.evvimex.custom_controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 
 * Switch between the cloud list (checked) and the local file list (unchecked)
 * 
 */
public class CloudLocalButton extends ToggleButton {

	public CloudLocalButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
