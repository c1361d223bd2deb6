/*
 * A copy task that moves instead: CopyFilesTask does the work, and only the flag and the tracker
 * reset differ.
 */
package com.evvimex;

import com.evvimex.util.ProgressTracker;

/**
 * CopyFilesTask with a move: every checked item goes into the active list's current folder
 * (MOVE_MULTIPLE, started by runMoveTask). The result (40/41) goes to MainView.fileManagerResult.
 */
class MoveSelectedTask extends CopyFilesTask {
    MoveSelectedTask(MainView view) {
        super(view);
        // The flag is set after super(view) has returned, so the inherited task moves instead of
        // copying when it runs.
        move = true;
        // runMoveTask does not reset the tracker, which the size sum adds to.
        ProgressTracker.reset();
    }
}
