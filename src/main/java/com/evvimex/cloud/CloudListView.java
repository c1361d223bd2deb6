/*
 * Browses one cloud folder at a time through DropboxClient.api and runs each context-menu request
 * (delete, share, rename, copy, move, download) on a single background worker. show lists a
 * folder, reading cloudService.cachedPaths first, and adds a ".." row. It then posts path,
 * parentEntry and fileList to the UI thread together, and fillFileListAdapter sorts and shows them
 * there and queues thumbnail loads on the same worker. Each Request clears the cache and
 * thumbnails once it has run and lists the shown folder again. Uploads go into two static queues
 * that UploadService reads. cloudService must be set before any folder is opened, because the
 * worker reads its cache.
 */
package com.evvimex.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.client2.k;
import com.evvimex.MainView;
import com.evvimex.cloud.dimens.CloudRowSettings;
import com.evvimex.cloud.dropbox.DropboxClient;
import com.evvimex.cloud.dropbox.ThumbnailLoader;
import com.evvimex.cloud.dropbox.UploadService;
import com.evvimex.dimens.FileListItem;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * List of a cloud folder, with the requests of its context menu
 * 
 */
public class CloudListView extends ListView implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener {

	// Local files or folders to upload, each paired by position with its cloud folder.
	public static Queue<File> uploadFileQueue = new ConcurrentLinkedQueue<File>();
	public static Queue<String> uploadPathQueue = new ConcurrentLinkedQueue<String>();
	// One worker runs the requests in the order they are made, so a move to local storage deletes
	// the cloud entry only after its download.
	static final ExecutorService worker = Executors.newSingleThreadExecutor();

	/**
	 * Replaced as a whole on the UI thread by show, never edited in place except by sorting; a
	 * thumbnail task keeps the list it was given even after a replacement.
	 */
	public ArrayList<k> fileList;
	// entry to rename
	public k file;
	// entry to copy or move
	public k moveCopyFile;
	/**
	 * Set by DropboxClient.checkAuth before the list is shown; show, refresh and Request all
	 * dereference it, and the thumbnail loader casts it to DropboxClient.
	 */
	public CloudService cloudService;
	// the cloud folder shown
	public volatile String path = "/";
	/**
	 * Set once by setMainView; used for toasts, dialogs, starting the share chooser and
	 * UploadService, and relisting the local list.
	 */
	MainView mainView;
	// the ".." row of a folder below the root
	private k parentEntry;
	/**
	 * Keyed by entry.g. It is concurrent because the worker adds entries while getView reads them
	 * on the UI thread. refresh and every Request empty it so that thumbnails are fetched again.
	 */
	private final Map<String, Bitmap> thumbnails = new ConcurrentHashMap<String, Bitmap>();
	/**
	 * Both icons are decoded once in the constructor and shared by every row.
	 */
	private final Bitmap folderIcon;
	private final Bitmap fileIcon;
	private final CloudAdapter adapter = new CloudAdapter();

