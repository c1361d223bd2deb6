/*
 * Shows the folders and files of one folder as a list, walks between folders with a back stack,
 * and turns rows into checkboxes for picking files or archive entries. refreshList and
 * fillFileListAdapter start a ListFileListLoader on another thread, and showLoadedList then
 * attaches the adapter it built on the UI thread, with fileList holding the File of each row.
 * Checks live in three places that setChecked keeps in step: selectionState by row,
 * selectedFileList by path or entry name, and the checked flag of each FileListItem. Taps run
 * through onItemClick, which checks a row, opens a folder through openFolder or upFolder, or hands
 * an archive to MainView.fileDialogs. Scrolling and layout start ListThumbnailLoader, whose icons
 * come back through photoLoaded.
 */
package com.evvimex;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evvimex.dimens.FileListAdapter;
import com.evvimex.dimens.FileListItem;
import com.evvimex.util.BackMoveEntry;
import com.evvimex.util.FileManager;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.xnzs.evvimex.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The file list of MainView. It lists the folder in file (or the folder of the file last tapped)
 * through ListFileListLoader. Row 0 of a listing below "/" is the ".." row. A tap opens a folder or
 * the action dialog of a file; in selection mode, and while archive entries are shown, it checks
 * the row instead.
 */
public class UnZIPListView extends ListView implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {

	/**
	 * Set while a loader runs; a refresh asked for meanwhile is dropped.
	 */
	public static volatile boolean loading = false;
	/**
	 * Read only in initialize, so a change shows only on views built after it.
	 */
	public static boolean showThumb = true;
	public static String DROP_OPERATION = "move";
	/**
	 * Static, so one switch covers every instance; while it is true onTouchEvent handles the
	 * touches itself and long presses are consumed.
	 */
	public static boolean DRAG_AND_DROP = false;
	/**
	 * Must be set through setMainView before the first tap, since folder and file taps call into
	 * it; onAttachedToWindow lists nothing until it is set.
	 */
	public MainView mainView;
	public SharedPreferences sharedPref;
	public FileManager fileManager;
	/**
	 * The adapter shown, or the one a loader is filling; showEntries replaces it with archive
	 * rows. It is null until the first listing, which the null checks below allow for.
	 */
	public FileListAdapter fla;
	public Bitmap parentFolderIcon;
	/**
	 * May name a folder or a tapped file; null stands for the external storage folder (see
	 * getSelectedFile).
	 */
	public File file;
	/**
	 * In file mode row i shows fileList.get(i), so checks, taps and drags index it by row.
	 */
	public List<File> fileList = new ArrayList<File>();
	public List<File> oldFileList;
	/**
	 * The checked items: absolute paths of files, or the names of the archive entries shown.
	 */
	public ArrayList<String> selectedFileList = new ArrayList<String>();
	/**
	 * One flag per row of the current adapter; it is allocated again whenever the adapter changes,
	 * so row indexes are bounded against its length.
	 */
	public boolean[] selectionState = new boolean[0];
	/**
	 * 0 while files are shown, 1 for zip entries, 2 for rar entries.
	 */
	public int adapterState = 0;
	/**
	 * Row i of an archive listing is listData.get(i), a String entry name.
	 */
	public ArrayList listData;
	/**
	 * Depth used to decide the ".." row: 0 at the root, which gets none; openFolder adds one for
	 * each folder entered.
	 */
	public int level = 1;
	/**
	 * Row last tapped; openFolder saves it in the back entry and then resets it to 0.
	 */
	public int position = 0;
	public int lastVisiblePos = 0;
	public boolean selectionMode = false;
	public boolean checkAll = false;
	public boolean archiveMode = false;
	public boolean archiveViewMode = false;
	/**
	 * onItemClick ignores taps while busy is set or refreshed is clear; refreshList clears
	 * refreshed.
	 */
	public boolean busy = false;
	public boolean refreshed = false;
	public int refreshState = 0;
	/**
	 * The archive sources are set by openFileDialog from the tapped file and read by the extract
	 * tasks, one field per format.
	 */
	public String unzip_source;
	public String ungzip_source;
	public String unbzip_source;
	public String untar_source;
	public String unrar_source;
	public String unlzma_source;
	private DragListener dragListener;
	/**
	 * File of the row pressed on ACTION_DOWN, or null when the press missed a file row; move and
	 * up events do nothing while it is null.
	 */
	private File dragFile;
	private int scrollState = SCROLL_STATE_IDLE;
	/**
	 * The first row, row count and adapter of the last thumbnail request; -1 and null at first, so
	 * the first onScroll always makes a request.
	 */
	private int thumbnailFirst = -1;
	private int thumbnailCount = -1;
	private ListAdapter thumbnailAdapter;

