package com.evvimex.search.list;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.search.SearchListUI;
import com.evvimex.util.FileManager;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Shows the files from the latest search and opens an action dialog for the row that is clicked.
 */
public class SearchListView extends ListView implements AdapterView.OnItemClickListener {

	public int level = 0;
	/**
	 * Static, so every instance shares it; refreshPackList restores this selection after it sets a
	 * new adapter.
	 */
	public static int position = 0;

	private Handler handler = new Handler();
	TextView statusText;

	public File file;
	SearchListUI searchUi;

	private ArrayList results;
	private LinkedList pendingFiles;

	private Context context;

	public SearchListView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initialize();
	}

	public SearchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initialize();
	}

	public void initialize() {

		this.setOnItemClickListener(this);

		// setting the selector
		this.setSelector(R.drawable.test);

		// selector will draw on the top of selected item
		this.setDrawSelectorOnTop(true);

		// make the ListView focusable
		this.setFocusable(true);

		// reading returned results from search
		refreshPackList();

	}

	// reads search results and updates the list accordingly
	public void refreshPackList() {

		results = new ArrayList();

		FileManager fileManager = new FileManager(this.getContext());

		// reading the search results
		LinkedList found = (LinkedList) FileManager.searchResults;
		// Clearing the shared field means one refresh uses up each set of search results. When it
		// is null, the current adapter and pendingFiles are kept.
		FileManager.searchResults = null;

		if (found != null) {
			pendingFiles = found;
			// displaying them
			Iterator it = pendingFiles.iterator();
			while (it.hasNext()) {
				File file = (File) it.next();
				SearchItem item = new SearchItem(this, fileManager.getIconResource(
						file, getResources()), file.getAbsolutePath());

				// Rows are added in the same order as pendingFiles, so a row position also indexes
				// pendingFiles.
				results.add(item);
			}

			SearchResultAdapter adapter = new SearchResultAdapter(this,
					context, results);
			setAdapter(adapter);
			setSelection(position);
		}
	}

	final SearchItem getItemAt(int position) {
		return (SearchItem) ((SearchResultAdapter) getAdapter()).getItem(position);
	}

	public void onListItemClick(ListView lv, View v, int position, long id) {
		statusText.setText(getItemAt(position).toString());
	}

	/*
	 * when selecting an item from the results list this will be executed.
	 * 
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView parent, View aView, int position,
			long rowID) {

		// Relies on rows and pendingFiles sharing order, as built in refreshPackList.
		file = (File) pendingFiles.get(position);

		// 1 is the only value showActionDialog handles; any other value shows nothing.
		showActionDialog(1);

	}

	// shows the available actions for the selected file
	private void showActionDialog(int dialogId) {

		switch (dialogId) {

		case 1:

			new AlertDialog.Builder(getContext()).setTitle(
					R.string.chooseActionDialog).setItems(
					R.array.search_result_dialog,
					new SearchActionListener(this)).create().show();
			break;

		}
	}

	final void openFile() {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://"
					+ file.getAbsolutePath()), new FileManager(this.getContext())
					.getMimeType(file.getName()));
			try {
				// Started through searchUi, so setSearchListUI must be called before any file is
				// opened.
				searchUi.startActivity(intent);

			} catch (ActivityNotFoundException e) {
				// When no app can open the file, a message is posted instead of the exception
				// propagating.
				postToast(R.string.no_intent_handler, Toast.LENGTH_LONG);
			}
		} else {
			postToast(R.string.file_does_not_exist, Toast.LENGTH_LONG);
		}
	}

	final void openFolder() {
		// A file that no longer exists does nothing here, while openFile reports it.
		if (file.exists()) {
			Intent intent = new Intent("com.agilesoftresource.TO.FOLDER");
			intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()),
					"com.agilesoftresource/search");
			intent.putExtra("from-search", true);
			this.getContext().startActivity(intent);
		}
	}

	public void setSearchListUI(SearchListUI ui) {
		searchUi = ui;
	}

	private void postToast(int stringId, int duration) {
		// Queued on the handler, so the toast shows later rather than inside this call.
		handler.post(new ToastRunnable(this, stringId, duration));
	}
}
