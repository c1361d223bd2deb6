package com.evvimex.appmanager;

import android.view.View;

import com.xnzs.evvimex.R;

/**
 * This class listens for clicks on the check/uncheck all button.
 */
class CheckAllListener implements View.OnClickListener {

    final AppManagerMain activity; //The main activity.

    CheckAllListener(AppManagerMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View link) {

        //toggle the checked state of all applications in the list.
        if (activity.appsList.checkAll){
            activity.appsList.uncheckAllFiles();
            activity.checkAllButton.setText(R.string.check_all);
        } else {
            activity.appsList.checkAllFiles();
            activity.checkAllButton.setText(R.string.uncheck_all);
        }
    }
}
