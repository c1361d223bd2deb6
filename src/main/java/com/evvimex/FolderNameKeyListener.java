/*
 * Swallows the enter key in the folder name field and lets every other key through.
 */
package com.evvimex;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps the folder name field to one line: the enter key is consumed.
 */
class FolderNameKeyListener implements View.OnKeyListener {

    FolderNameKeyListener(MainView view, EditText text) {
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Both the key-down and key-up events of enter are consumed.
        return keyCode == KeyEvent.KEYCODE_ENTER;
    }
}
