package com.evvimex.search;

import android.content.Intent;

import com.evvimex.util.FileManager;

import java.io.File;
import java.util.GregorianCalendar;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOCase;
import org.apache.commons.io.filefilter.AgeFileFilter;
import org.apache.commons.io.filefilter.AndFileFilter;
import org.apache.commons.io.filefilter.SizeFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;
import org.apache.commons.io.filefilter.WildcardFileFilter;

/**
 * The Class SearchTask.
 */
class SearchTask extends Thread{
	
	/** Reference to the desired activity. */
	final SearchUI activity;
	
	/**
	 * Instantiates a new search task.
	 *
	 * @param activity the activity
	 */
	SearchTask(SearchUI activity) {
		// Runs on its own thread and hands the finished state back to the UI through
		// activity.handler.
		super();
		this.activity = activity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		// remove previous search results 
		FileManager.searchResults = null;
		// searchResults was cleared above, so if no branch below runs a search, SearchCompleteTask
		// reports 0 files and no list opens.
		AndFileFilter filters = new AndFileFilter();
		// check for advanced search options
		if (activity.advancedView.isShown()) {
			// check if any Advanced options are enabled and construct the search
			// consideration
			if (activity.largerThanCheckBox.isChecked()) {
				// Sizes are entered in KB: 2048 becomes 2,097,152 bytes.
				activity.largerSize = activity.largerThanInput.getText().toString();
				SizeFileFilter largerFilter = new SizeFileFilter(
						Long.parseLong(activity.largerSize) * 1024, true);
				filters.addFileFilter(largerFilter);
			}
			if (activity.lessThanCheckBox.isChecked()) {
				// scale to bytes
				activity.lessSize = activity.lessThanInput.getText().toString();
				SizeFileFilter smallerFilter = new SizeFileFilter(Long
						.parseLong(activity.lessSize) * 1024, false);
				filters.addFileFilter(smallerFilter);
			}
			if (activity.fromDateCheckBox.isChecked()) {
				// GregorianCalendar months are zero-based like DatePickerDialog's; the time is the
				// start of that day in the default time zone.
				GregorianCalendar calendar = new GregorianCalendar(
						activity.fromDateYear, activity.fromDateMonth, activity.fromDateDay);
				AgeFileFilter fromDateFilter = new AgeFileFilter(
						calendar.getTimeInMillis(), false);
				filters.addFileFilter(fromDateFilter);
			}
			if (activity.toDateCheckBox.isChecked()) {
				// The cutoff is the end of that day (the next day's start, lenient, less 1 ms), so
				// files from the to-date itself are found.
				GregorianCalendar calendar = new GregorianCalendar(
						activity.toDateYear, activity.toDateMonth, activity.toDateDay + 1);
				AgeFileFilter toDateFilter = new AgeFileFilter(
						calendar.getTimeInMillis() - 1, true);
				filters.addFileFilter(toDateFilter);
			}
		}

		// check if Search keyword is entered
		String searchWord = activity.searchWordInput.getText().toString();
		if (searchWord.length() > 0) {
			WildcardFileFilter nameFilter = new WildcardFileFilter("*"
					+ activity.searchWordInput.getText().toString() + "*",
					IOCase.INSENSITIVE); 
			filters.addFileFilter(nameFilter);
		}
		int folderIndex = activity.folderSpinner.getSelectedItemPosition();
		String selectedFolder = (String) activity.folderSpinner
				.getItemAtPosition(folderIndex);
		// No search runs without a keyword. Entry 0 of the spinner equals searchRoot and searches
		// the whole root; any other entry is a name under searchRoot and must be a directory.
		if (selectedFolder.equalsIgnoreCase(activity.searchRoot)
				&& searchWord.length() > 0) {
			// search across all files in search root and its subfolders
			FileManager.searchResults = FileUtils.listFiles(new File(selectedFolder),
					filters, TrueFileFilter.INSTANCE);

		} else if (searchWord.length() > 0
				&& new File(activity.searchRoot, selectedFolder).isDirectory()) {
			// scan only in selected dir and its subfolders
			FileManager.searchResults = FileUtils.listFiles(new File(activity.searchRoot,
					selectedFolder), filters, TrueFileFilter.INSTANCE);
		}
		// Posted before the list opens, so the dialog closes and the count toast shows even when
		// nothing was found.
		activity.handler.post(new SearchCompleteTask(this));
		// check if there are some results
		if (FileManager.searchResults != null
				&& FileManager.searchResults.size() > 0) {
			// The list opens only when results are not empty.
			Intent listIntent = new Intent(activity, SearchListUI.class);
			activity.startActivity(listIntent);
		}
	}
}
