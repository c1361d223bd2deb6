/*
 * Titles MainView with the list's current folder and lists that folder again at once through
 * refreshList(0).
 */
package com.evvimex;

/**
 * Posted by ZipSelectedTask at level 0, after it moved the list to rootPath/AndroZip: shows that
 * folder.
 */
class ListViewRefresher implements Runnable {
    final ZipSelectedTask task;

    ListViewRefresher(ZipSelectedTask task) {
        this.task = task;
    }

    public void run() {
        task.mainView.setTitle(task.mainView.unzipLView.file.getAbsolutePath());
        task.mainView.unzipLView.refreshList(0);
    }
}
