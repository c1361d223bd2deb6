/*
 * Launches MainView once without answering the licence dialog, then prints the path title, the
 * texts of each file row and the texts of any dialog still showing, as a quick look at the first
 * screen without assertions.
 */
package com.evvimex;

import static com.evvimex.TestSupport.*;

import android.app.AlertDialog;

import com.xnzs.evvimex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric and prints its first screen:
 * mvn -B test -Dtest=StartMain -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {

	@Test
	public void start() {
		// Creates the storage root so the first listing has a folder to show.
		storageRoot();
		MainView main = launch(null).get();
		System.out.println("Title: " + texts(main.findViewById(R.id.txtPathPhone)));
		for (String row : rows(fileList(main))) {
			System.out.println("Row: " + row);
		}
		AlertDialog dialog = latestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()).replace("\n", " "));
		}
	}
}
