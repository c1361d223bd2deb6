package com.evvimex;

import com.evvimex.util.ProgressTracker;

/**
 * CopyFilesTask with a move: every checked item goes into the active list's current folder
 * (MOVE_MULTIPLE, started by runCopyTask). The result (40/41) goes to MainView.fileManagerResult.
 */
class CopySelectedTask extends CopyFilesTask {
    CopySelectedTask(MainView view) {
        super(view);
        move = true;
        // runCopyTask does not reset the tracker, which the size sum adds to.
        ProgressTracker.reset();
    }
}
