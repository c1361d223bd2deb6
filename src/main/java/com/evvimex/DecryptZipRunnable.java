/*
 * Runs a password-protected ZIP extraction off the UI thread, after a progress runnable has been
 * posted to the view's handler. The viewState and the extractCancelled flag choose among three
 * cases: a full extract into the extract-to folder, a full extract into the current parent path,
 * or extracting only the entries selected in the archive view. Each case builds a fresh
 * ZipArchiver for the active view's source file, calls prepare before registering MainView as its
 * ArchiveListener, and then extracts with the password.
 */
package com.evvimex;

import com.evvimex.listener.ArchiveListener;
import com.evvimex.util.ViewState;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

/**
 * Worker that extracts a password-protected ZIP. The password is read from owner.passwordInput,
 * stored in zipPassword and passed as the third extract argument.
 */
class DecryptZipRunnable implements Runnable {

    final PasswordOkListener owner;

    DecryptZipRunnable(PasswordOkListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Posting hands DecryptProgressRunnable to the view's handler rather than running it on
        // this worker.
        owner.view.handler.post(new DecryptProgressRunnable(this));
        // The password is captured once here and reused by whichever extract call follows.
        owner.view.zipPassword = owner.passwordInput.getText().toString();
        String text;
        MainView view = owner.view;
        // With extractCancelled set in UNZIP_STATE, entries go to the view's extract-to folder;
        // when it is clear, the next branch extracts into the current parent path instead.
        if (owner.view.extractCancelled && MainView.viewState == ViewState.UNZIP_STATE) {
            text = owner.view.getResources().getString(R.string.decrypting_zip);
            view.showProgressDialog(text);
            if (owner.view.isListIconMode) {
                view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipGView.getUNZIPSourceFilePath(), false);
                owner.view.zipExtractor.prepare();
                view.zipExtractor.setListener((ArchiveListener) owner.view);
                owner.view.zipExtractor.extract(owner.view.unzipGView.getUNZIPSourceFilePath(), owner.view.unzipGView.getExtractToFolder(), owner.view.zipPassword);
                // Returning here keeps the list-view extraction below from also running after the
                // grid-view one.
                return;
            }
            view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipLView.getUNZIPSourceFilePath(), false);
            owner.view.zipExtractor.prepare();
            view.zipExtractor.setListener((ArchiveListener) owner.view);
            owner.view.zipExtractor.extract(owner.view.unzipLView.getUNZIPSourceFilePath(), owner.view.unzipLView.getExtractToFolder(), owner.view.zipPassword);
        } else if (!owner.view.extractCancelled && MainView.viewState == ViewState.UNZIP_STATE) {
            text = owner.view.getResources().getString(R.string.decrypting_zip);
            view.showProgressDialog(text);
            if (owner.view.isListIconMode) {
                view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipGView.getUNZIPSourceFilePath(), false);
                owner.view.zipExtractor.prepare();
                view.zipExtractor.setListener((ArchiveListener) owner.view);
                owner.view.zipExtractor.extract(owner.view.unzipGView.getUNZIPSourceFilePath(), owner.view.unzipGView.getCurrentParentPath(), owner.view.zipPassword);
                return;
            }
            view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipLView.getUNZIPSourceFilePath(), false);
            owner.view.zipExtractor.prepare();
            view.zipExtractor.setListener((ArchiveListener) owner.view);
            owner.view.zipExtractor.extract(owner.view.unzipLView.getUNZIPSourceFilePath(), owner.view.unzipLView.getCurrentParentPath(), owner.view.zipPassword);
        } else if (MainView.viewState == ViewState.VIEW_ZIP_ARCHIVE_STATE) {
            text = owner.view.getResources().getString(R.string.decrypting_zip);
            view.showProgressDialog(text);
            if (owner.view.isListIconMode) {
                view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipGView.getUNZIPSourceFilePath(), false);
                owner.view.zipExtractor.prepare();
                view.zipExtractor.setListener((ArchiveListener) owner.view);
                owner.view.zipExtractor.extractSelected(owner.view.unzipGView.getUNZIPSourceFilePath(), owner.view.unzipGView.getExtractToFolder(), owner.view.zipPassword, owner.view.unzipGView.getFilesToExtract());
                return;
            }
            view.zipExtractor = new ZipArchiver(owner.view, owner.view.unzipLView.getUNZIPSourceFilePath(), false);
            owner.view.zipExtractor.prepare();
            view.zipExtractor.setListener((ArchiveListener) owner.view);
            owner.view.zipExtractor.extractSelected(owner.view.unzipLView.getUNZIPSourceFilePath(), owner.view.unzipLView.getExtractToFolder(), owner.view.zipPassword, owner.view.unzipLView.getFilesToExtract());
        }
    }
}