	public UnZIPListView(Context context) {
		super(context);
		initialize();
	}

	public UnZIPListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public UnZIPListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * Shared by all three constructors; the view registers itself as its own click, long-click and
	 * scroll listener, so the methods below receive those events.
	 */
	public void initialize() {
		this.setOnItemClickListener(this);
		this.setOnItemLongClickListener(this);
		this.setOnScrollListener(this);
		this.setSelector(R.drawable.test);
		this.setDrawSelectorOnTop(true);
		this.setFocusable(true);
		this.setFastScrollEnabled(showThumb);
		fileManager = new FileManager(getContext());
	}

	public void setMainView(MainView mainView) {
		this.mainView = mainView;
		// Decoded and scaled once here rather than once per row.
		parentFolderIcon = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.upfolder), FileListItem.iconSize, FileListItem.iconSize, false);
	}

	/**
	 * A loader that ended before the view was attached could post nothing, so the folder is
	 * listed again once it is.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Without a MainView nothing is listed, and an adapter already attached is left as it is.
		if (mainView != null && getAdapter() == null) {
			refreshList(0);
		}
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	/**
	 * Lists the current folder again. Worker threads call this too, so it only sets fields and
	 * starts the loader.
	 */
	public void refreshList(int delay) {
		// viewMode and useFileRow are static FileManager fields, so this setting holds for every
		// view that builds rows after it.
		FileManager.viewMode = FileManager.listType;
		// The icon grid builds compact cells, the lists full rows.
		FileManager.useFileRow = !FileManager.viewMode.equals("icons");
		// Cleared so taps wait for the new listing (see onItemClick).
		refreshed = false;
		refreshState = 0;
		// restoreSelection is true, so a refresh keeps what is checked.
		fillFileListAdapter(getExtractToFolder(), false, delay, true);
	}

	public void fillFileListAdapter(String path, boolean forceReload, int delay,
			boolean restoreSelection) {
		// Every call starts its own thread, so the folder is read and the adapter built off the UI
		// thread.
		new ListFileListLoader(this, path, delay, forceReload, restoreSelection).start();
	}

	/**
	 * Attaches the adapter a loader has built for path (UI thread). Once no operation is pending,
	 * selection and archive modes end here, which also frees the back key. Otherwise the checked
	 * items stay checked in the new listing.
	 */
	void showLoadedList(String path) {
		if (MainView.viewState == ViewState.NEUTRAL_STATE) {
			selectionMode = false;
			checkAll = false;
			archiveMode = false;
			archiveViewMode = false;
			selectedFileList.clear();
			listData = null;
		}
		// The new adapter lists files, so any archive entry view ends here.
		adapterState = 0;
		// Sized by the adapter's rows; the loop also stops at the end of fileList, because the two
		// may differ in length while a listing loads.
		selectionState = new boolean[fla.getCount()];
		for (int i = 0; i < selectionState.length && i < fileList.size(); i++) {
			// The ".." row is never checked, and a path that was checked before the reload is
			// checked again if it is still listed.
			if (!isParentRow(i) && selectedFileList.contains(fileList.get(i).getAbsolutePath())) {
				setChecked(i, true);
			}
		}
		// Attached after the flags are set, so the first draw already shows the checks.
		setAdapter(fla);
		// A refresh asked for while this listing loaded was dropped; the folder it wanted is
		// listed now.
		if (path.length() > 0 && !path.equals(getExtractToFolder())) {
			// Example: a loader built /sdcard/a while file moved to /sdcard/b; the paths differ,
			// so /sdcard/b is listed now. An empty path skips this step.
			refreshList(0);
		}
	}

	public void upFolder() {
		File folder = new File(getExtractToFolder());
		File parent = folder.getParentFile();
		// "/" has no parent, so at the root nothing happens.
		if (parent == null) {
			return;
		}
		// Leaving the storage folder for a folder outside it first calls fileDialogs(5); the
		// parent is opened all the same.
		if (isSDCardFolder(folder) && !isSDCardFolder(parent)) {
			mainView.fileDialogs(5);
		}
		// Example: from /sdcard at level 1 the parent "/" has no parent, so the level becomes 0;
		// from /sdcard/a/b at level 3 it becomes 2, and elsewhere it never drops below 1.
		openFolder(parent, parent.getParent() == null ? 0 : Math.max(1, level - 1));
	}

	/**
	 * The folder left is pushed first, so back returns to it.
	 */
	private void openFolder(File folder, int newLevel) {
		// The entry records folder, level and row before any of them change, so a back step can
		// restore all three.
		BackMoveEntry backEntry = new BackMoveEntry();
		backEntry.file = new File(getExtractToFolder());
		backEntry.level = level;
		backEntry.position = position;
		backEntry.path = backEntry.file.getAbsolutePath();
		mainView.backMove.push(backEntry);
		file = folder;
		level = newLevel;
		position = 0;
		mainView.setTitle(folder.getAbsolutePath());
		refreshList(0);
	}

	/**
	 * The file tapped last, or the folder listed.
	 */
	public File getSelectedFile() {
		// A null file means the external storage folder.
		return file != null ? file : Environment.getExternalStorageDirectory();
	}

	public String getUNZIPSourceFilePath() {
		return unzip_source;
	}

	/**
	 * The folder listed: file itself, or the folder of a tapped file.
	 */
	public String getExtractToFolder() {
		File selected = getSelectedFile();
		// Example: /sdcard/a.zip gives /sdcard and /sdcard/docs gives itself; a path that does not
		// exist is not a file, so it is returned as the folder.
		return selected.isFile() ? selected.getParent() : selected.getAbsolutePath();
	}

	public String getCurrentParentPath() {
		return getExtractToFolder();
	}

	public ArrayList<String> getFilesToPack(boolean sizeOnly) {
		// A copy, so a task packing the list is not affected by checks made later.
		return new ArrayList<String>(selectedFileList);
	}

	public ArrayList<String> getFilesToExtract() {
		return new ArrayList<String>(selectedFileList);
	}

	public void showZIPEntries(ArrayList entries) {
		showEntries(entries, 1);
	}

	public void showRarEntries(ArrayList entries) {
		showEntries(entries, 2);
	}

	/**
	 * Lists the entry names of an archive as checkable rows.
	 */
	private void showEntries(ArrayList entries, int state) {
		// Entries must be Strings; index i of listData is row i, which setChecked relies on.
		listData = entries;
		fla = new FileListAdapter(getContext());
		for (Object entry : entries) {
			String name = (String) entry;
			// A name ending in "/" gets a folder icon; the other columns stay empty.
			fla.addItem(new FileListItem(fileManager.getIcon(name, name.endsWith("/")), name, "", "",
					false, false, false));
		}
		// No entry starts checked.
		selectionState = new boolean[entries.size()];
		adapterState = state;
		// archiveViewMode makes taps check rows, and adapterState makes setChecked key the checks
		// by entry name.
		archiveMode = true;
		archiveViewMode = true;
		setAdapter(fla);
	}

	public void checkAllFiles() {
		checkAll = true;
		setAllChecked(true);
	}

	/**
	 * Every picking phase (selection mode, archive entries) starts here, so the rows become
	 * checkable; OkButtonListener and CancelButtonListener end it through archiveViewMode.
	 */
	public void uncheckAllFiles() {
		checkAll = false;
		archiveViewMode = true;
		setAllChecked(false);
	}

	private void setAllChecked(boolean checked) {
		// The list is cleared first and refilled row by row through setChecked, so it ends up
		// holding exactly the checked rows; even check all leaves the ".." row out.
		selectedFileList.clear();
		// Bounded by both selectionState and fla, which may briefly differ in size.
		for (int i = 0; i < selectionState.length && fla != null && i < fla.getCount(); i++) {
			setChecked(i, checked && !isParentRow(i));
		}
		if (fla != null) {
			fla.notifyDataSetChanged();
		}
	}

	/**
	 * A checked row shows highlighted, since the adapter redraws only that flag.
	 */
	private void setChecked(int row, boolean checked) {
		selectionState[row] = checked;
		// The key is the absolute path in file mode and the entry name otherwise; removing before
		// adding keeps each key once, so checking a row twice leaves one copy.
		String name = adapterState == 0 ? fileList.get(row).getAbsolutePath() : (String) listData.get(row);
		selectedFileList.remove(name);
		if (checked) {
			selectedFileList.add(name);
		}
		FileListItem item = (FileListItem) fla.getItem(row);
		item.checked = checked;
		item.highlighted = checked;
	}

	/**
	 * Returns the new value; the switch is static, so it changes every instance.
	 */
	public boolean changeDragState() {
		DRAG_AND_DROP = !DRAG_AND_DROP;
		return DRAG_AND_DROP;
	}

	/**
	 * Canonical paths are compared, since the storage root may be reached through a link.
	 */
	public boolean isSDCardFolder(File f) {
		if (f == null) {
			return false;
		}
		try {
			String root = Environment.getExternalStorageDirectory().getCanonicalPath();
			String path = f.getCanonicalPath();
			// Example: a root of /storage/emulated/0 matches itself and
			// /storage/emulated/0/Download, but not /storage/emulated/0x, because of the added
			// "/".
			return path.equals(root) || path.startsWith(root + "/");
		} catch (IOException e) {
			// A path that cannot be resolved counts as outside the storage folder.
			return false;
		}
	}

	/**
	 * Called by ListThumbnailLoader on its worker thread.
	 */
	public void photoLoaded(Bitmap b, FileListItem item) {
		// The icon is set on the worker thread; only the redraw is posted, since adapter changes
		// are announced on the UI thread.
		item.icon = b;
		post(new Runnable() {
			public void run() {
				// fla is read when the post runs, because it may have been replaced or be null by
				// then.
				if (fla != null) {
					fla.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The same test the loaders use to draw row 0 as "..".
	 */
	private boolean isParentRow(int pos) {
		// Only in file mode, only for row 0, never at level 0, and only when that first file has a
		// parent folder.
		return adapterState == 0 && pos == 0 && level != 0 && fileList.size() > 0
				&& fileList.get(0).getParent() != null;
	}

	public void onItemClick(AdapterView parent, View v, int pos, long id) {
		// While a listing loads, fileList may already be ahead of the rows shown.
		if (loading || !refreshed || busy || (adapterState == 0 && pos >= fileList.size())) {
			return;
		}
		// Archive rows, or selection mode during a picking phase, toggle a check instead of
		// opening anything.
		if (adapterState != 0 || selectionMode && archiveViewMode) {
			// The ".." row and rows past selectionState are never checked.
			if (!isParentRow(pos) && pos < selectionState.length) {
				setChecked(pos, !selectionState[pos]);
				fla.notifyDataSetChanged();
			}
		} else if (isParentRow(pos)) {
			upFolder();
		} else if (fileList.get(pos).isDirectory()) {
			// Set before openFolder, so the back entry records the row that was tapped.
			position = pos;
			openFolder(fileList.get(pos), level + 1);
		} else {
			position = pos;
			// The file is kept even when no dialog opens, so getExtractToFolder still names its
			// folder.
			file = fileList.get(pos);
			// An archive source is only set while no operation is pending, so it cannot retarget
			// one.
			if (MainView.viewState == ViewState.NEUTRAL_STATE) {
				openFileDialog(file);
			}
		}
	}

	private void openFileDialog(File f) {
		// Lower-cased so ".ZIP" matches too. The order of the tests matters: "backup.tar.gz" ends
		// in ".gz", so it sets ungzip_source and opens fileDialogs(10) rather than taking the tar
		// branch.
		String name = f.getName().toLowerCase();
		if (name.endsWith(".zip")) {
			unzip_source = f.getAbsolutePath();
			mainView.fileDialogs(0);
		} else if (name.endsWith(".apk")) {
			// An APK shares unzip_source with zip files but opens fileDialogs(17).
			unzip_source = f.getAbsolutePath();
			mainView.fileDialogs(17);
		} else if (name.endsWith(".rar")) {
			unrar_source = f.getAbsolutePath();
			mainView.fileDialogs(6);
		} else if (name.endsWith(".gz") || name.endsWith(".tgz") || name.endsWith(".gzip")) {
			ungzip_source = f.getAbsolutePath();
			mainView.fileDialogs(10);
		} else if (name.endsWith(".tar")) {
			untar_source = f.getAbsolutePath();
			mainView.fileDialogs(11);
		} else if (name.endsWith(".bz2")) {
			unbzip_source = f.getAbsolutePath();
			mainView.fileDialogs(18);
		} else {
			mainView.fileDialogs(2);
		}
	}

	/**
	 * A true result keeps MainView's context menu away: archive entries and the ".." row are not
	 * files of this listing, and drag mode owns the touches.
	 */
	public boolean onItemLongClick(AdapterView parent, View v, int pos, long id) {
		return adapterState != 0 || isParentRow(pos) || DRAG_AND_DROP;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Kept for onScroll, which requests thumbnails only while the list is idle.
		this.scrollState = scrollState;
		if (scrollState == SCROLL_STATE_IDLE) {
			loadThumbnails();
		}
	}

	/**
	 * This also runs after each layout, so a new adapter gets its thumbnails without a scroll.
	 */
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Example: a first row of 10 with 8 rows shown gives 17.
		lastVisiblePos = firstVisibleItem + visibleItemCount - 1;
		// A request is made only when the list is idle and the first row, row count or adapter
		// differs from the last request, so repeated layouts do not each start a loader.
		if (scrollState == SCROLL_STATE_IDLE && (firstVisibleItem != thumbnailFirst
				|| visibleItemCount != thumbnailCount || getAdapter() != thumbnailAdapter)) {
			loadThumbnails();
		}
	}

	private void loadThumbnails() {
		// The snapshot is taken even when no loader starts, so the same view is not tried again
		// until it changes.
		thumbnailFirst = getFirstVisiblePosition();
		thumbnailCount = getChildCount();
		thumbnailAdapter = getAdapter();
		// Thumbnails are made only for file rows, never while a listing loads, and not before any
		// row is laid out.
		if (ThemeSettings.showThumbnails && adapterState == 0 && !loading && fla != null
				&& thumbnailCount > 0) {
			new ListThumbnailLoader(this, this).start();
		}
	}

	/**
	 * In drag mode a row pressed is dragged: the places list follows the pointer and gets the
	 * drop. x and y stay relative to this view, so they are negative over a list on its left.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Outside drag mode, without a listener, or on archive rows, the list handles the touch as
		// usual.
		if (!DRAG_AND_DROP || dragListener == null || adapterState != 0) {
			return super.onTouchEvent(ev);
		}
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// A press off the rows, past the end of fileList or on the ".." row drags nothing.
			int pos = pointToPosition(x, y);
			dragFile = pos == INVALID_POSITION || pos >= fileList.size() || isParentRow(pos) ? null
					: fileList.get(pos);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && dragFile != null) {
			dragListener.onDrag(x, y);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && dragFile != null) {
			dragListener.onDrop(dragFile, x, y);
			// Cleared so the next gesture starts fresh.
			dragFile = null;
		}
		// In drag mode every touch is consumed, so no click or scroll happens.
		return true;
	}
}
