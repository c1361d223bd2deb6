/*
 * Applies the name typed in a rename dialog. In RENAME_MULTIPLE every selected file gets the new
 * name plus a running index and keeps its own extension; otherwise the single file is renamed
 * directly when the extension is unchanged, or routed to showRenameAlertDialog when it differs.
 */
package com.evvimex;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvimex.util.ViewState;

import java.io.File;
import java.util.ArrayList;

class RenameDialogListener implements DialogInterface.OnClickListener {

    final MainView view;
    final EditText text;
    final String extension;
    final File file;

    RenameDialogListener(MainView view, EditText text, String extension, File file) {
        this.view = view;
        this.text = text;
        this.extension = extension;
        this.file = file;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (text.getText().length() > 0) {
            String newName = text.getText().toString();
            if (MainView.viewState == ViewState.RENAME_MULTIPLE) {
                ArrayList<String> filesToRename;
                if (view.isListIconMode) {
                    filesToRename = view.unzipGView.getFilesToPack(false);
                } else {
                    filesToRename = view.unzipLView.getFilesToPack(false);
                }
                // Example: the name "photo" with a.jpg and notes selected gives photo_0.jpg and
                // photo_1; only the last rename gets isLast true, and the list is refreshed once
                // after the loop.
                for (int i = 0; i < filesToRename.size(); i++) {
                    File currFile = new File(filesToRename.get(i));
                    // The lastIndexOf test also matches a leading dot, so with the name "photo" at
                    // index 0, .bashrc keeps ".bashrc" as its suffix and becomes photo_0.bashrc.
                    if (currFile.getName().lastIndexOf(".") > -1) {
                        boolean isLast;
                        String newFileName = newName + "_" + i + currFile.getName().substring(currFile.getName().lastIndexOf("."));
                        if (i + 1 == filesToRename.size()) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        view.renameFile(currFile, newFileName, false, isLast);
                    } else {
                        boolean isLast;
                        String newFileName = newName + "_" + i;
                        if (i + 1 == filesToRename.size()) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        view.renameFile(currFile, newFileName, false, isLast);
                    }
                }
                view.refreshList();
                view.refreshAfterOperation();
            } else {
                String newFileExtension = "";
                try {
                    // A name without a dot makes lastIndexOf return -1, so the substring call
                    // throws and the extension stays empty; if the original extension is not
                    // empty, the alert is shown.
                    newFileExtension = newName.substring(newName.lastIndexOf("."));
                } catch (Exception e) {
                }
                // The comparison ignores case, so renaming x.JPG to y.jpg counts as the same
                // extension.
                if (extension.equalsIgnoreCase(newFileExtension)) {
                    view.renameFile(file, newName, false, true);
                } else {
                    MainView.mainView.showRenameAlertDialog(this.file, newName);
                }
            }
        } else {
            MainView.mainView.fileDialogs(13);
        }
    }
}
