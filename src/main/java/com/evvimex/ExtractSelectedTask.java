/*
 * Extracts a chosen set of entries from a zip archive in the background. If the archive is broken
 * it only posts a toast. Otherwise it opens the progress dialog, resets ProgressTracker and adds
 * up the sizes of the named entries. It then calls the zip extractor with the active list's
 * archive path and extract folder. The progress handler derives the dialog's percentage from these
 * totals.
 */
package com.evvimex;

import android.widget.Toast;

import com.evvimex.util.ProgressTracker;
import com.xnzs.evvimex.R;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class ExtractSelectedTask implements Runnable {
    final MainView view;
    final String archivePath;
    final String title;
    /**
     * Entry names, cast to String one by one below; the same list is used for sizing and handed to
     * extractSelected.
     */
    final ArrayList entries;
    ExtractSelectedTask(MainView view, String archivePath, String title, ArrayList entries) {
        this.view = view; this.archivePath = archivePath; this.title = title; this.entries = entries;
    }
    @Override public void run() {

        // The broken-archive check runs first, so no dialog opens and no totals are reset for a
        // broken archive.
        if (view.zipExtractor.isZipBroken(archivePath)) {
            view.handler.post(new Runnable() {@Override public void run() {
                // The toast takes its context from whichever list view is active.
                Toast toast = Toast.makeText(view.isListIconMode ? view.unzipGView.getContext() : view.unzipLView.getContext(),
                        view.getResources().getString(R.string.broken_zip), Toast.LENGTH_LONG);
                toast.show();
            } } );
        } else {
            MainView.mainView.showProgressDialog(title);
            ProgressTracker.reset();

            int checkedCount = entries.size();
            File inputFile = new File(archivePath);

            ZipFile zipFile = null;
            // The second argument is the charset used to decode entry names.
            try { zipFile = new ZipFile(inputFile, "utf-8"); } catch (IOException e) {}

            ZipArchiveEntry entry;
            for (int i = 0; zipFile != null && i < checkedCount; i++) {
                // Names not found in the archive are skipped; getSize returns -1 for an unknown
                // size, which lowers the total. An archive that can't be opened adds nothing.
                entry = zipFile.getEntry((String)entries.get(i));
                if (entry != null)
                    ProgressTracker.totalBytes += entry.getSize();
            }
            // closeQuietly does nothing for a null ZipFile and ignores errors raised while
            // closing.
            ZipFile.closeQuietly(zipFile);
            // For example, entries totalling 1,000,000 bytes give a step of 10,000 bytes per
            // percent.
            try { ProgressTracker.stepSize = ProgressTracker.totalBytes / 100; }
            catch (ArithmeticException e) { ProgressTracker.stepSize = 1; }

            // Extraction reads the archive path and target folder from the active list view.
            if (view.isListIconMode)
                view.zipExtractor.extractSelected(view.unzipGView.getUNZIPSourceFilePath(), view.unzipGView.getExtractToFolder(), entries);
            else
                view.zipExtractor.extractSelected(view.unzipLView.getUNZIPSourceFilePath(), view.unzipLView.getExtractToFolder(), entries);
        }
    }
}
