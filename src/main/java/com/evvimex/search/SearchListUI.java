/*
 * Shows the files found by a finished search: it applies the app-wide theme, inflates the result
 * layout and passes itself to the SearchListView in that layout.
 */
package com.evvimex.search;

import android.app.Activity;
import android.os.Bundle;

import com.evvimex.search.list.SearchListView;
import com.evvimex.util.ThemeSettings;
import com.xnzs.evvimex.R;

public class SearchListUI extends Activity {

	/**
	 * This activity display list from previously found files
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// set up theme
				if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
					// setTheme runs before super.onCreate and setContentView so the inflated views
					// use it; a theme value that matches none of the four keeps the manifest
					// theme.
					setTheme(R.style.LightTheme);
				} else if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)){
					setTheme(R.style.BlackTheme);
				} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
					setTheme(android.R.style.Theme_Holo_Light);
				} else if (ThemeSettings.theme.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
					setTheme(android.R.style.Theme_Holo);
				}
				
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_list_view);
		SearchListView list = (SearchListView) findViewById(R.id.searchListView);
		list.setSearchListUI(this);		
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
