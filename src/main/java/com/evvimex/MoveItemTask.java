/*
 * Moves view.sourceFile into a target folder by renaming it, on its own Thread. On success it
 * updates the media index and posts a list refresh. In both cases it posts a short toast naming
 * the outcome, with UI work sent through view.handler.
 */
package com.evvimex;

import android.widget.Toast;

import com.evvimex.util.MediaIndexer;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;

class MoveItemTask extends Thread {
    final MainView view;
    final File file;
    final boolean showDialog;
    MoveItemTask(MainView view, File file, boolean showDialog) {
        this.view = view; this.file = file; this.showDialog = showDialog;
    }
    @Override public void run() {
        File targetFile;
        // For example, target file /a/b/c.txt with source x.jpg gives /a/b/x.jpg, and target
        // folder /a/d gives /a/d/x.jpg.
        if (file.isFile()) // Move next to the target file, or into the target folder
                    targetFile = new File(file.getParent() + "/" + view.sourceFile.getName());
        else
                    targetFile = new File(file.getAbsoluteFile() + "/" + view.sourceFile.getName());

        int moveResult;
        // renameTo reports failure by returning false rather than throwing; it can fail, for
        // example, across file systems.
        if (view.sourceFile.renameTo(targetFile)) {
                    // Update the media index
                    ArrayList<String> toRemove = new ArrayList<>(1);
                    toRemove.add(view.sourceFile.getName());
                    new MediaIndexer().removePaths(view.sourceFile.getParent(), toRemove);
                    new MediaIndexer().indexPath((targetFile.isDirectory() ? targetFile.getAbsolutePath() : targetFile.getParentFile().getAbsolutePath()));
                    // Refresh the list
                    view.handler.post(new Runnable() {@Override public void run() { view.refreshList(); } } );
                    // After a successful rename, the file-or-folder test uses targetFile, because
                    // sourceFile's path no longer exists; on failure sourceFile is still in place.
                    moveResult = targetFile.isFile() ? R.string.file_moved_ok : R.string.folder_moved_ok;
        } else {
                    moveResult = view.sourceFile.isFile() ? R.string.file_moved_error : R.string.folder_moved_error;
        }

        view.handler.post(new Runnable() {
            @Override public void run() {
                Toast.makeText(view, moveResult, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
