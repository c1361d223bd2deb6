/*
 * Reuses MoveChoiceListener's drop handling and only clears isMove, so the file is copied rather
 * than moved.
 */
package com.evvimex;

import java.io.File;

/**
 * "Copy" answer for a dropped file: MoveChoiceListener with a copy.
 */
class CopyChoiceListener extends MoveChoiceListener {

    CopyChoiceListener(MainView view, File targetFolder, File source) {
        super(view, targetFolder, source);
        isMove = false;
    }
}
