/*
 * Records acceptance of the licence in preferences and then calls ITKSvc.a with the activity.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.avg.toolkit.ITKSvc;

/**
 * OK of the licence dialog: stores the acceptance, so showEula no longer shows it, and sends the
 * same toolkit request as an already accepted start.
 */
class EulaAcceptListener implements DialogInterface.OnClickListener {

    final EulaDialog owner;
    final SharedPreferences prefs;

    EulaAcceptListener(EulaDialog owner, SharedPreferences prefs) {
        this.owner = owner;
        this.prefs = prefs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The flag is stored as false under eulaPrefKey, and commit writes it before the call
        // below.
        prefs.edit().putBoolean(owner.eulaPrefKey, false).commit();
        // The activity, not the dialog, is passed as the context.
        ITKSvc.a(owner.activity, 1000, 1002, null);
    }
}
