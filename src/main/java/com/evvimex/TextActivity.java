/*
 * Shows a text file in a scrollable TextView, in the theme chosen in ThemeSettings. Reading
 * happens on a worker thread.
 */
package com.evvimex;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

/**
 * The text viewer for ACTION_VIEW of text/plain: TextFileLoader reads the file named by the
 * intent's data on a worker thread and posts its content to textView through handler.
 */
public class TextActivity extends Activity {

	/**
	 * Created in onCreate on the UI thread, so runnables the loader posts through it run where the
	 * TextView may be changed.
	 */
	Handler handler;
	/**
	 * Starts empty and is filled once the loader posts the text.
	 */
	TextView textView;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The theme must be set before super.onCreate to take effect, as on the other screens.
		if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
			this.setTheme(R.style.LightTheme);
		} else if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)) {
			this.setTheme(R.style.BlackTheme);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
			this.setTheme(android.R.style.Theme_Holo_Light);
		} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
			this.setTheme(android.R.style.Theme_Holo);
		}

		super.onCreate(savedInstanceState);
		textView = new TextView(this);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(textView);
		setContentView(scrollView);
		handler = new Handler();
		// The intent must carry data with a path: a missing data URI makes getData() return null,
		// and this line then throws.
		new Thread(new TextFileLoader(this, getIntent().getData().getPath())).start();
	}
}
