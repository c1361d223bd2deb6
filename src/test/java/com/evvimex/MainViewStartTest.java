/*
 * Tests MainView's first start and its options menu: the licence dialog and its acceptance, the
 * About dialog's rate button, the exit item and every theme on phone and tablet sizes. Each test
 * launches the activity through TestSupport and then clicks menu items by id or presses dialog
 * buttons.
 */
package com.evvimex;

import static com.evvimex.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.xnzs.evvimex.R;

import java.io.File;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** J1 start and licence, J21 About, J22 Exit, J23 themes. */
@RunWith(RobolectricTestRunner.class)
public class MainViewStartTest {

	@Test
	public void licenceThenStorageRootIsListed() {
		File root = storageRoot();
		new File(root, "Alpha").mkdirs();
		MainView main = launch(null).get();
		AlertDialog licence = latestDialog();
		assertTrue(licence.isShowing());
		licence.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Accepting stores false under eula_; the default of true means a missing key counts as
		// not accepted.
		assertFalse(prefs().getBoolean("eula_", true));
		assertEquals(root.getAbsolutePath(), ((TextView) main.findViewById(R.id.txtPathPhone)).getText().toString());
		String rows = rows(fileList(main)).toString();
		assertTrue(rows, rows.contains("Alpha"));

		// A later start opens no new dialog, so the latest dialog is still the licence.
		startMain();
		assertSame(licence, latestDialog());
	}

	@Test
	public void backOnLicenceFinishes() {
		MainView main = launch(null).get();
		// Backing out of the licence dialog closes the activity.
		latestDialog().onBackPressed();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aboutHasOkAndRateOpensStore() {
		MainView main = startMain().get();
		shadowOf(main).clickMenuItem(1);
		AlertDialog about = latestDialog();
		assertTrue(about.isShowing());
		assertNotNull(about.getButton(AlertDialog.BUTTON_POSITIVE));
		// The negative button is the rate action, which starts an activity on the store link for
		// this package.
		about.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
	}

	@Test
	public void exitEndsTheProcess() {
		MainView main = startMain().get();
		int[] status = {-1};
		// Permits every permission check but records the exit code and throws instead of exiting,
		// so the exit item cannot end the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit");
			}
		});
		try {
			shadowOf(main).clickMenuItem(6);
		} catch (SecurityException expected) {
		} finally {
			// Always restored, even if the click throws something else.
			System.setSecurityManager(null);
		}
		// status starts at -1, so a pass needs exit to have been called with 0.
		assertEquals(0, status[0]);
	}

	@Test
	public void everyThemeStartsAndOpensItsMenu() {
		setPref("change_default_theme", false);
		for (String size : new String[] {"normal", "large"}) { // phone, then tablet
			// normal gives a phone layout, large a tablet one.
			RuntimeEnvironment.setQualifiers(size);
			for (String theme : new String[] {"holo_dark", "holo_light", "black", "light"}) {
				setPref("theme_setting", theme);
				MainView main = startMain().get();
				Menu menu = new RoboMenu(main);
				assertTrue(main.onCreateOptionsMenu(menu));
				main.onPrepareOptionsMenu(menu);
				assertNotNull(theme, menu.findItem(1));
				// Item 11 must exist only on tablet sizes with a holo theme.
				assertEquals(size + " " + theme, size.equals("large") && theme.startsWith("holo"), menu.findItem(11) != null);
				main.finish();
			}
		}
	}
}
