/*
 * Titles MainView with the grid's current folder and lists that folder again at once through
 * refreshList(0).
 */
package com.evvimex;

/**
 * Posted by ZipSelectedTask at level 0, after it moved the grid to rootPath/AndroZip: shows that
 * folder.
 */
class GridViewRefresher implements Runnable {
    final ZipSelectedTask task;

    GridViewRefresher(ZipSelectedTask task) {
        this.task = task;
    }

    public void run() {
        task.mainView.setTitle(task.mainView.unzipGView.file.getAbsolutePath());
        task.mainView.unzipGView.refreshList(0);
    }
}
