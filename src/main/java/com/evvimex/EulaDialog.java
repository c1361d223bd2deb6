/*
 * Shows a license dialog when a default-preference flag is set, and the flag counts as true when
 * it is absent. showEula then builds a dialog with an OK button and an accept listener that
 * receives the preferences. Cancelling the dialog calls onCancel, which closes the host activity.
 * When the flag is false, no dialog is shown and ITKSvc.a is called instead.
 */
package com.evvimex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.avg.toolkit.ITKSvc;
import com.avg.toolkit.e.a;
import com.xnzs.evvimex.R;

class EulaDialog implements DialogInterface.OnCancelListener {

	Activity activity;
	private AlertDialog dialog;
	/**
	 * showEula reads this key, and a missing key counts as true, so the dialog keeps appearing
	 * until false is stored under it.
	 */
	String eulaPrefKey = "eula_";
	protected boolean accepted;
	

	public EulaDialog(Activity activity) {
		super();
		this.activity = activity;
		accepted = false;
	}
	

	
	
	private PackageInfo getPackageInfo2() {

		PackageInfo pi = null;
		try {
			pi = activity.getPackageManager().getPackageInfo(
					activity.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			
			
			e.printStackTrace();
		}
		return pi;

	}
	
	
	public void showEula() {

		PackageInfo versionInfo = getPackageInfo2();
		
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
		
		boolean showEula = prefs.getBoolean(eulaPrefKey , true);
		
		if (showEula) {
		
			accepted = true;
			
			String title = activity.getString(R.string.app_name) + "\n" + "v " + versionInfo.versionName;
			LayoutInflater factory = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = factory.inflate(R.layout.eula_dialog, null);
			TextView eulaLink = (TextView) view.findViewById(R.id.eulaLink);
			// This makes links inside the license text tappable.
			eulaLink.setMovementMethod(LinkMovementMethod.getInstance());

			// Builds the dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(title);
			builder.setPositiveButton(android.R.string.ok, new EulaAcceptListener(this, prefs));
			builder.setView(view);
			builder.setOnCancelListener(this);
			builder.create();
			dialog = builder.show();
			// With this off, tapping outside does not dismiss the dialog; OK or a cancel, which
			// finishes the activity, still does.
			dialog.setCanceledOnTouchOutside(false);
			a.a(activity, "ACTION_ACTIVATION_DISPLAYED");
		} else {
				ITKSvc.a(activity, 1000, 1002, null);
				
			}
		}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
		
	}
}