	public CloudListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		folderIcon = BitmapFactory.decodeResource(getResources(), R.drawable.folder);
		fileIcon = BitmapFactory.decodeResource(getResources(), R.drawable.txt);
		setOnItemClickListener(this);
		setOnItemLongClickListener(this);
	}

	/** Binds the list to the activity; the first binding lists the cloud's root. */
	public void setMainView(MainView mainView) {
		// Only the first binding lists the root; later calls are ignored, so they never reset the
		// folder being shown.
		if (this.mainView == null) {
			this.mainView = mainView;
			openFolder("/");
		}
	}

	/** Lists the folder (from cachedPaths when it was listed before) and shows it. */
	public void openFolder(final String folder) {
		// Queued behind any earlier requests on the single worker, so a listing never overlaps a
		// request and shows the folder as it is after them.
		worker.execute(new Runnable() {
			public void run() {
				show(folder);
			}
		});
	}

	/** Worker side of openFolder. */
	private void show(final String folder) {
		// A folder listed before is served from the cache until refresh or a Request clears it.
		ArrayList<k> entries = cloudService.cachedPaths.get(folder);
		try {
			if (entries == null) {
				entries = DropboxClient.api.list(folder);
				cloudService.cachedPaths.put(folder, entries);
			}
		} catch (com.dropbox.client2.a.a e) {
			// On this failure the toast is shown and path, parentEntry and fileList stay as they
			// were, so the previous folder stays on screen.
			mainView.showToast(R.string.folder_not_available, Toast.LENGTH_LONG);
			return;
		}
		// A copy, so that sorting and inserting the ".." row never change the cached listing.
		final ArrayList<k> rows = new ArrayList<k>(entries);
		// The parent is everything before the last '/': "/A/B" gives index 2 and so "/A", while
		// "/A" gives index 0 and so "/". The root gets no ".." row.
		final k parent = folder.equals("/") ? null
				: new k(folder.lastIndexOf('/') == 0 ? "/" : folder.substring(0, folder.lastIndexOf('/')), true);
		if (parent != null) {
			rows.add(0, parent);
		}
		// The three fields change together on the UI thread, where the adapter and the click
		// handlers read them, so a row index always matches the list being shown.
		post(new Runnable() {
			public void run() {
				path = folder;
				parentEntry = parent;
				fileList = rows;
				// The title is set only while this list is on screen.
				if (isShown()) {
					mainView.setTitle(getResources().getString(R.string.dropbox) + folder);
				}
				fillFileListAdapter(true, true, true);
			}
		});
	}

	/** Lists the shown folder again, without the cache. */
	public void refresh() {
		// The whole cache is cleared, not only this folder, and so are the thumbnails, so every
		// folder is fetched again the next time it opens.
		cloudService.cachedPaths.clear();
		thumbnails.clear();
		openFolder(path);
	}

	/**
	 * Shows fileList: sorted (".." first, then folders, then files, by name) if sort is set, from the
	 * top if scrollToTop is set, and with thumbnails of the images if loadThumbnails is set and the
	 * show_thumb setting allows.
	 */
	public void fillFileListAdapter(boolean sort, boolean scrollToTop, boolean loadThumbnails) {
		// The comparator puts parentEntry first (compared by identity), then folders before files,
		// then names ignoring case. For example [b.txt, Docs/, A.png, ..] becomes [.., Docs/,
		// A.png, b.txt].
		if (sort) {
			Collections.sort(fileList, new Comparator<k>() {
				public int compare(k a, k b) {
					if (a == parentEntry || b == parentEntry) {
						return a == parentEntry ? -1 : 1;
					}
					if (a.isDir != b.isDir) {
						return a.isDir ? -1 : 1;
					}
					return a.fileName().compareToIgnoreCase(b.fileName());
				}
			});
		}
		// The adapter is attached on the first call; later calls only tell it that fileList
		// changed.
		if (getAdapter() == null) {
			setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		if (scrollToTop) {
			setSelection(0);
		}
		// Thumbnails load unless show_thumb has been set to false, since the setting defaults to
		// true.
		if (loadThumbnails && PreferenceManager.getDefaultSharedPreferences(getContext())
				.getBoolean("show_thumb", true)) {
			// The loader walks the list captured here. If show swaps fileList in the meantime, the
			// thumbnails it loads still apply to any entry of the new list with the same key.
			final ArrayList<k> rows = fileList;
			worker.execute(new Runnable() {
				public void run() {
					boolean loaded = false;
					for (k entry : rows) {
						// The pattern must match the whole lowercased value, so "Photo.JPG"
						// matches but "a.jpg.txt" does not. Entries already in the map are
						// skipped.
						if (!entry.isDir && !thumbnails.containsKey(entry.g)
								&& entry.g.toLowerCase().matches(".*\\.(jpg|jpeg|png|bmp|gif)")) {
							// The cast requires cloudService to be a DropboxClient, otherwise this
							// task throws on the worker.
							Bitmap thumbnail = new ThumbnailLoader().getThumbnail(
									(DropboxClient) cloudService, entry);
							if (thumbnail != null) {
								thumbnails.put(entry.g, thumbnail);
								loaded = true;
							}
						}
					}
					// One adapter refresh for the whole batch, and none if no new thumbnail
					// loaded.
					if (loaded) {
						post(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			});
		}
	}

	/**
	 * Only entries with isDir open anything; tapping a file does nothing.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		k entry = fileList.get(position);
		if (entry.isDir) {
			openFolder(entry.g);
		}
	}

	/** The ".." row has no context menu. */
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Returning true consumes the long press on the ".." row, so no context menu opens for it;
		// every other row returns false and lets the menu open.
		return fileList.get(position) == parentEntry;
	}

	public void deleteFile(final k entry) {
		// Like every Request, this shows its toast and then relists the shown folder with an empty
		// cache.
		worker.execute(new Request(R.string.successfully_deleted,
				R.string.system_restriction_delete_failed) {
			void send() throws Exception {
				DropboxClient.api.delete(entry.g);
			}
		});
	}

	/** Sends the entry's link (ACTION_SEND). */
	public void shareFile(final k entry) {
		// The link is fetched on the worker and the chooser is started on the UI thread through
		// post. On failure only a toast appears and nothing is relisted.
		worker.execute(new Runnable() {
			public void run() {
				try {
					final String link = DropboxClient.api.share(entry.g);
					post(new Runnable() {
						public void run() {
							Intent share = new Intent(Intent.ACTION_SEND);
							share.setType("text/plain");
							share.putExtra(Intent.EXTRA_SUBJECT, entry.fileName());
							share.putExtra(Intent.EXTRA_TEXT, link);
							mainView.startActivity(Intent.createChooser(share,
									getResources().getString(R.string.send)));
						}
					});
				} catch (com.dropbox.client2.a.a e) {
					mainView.showToast(R.string.please_try_later, Toast.LENGTH_LONG);
				}
			}
		});
	}

	/** Asks for a new name of file and renames it in its folder. */
	public void showRenameDialog() {
		// file is read when the dialog opens, so a later change to the field does not change which
		// entry is renamed.
		final k entry = file;
		final EditText input = new EditText(mainView);
		input.setText(entry.fileName());
		new AlertDialog.Builder(mainView).setTitle(R.string.rename_file).setView(input)
				.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The name is trimmed, and an empty name stops with a toast without
						// sending any request.
						final String name = input.getText().toString().trim();
						if (name.length() == 0) {
							mainView.showToast(R.string.enter_file_name_toast, Toast.LENGTH_SHORT);
							return;
						}
						worker.execute(new Request(entry.isDir ? R.string.folder_successfully_renamed
								: R.string.file_successfully_renamed, entry.isDir ? R.string.renaming_folder_error
								: R.string.renaming_file_error) {
							void send() throws Exception {
								// The entry stays in its own folder: "/A/b.txt" renamed to "c.txt"
								// becomes "/A/c.txt", and "/b.txt" becomes "/c.txt" because the
								// prefix is empty.
								DropboxClient.api.move(entry.g,
										entry.g.substring(0, entry.g.lastIndexOf('/')) + "/" + name);
							}
						});
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** Copies moveCopyFile into the shown folder. */
	public void copyFile() {
		// Both the entry and the target folder are captured at the call, so opening another folder
		// before the worker runs does not change where the copy goes.
		final k entry = moveCopyFile;
		final String folder = path;
		worker.execute(new Request(R.string.successfully_copy_action, R.string.error_copy_action) {
			void send() throws Exception {
				// Copying "/A/b.txt" while "/C" is shown targets "/C/b.txt".
				DropboxClient.api.copy(entry.g, folder + "/" + entry.fileName());
			}
		});
	}

	/** Moves moveCopyFile into the shown folder. */
	public void moveFile() {
		// Captured at the call, like copyFile.
		final k entry = moveCopyFile;
		final String folder = path;
		worker.execute(new Request(entry.isDir ? R.string.folder_moved_ok : R.string.file_moved_ok,
				entry.isDir ? R.string.folder_moved_error : R.string.file_moved_error) {
			void send() throws Exception {
				DropboxClient.api.move(entry.g, folder + "/" + entry.fileName());
			}
		});
	}

	/** Downloads moveCopyFile into the local folder. */
	public void copyCloudToLocal(final String localDir) {
		// Captured at the call; the download runs on the worker, after any requests already
		// queued.
		final k entry = moveCopyFile;
		worker.execute(new Runnable() {
			public void run() {
				download(entry, new File(localDir));
			}
		});
	}

	/** Downloads the entry (a folder with all it holds) into the local folder, then lists that again. */
	public void download(k entry, File dir) {
		// Runs on the calling thread, which is the worker when called from copyCloudToLocal. Files
		// already fetched stay in place when a later one fails, and the local list is relisted on
		// the activity's handler either way.
		try {
			fetch(entry, dir);
			mainView.showToast(R.string.successfully_copy_action, Toast.LENGTH_SHORT);
		} catch (Exception e) {
			mainView.showToast(R.string.error_copy_action, Toast.LENGTH_LONG);
		}
		mainView.handler.post(new Runnable() {
			public void run() {
				mainView.refreshList();
			}
		});
	}

	/**
	 * Recurses through folders, listing each one directly through the API rather than the cache,
	 * and writes each file into a target of the same name under dir.
	 */
	private void fetch(k entry, File dir) throws Exception {
		File target = new File(dir, entry.fileName());
		if (entry.isDir) {
			target.mkdirs();
			for (k child : DropboxClient.api.list(entry.g)) {
				fetch(child, target);
			}
		} else {
			// FileOutputStream replaces any local file of the same name; the stream closes even if
			// getFile fails, leaving the partial file.
			OutputStream out = new FileOutputStream(target);
			try {
				DropboxClient.api.getFile(entry.g, out);
			} finally {
				out.close();
			}
		}
	}

	/** Uploads a local file or folder into the shown folder (UploadService). */
	public void copyLocalToCloud(File local) {
		// path goes in before the file, and both queues must always grow together so that the nth
		// file pairs with the nth folder.
		uploadPathQueue.add(path);
		uploadFileQueue.add(local);
		// Started on every upload. UploadService starts a new upload thread only when none is
		// running, so this only needs to queue the item.
		mainView.startService(new Intent(mainView, UploadService.class));
	}

	/** A request on the worker; its toast tells how it went, then the shown folder is listed again. */
	abstract class Request implements Runnable {
		/**
		 * String resource ids for the toast on success and on failure.
		 */
		final int okText;
		final int errorText;

		Request(int okText, int errorText) {
			this.okText = okText;
			this.errorText = errorText;
		}

		abstract void send() throws Exception;

		/**
		 * show is called directly because this already runs on the worker; going through
		 * openFolder would queue it behind later requests. The cache is cleared whether or not
		 * send succeeded, since a move or copy can change two folders.
		 */
		public void run() {
			try {
				send();
				mainView.showToast(okText, Toast.LENGTH_SHORT);
			} catch (Exception e) {
				mainView.showToast(errorText, Toast.LENGTH_LONG);
			}
			cloudService.cachedPaths.clear();
			thumbnails.clear();
			show(path);
		}
	}

	/** Rows of fileList: icon (or thumbnail) and name, sized by CloudRowSettings.rowSize. */
	class CloudAdapter extends BaseAdapter {

		/**
		 * Zero before the first listing is posted, when fileList is still null.
		 */
		public int getCount() {
			return fileList == null ? 0 : fileList.size();
		}

		public Object getItem(int position) {
			return fileList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row gets an ImageView as child 0 and a TextView as child 1, and every bind reads
		 * the children by those indexes, so recycled rows must keep that order.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout row = (LinearLayout) convertView;
			if (row == null) {
				row = new LinearLayout(getContext());
				row.setGravity(Gravity.CENTER_VERTICAL);
				row.setPadding(4, 4, 4, 4);
				row.addView(new ImageView(getContext()),
						new LinearLayout.LayoutParams(FileListItem.iconSize, FileListItem.iconSize));
				TextView name = new TextView(getContext());
				name.setPadding(8, 0, 0, 0);
				row.addView(name);
			}
			k entry = fileList.get(position);
			// Folders always show the folder icon even when a thumbnail exists; files show their
			// thumbnail once one has loaded and the file icon until then.
			Bitmap thumbnail = thumbnails.get(entry.g);
			((ImageView) row.getChildAt(0)).setImageBitmap(
					entry.isDir ? folderIcon : thumbnail != null ? thumbnail : fileIcon);
			TextView name = (TextView) row.getChildAt(1);
			// The size is applied on every bind, so a new CloudRowSettings.rowSize shows as soon
			// as rows are redrawn.
			name.setTextSize(CloudRowSettings.rowSize);
			// Compared by identity, so only the row built by show reads "..", never an entry that
			// happens to name the same folder.
			if (entry == parentEntry) {
				name.setText(R.string.parent_folder);
			} else {
				name.setText(entry.fileName());
			}
			return row;
		}
	}
}
