/*
 * Main screen of a file manager and archive tool. It builds either a list or a grid browser for
 * local storage, a toolbar or action-bar menu depending on the theme, and on tablets a places list
 * of bookmarked folders. User actions open dialogs or context menus, which hand the real work to
 * Runnable tasks started on new threads. The worker objects report back through the listener
 * callbacks, which post result tasks to the UI-thread handler. The static viewState and the
 * viewStateStack record which operation is pending, and backMove holds the folder history used by
 * the back key. isListIconMode picks which of unzipGView and unzipLView is live; the other is
 * null. onCreate must read preferences and apply the theme before the window is inflated.
 */
package com.evvimex;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evvimex.appmanager.AppManagerA;
import com.evvimex.listeners.ArchiveListener;
import com.evvimex.listeners.FileManagerCallback;
import com.evvimex.listeners.FileManagerListener;
import com.evvimex.listeners.GzipPackListener;
import com.evvimex.listeners.GzipUnpackListener;
import com.evvimex.listeners.OperationListener;
import com.evvimex.listeners.RarBzipUnpackListener;
import com.evvimex.listeners.TarListener;
import com.evvimex.listeners.TarPackListener;
import com.evvimex.cloud.CloudListView;
import com.evvimex.cloud.CloudService;
import com.evvimex.cloud.dropbox.DropboxClient;
import com.evvimex.custom_controls.CloudLocalButton;
import com.evvimex.custom_controls.ToggleBtn;
import com.evvimex.search.SearchUI;
import com.evvimex.tablet.ui.placeslist.PlaceItem;
import com.evvimex.tablet.ui.placeslist.PlacesBookmarks;
import com.evvimex.tablet.ui.placeslist.PlacesListAdapter;
import com.evvimex.tablet.ui.placeslist.TabletExpListView;
import com.evvimex.tm.applist.TaskManagerMain;
import com.evvimex.util.BZipExtractor;
import com.evvimex.util.BackMoveEntry;
import com.evvimex.util.DeviceUtils;
import com.evvimex.util.FileManager;
import com.evvimex.util.GzipArchiver;
import com.evvimex.util.ListMode;
import com.evvimex.util.MediaIndexer;
import com.evvimex.util.MimeTypeResolver;
import com.evvimex.util.ProgressTracker;
import com.evvimex.util.RarArchiver;
import com.evvimex.util.RootState;
import com.evvimex.util.TarArchiver;
import com.evvimex.util.ThemeSettings;
import com.evvimex.util.ViewState;
import com.evvimex.util.ZipArchiver;
import com.xnzs.evvimex.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;

@SuppressLint("NewApi")
public final class MainView extends Activity implements Animation.AnimationListener, AdapterView.OnItemLongClickListener,
ExpandableListView.OnChildClickListener, FileManagerCallback, GzipPackListener,
TarPackListener, RarBzipUnpackListener, GzipUnpackListener, TarListener, FileManagerListener, ArchiveListener, OperationListener {
	/**
	 * Ids for the file context menu. onCreateContextMenu adds items under these ids and
	 * onContextItemSelected compares against them. The values are spread out so they stay distinct
	 * from the cancel item, which is added with id 7.
	 */
	public static final int CREATE_ZIP = 0;
	public static final int FILE_PROPERTIES = 1;
	public static final int DELETE_FILE = 2;
	public static final int RENAME_FILE = 3;
	public static final int COPY_FILE = 4;
	public static final int MOVE_FILE = 5;
	public static final int CREATE_SHORTCUT = 10;
	public static final int SHARE = 98;
	public static final int DOWNLOAD = 97;
	public static final int FAVOURITES = 99;
	private TextView pathPhoneText;
	/**
	 * Static handle to the running activity, set first in onCreate. Several methods here use it
	 * interchangeably with this, and listener and task classes constructed with this activity can
	 * reach it too.
	 */
	public static MainView mainView;
	/**
	 * Progress dialog shared through a static field. onStop drops the reference so a stopped
	 * activity does not keep reusing it.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * Untyped stack of BackMoveEntry objects, cast back on pop. goToHomeFolder and
	 * openFavouriteFolder push the place being left, and a released back key pops one entry to
	 * return there.
	 */
	protected Stack backMove = new Stack();
	/**
	 * Nested operation modes. Each begin, enter or copy step pushes its state. Each reset sets
	 * NEUTRAL, pops the top, then copies the new top back into viewState. Example: COPY_STATE is
	 * pushed, then UNZIP_STATE; resetAfterUnzip pops UNZIP_STATE and viewState becomes COPY_STATE
	 * again.
	 */
	public Stack<ViewState> viewStateStack = new Stack<ViewState>();
	/**
	 * Name typed into the archive-name dialog. runZipRequested refuses to start while it is empty.
	 */
	String archiveName = "";
	/**
	 * Folder name typed into the new-folder dialog; makeDirectory appends it to the current
	 * folder's path.
	 */
	String newFolderName = "";
	String zipPassword = "";
	/**
	 * Created on the UI thread while the activity is constructed. Worker callbacks and showToast
	 * post Runnables through it, so all view changes run on the main thread.
	 */
	public Handler handler = new Handler();
	public Handler mProgressHandler;
	/**
	 * Only the browser for the current isListIconMode is built, so the other field is null.
	 * swapListViews moves state across and nulls the old one when the mode changes.
	 */
	public UnZIPListView unzipLView;
	public UnZIPGridView unzipGView;
	File sourceFile;
	/**
	 * Static so task and listener classes can read and change the pending operation. NEUTRAL_STATE
	 * means nothing is pending, and several starts are skipped unless it holds.
	 */
	public static ViewState viewState = ViewState.NEUTRAL_STATE;
	boolean isResumed = true;
	/**
	 * Set in onCreate: true before Honeycomb, otherwise the opposite of the tablet check, and
	 * forced false whenever the layout contains the places list.
	 */
	public static boolean IS_PHONE;
	/**
	 * Index of the long-pressed row in the current fileList. onContextItemSelected sets it; the
	 * delete and rename dialogs and copy/move read it later.
	 */
	public int menuPos = 0;
	public TabletExpListView foldersListView;
	public CloudListView cloudListView;
	/**
	 * Cleared again by resetAfterUnzip.
	 */
	boolean extractCancelled = false;
	public Button okFileOpBtn;
	Button okUnzipBtn;
	Button cancelUnzipBtn;
	public static Button checkAllButton;
	private Button homeButton;
	private Button upButton;
	ToggleBtn cloudButton;
	private Button newFolderButton;
	Button multiButton;
	private Button taskManagerButton;
	private Button appBackupButton;
	private Button settingsButton;
	private Button exitButton;
	private Button searchButton;
	ImageButton dragDropButton;
	private TextView tabletTitleText;
	public ProgressBar titleProgressBar;
	ImageView titleImageView;
	private TextView leftTitleText;
	/**
	 * Absolute path of external storage. It is the home folder used by onCreate, goToHomeFolder
	 * and openAndroZipFolder.
	 */
	String rootPath;
	/**
	 * Created fresh in each onCreate and shared statically.
	 */
	public static RootState root;
	Button rootPermissionButton;
	TextView rootPermissionText;
	TextView fileCountText;
	TextView freeSpaceText;
	Handler sizeHandler;
	MenuItem multipleMenuItem;
	MenuItem dragDropMenuItem;
	/**
	 * True when the list type preference is "icons". applyPreferences sets it, and nearly every
	 * method branches on it to pick unzipGView or unzipLView.
	 */
	boolean isListIconMode;
	Button cancelFileOpBtnRef;
	FileManager fileManager;
	CloudService cloudManager;
	ZipArchiver zipExtractor;
	private EulaDialog startupChecker;
	/**
	 * Recorded in onPause. While it is true, the list setup methods leave the local browser's
	 * visibility alone so it does not cover the cloud list.
	 */
	private boolean wasCloudVisible;
	/**
	 * Flips menu item 12 between "try to log in" and "go back to the local list".
	 */
	private boolean cloudLoginPending;
	RarArchiver rarExtractor;
	GzipArchiver gzipExtractor;
	BZipExtractor bzipExtractor;
	TarArchiver tarExtractor;
	private HorizontalScrollView toolbarScroll;
	private ScrollView toolbarScrollView;
	CloudLocalButton cloudLocalButton;
	/**
	 * NORMAL builds the local file context menu; CLOUD builds the remote one in
	 * onContextItemSelected.
	 */
	ListMode listMode = ListMode.NORMAL;
	/**
	 * Set by a back key-down outside selection mode. onKeyUp only walks the history when it is
	 * set, so a release without a matching press does nothing.
	 */
	private boolean backPressArmed = false;
	/**
	 * Set after the first back press with an empty history; the next back release finishes the
	 * activity.
	 */
	private boolean exitConfirmShown = false;
	/**
	 * True for the two custom styles and false for the holo ones. It decides between the custom
	 * title and toolbar and the action-bar menu items.
	 */
	private boolean useCustomTheme;
	private ActionBar actionBar;
	/**
	 * Multiplied into every toolbar button background in setupToolbarButtons; custom themes only.
	 */
	private int tintColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Published before anything else so objects built during setup can reach the activity.
		mainView = this;
		IS_PHONE = true;
		// The tablet check runs only on Honeycomb and later; older devices stay phones.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			IS_PHONE = !DeviceUtils.isTablet(getResources());
		}
		// With readAgain false, the XML defaults are written only the first time, so user choices
		// are kept.
		PreferenceManager.setDefaultValues(this, R.xml.settings, false);
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
		// This must run before applyTheme and the list setup below: it sets ThemeSettings.theme
		// and isListIconMode, which both read.
		applyPreferences(sharedPref);
		// setTheme has to run before super.onCreate and setContentView so the views inflate with
		// the chosen style.
		applyTheme();
		super.onCreate(savedInstanceState);
		if (IS_PHONE && useCustomTheme) {
			// A window feature must be requested before setContentView or the platform rejects it.
			this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(R.layout.main);
		rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		root = new RootState();
		fileCountText = (TextView) findViewById(R.id.txtNrFilesFolders);
		freeSpaceText = (TextView) findViewById(R.id.txtFreeSpace);
		foldersListView = (TabletExpListView) findViewById(R.id.placesListView);
		// The places list only exists in tablet layouts, so its presence overrides the earlier
		// device check.
		if (foldersListView != null) {
			IS_PHONE = false;
		}
		if (!IS_PHONE) {
			foldersListView.setOnChildClickListener(this);
			foldersListView.setOnItemLongClickListener(this);
			tabletTitleText = (TextView) findViewById(R.id.tabletTitle);
			tabletTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			tabletTitleText.setSelected(true);
			// A repeat limit of -1 scrolls without end. setSelected(true) is what lets a
			// single-line marquee start moving.
			tabletTitleText.setMarqueeRepeatLimit(-1);
			tabletTitleText.setSingleLine();
		}
		if (!IS_PHONE) {
			setupFoldersList();
		}
		if (IS_PHONE && useCustomTheme) {
			// The custom title layout can only be installed after setContentView. leftTitleText,
			// titleImageView and titleProgressBar exist only in this phone-with-custom-theme case,
			// which is why later uses test IS_PHONE and null.
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.main_title);
			leftTitleText = (TextView) findViewById(R.id.left_text);
			// The title is 50 pixels narrower than the screen so it leaves room beside the
			// marquee. onConfigurationChanged repeats this after rotation.
			leftTitleText.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
			leftTitleText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			leftTitleText.setSelected(true);
			leftTitleText.setMarqueeRepeatLimit(-1);
			leftTitleText.setSingleLine();
			this.titleImageView = (ImageView) findViewById(R.id.titleImage);
			// Tag 0 marks the toolbar as shown; onAnimationEnd reads the tag to decide the
			// toolbar's final visibility.
			this.titleImageView.setTag(0);
			titleProgressBar = (ProgressBar) findViewById(R.id.titleProgressBar);
			titleProgressBar.setVisibility(View.INVISIBLE);
			RelativeLayout titleCustomLayout = (RelativeLayout) findViewById(R.id.titleLayout);
			titleCustomLayout.setOnClickListener(new ArrowClickListener(this));
		}
		// The same id resolves to a horizontal scroller in phone layouts and a vertical one in
		// tablet layouts. On tablets it is shown only for custom themes.
		if (IS_PHONE) {
			this.toolbarScroll = (HorizontalScrollView) findViewById(R.id.toolbarLayout);
		} else if (!IS_PHONE && useCustomTheme) {
			this.toolbarScrollView = (ScrollView) findViewById(R.id.toolbarLayout);
			this.toolbarScrollView.setVisibility(View.VISIBLE);
		}
		// Only the browser for the current mode is set up, and that choice also decides which view
		// the drag listener attaches to next.
		if (isListIconMode) {
			setupUnzipGridView(sharedPref);
		} else {
			setupUnzipListView(sharedPref);
		}
		cloudLocalButton = (CloudLocalButton) findViewById(R.id.btnCloudFileSys);
		setupDragListener();
		setupToolbarButtons();
		bindRootButton();
		// On a first start the browser has no folder at level 1, so it opens the storage root.
		if (isListIconMode && unzipGView.level == 1 && unzipGView.file == null) {
			setTitle(rootPath);
			unzipGView.file = new File(rootPath);

		} else if (!isListIconMode
				&& (unzipLView.level == 1 && unzipLView.file == null)) {
			setTitle(rootPath);
			unzipLView.file = new File(rootPath);
		}
		okUnzipBtn = (Button) findViewById(R.id.okUnzipButton);
		okUnzipBtn.setVisibility(View.GONE);
		okUnzipBtn.setOnClickListener(new OkButtonListener(this));
		cancelUnzipBtn = (Button) findViewById(R.id.cancelUnzipButton);
		cancelUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setOnClickListener(new CancelButtonListener(this));
		checkAllButton = (Button) findViewById(R.id.checkAllButton);
		checkAllButton.setVisibility(View.GONE);
		checkAllButton.setOnClickListener(new CheckAllClickListener(
				this));
		okFileOpBtn = (Button) findViewById(R.id.okFileOpBtn);
		okFileOpBtn.setVisibility(View.GONE);
		okFileOpBtn.setOnClickListener(new FileOpClickListener(
				this));
		cancelFileOpBtnRef = (Button) findViewById(R.id.cancelFileOpBtn);
		cancelFileOpBtnRef.setVisibility(View.GONE);
		cancelFileOpBtnRef.setOnClickListener(new CancelOperationClickListener(
				this));
		// Blocks the UI thread for 600 ms before the incoming intent is handled.
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// handleIncomingIntent returns true when it already navigated somewhere (shortcut, view
		// intent or search result). In the plain-launch case it has refreshed with a 400 ms delay,
		// and a second refresh follows here with 700 ms.
		boolean startedByShortcut = handleIncomingIntent();
		if (!startedByShortcut) {
			if (isListIconMode) {
				unzipGView.refreshList(700);
			} else {
				unzipLView.refreshList(700);
			}
		}
		cloudLocalButton.setOnClickListener(new CloudLocalClickListener(
				this));
		// The licence dialog is shown after the rest of the screen is built.
		this.startupChecker = new EulaDialog(this);
		startupChecker.showEula();
		com.avg.toolkit.e.a.a(this,
				"ACTION_MAIN_SCREEN_DISPLAYED");
	}

	/**
	 * Maps the stored theme name to a style. The two custom names are compared case-sensitively
	 * and the holo names ignoring case. A name matching none of them sets no style and leaves
	 * useCustomTheme false, so the action-bar path is used.
	 */
	private void applyTheme() {
		if (ThemeSettings.theme.equals(ThemeSettings.blackTheme)) {
			this.setTheme(R.style.BlackTheme);
			tintColor = Color.DKGRAY;
			useCustomTheme = true;
		}
		else if (ThemeSettings.theme.equals(ThemeSettings.lightTheme)) {
			this.setTheme(R.style.LightTheme);
			tintColor = Color.WHITE;
			useCustomTheme = true;
		}
		else if (ThemeSettings.theme
				.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
			this.setTheme(android.R.style.Theme_Holo_Light);
			useCustomTheme = false;
		}
		else if (ThemeSettings.theme
				.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
			this.setTheme(android.R.style.Theme_Holo);
			useCustomTheme = false;
		}
		if (!useCustomTheme) {
			// With action-bar themes the window title is hidden, because setTitle writes the path
			// into pathPhoneText or the tablet title instead.
			actionBar = this.getActionBar();
			actionBar.setDisplayShowTitleEnabled(false);
		}
	}

	private void bindRootButton() {
		rootPermissionButton = (Button) findViewById(R.id.btnRootPermission);
		rootPermissionButton.setOnClickListener(new RootPermissionListener(this));
		rootPermissionText = (TextView) findViewById(R.id.txtRootPermission);
	}

	/**
	 * The drag listener goes to whichever browser the current mode built, so this must run after
	 * that browser exists.
	 */
	private void setupDragListener() {
		DragListener drgListener = new DragListener(
				this);
		if (isListIconMode) {
			unzipGView.setDragListener(drgListener);
		} else {
			unzipLView.setDragListener(drgListener);
		}
	}

	/**
	 * Connects the list browser to this activity for callbacks and context menus, and gives it the
	 * preferences.
	 */
	private void setupUnzipListView(SharedPreferences sharedPref) {
		unzipLView = (UnZIPListView) findViewById(R.id.unzipListView);
		unzipLView.setMainView(this);
		unzipLView.setOnCreateContextMenuListener(this);
		unzipLView.sharedPref = sharedPref;
		if (!wasCloudVisible) {
			unzipLView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Grid counterpart of setupUnzipListView, with the same wiring.
	 */
	private void setupUnzipGridView(SharedPreferences sharedPref) {
		unzipGView = (UnZIPGridView) findViewById(R.id.unzipGridView);
		unzipGView.setMainView(this);
		unzipGView.setOnCreateContextMenuListener(this);
		unzipGView.sharedPref = sharedPref;
		if (!wasCloudVisible) {
			unzipGView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Built lazily the first time the cloud is opened from menu item 12, so cloudListView stays
	 * null until then.
	 */
	final void initCloudList() {
		cloudListView = (CloudListView) findViewById(R.id.cloudListView);
		cloudListView.setMainView(this);
		cloudListView.setOnCreateContextMenuListener(this);
	}

	/**
	 * Called from onResume when the list type changed in settings and the browser for the new mode
	 * is still null. It builds the new view with the old view's preferences, then copies folder,
	 * level, file lists, selections, adapter, scroll position and drag flags across. Finally it
	 * hides the old view and nulls its field, so browsing resumes where it was in the new layout.
	 */
	private void swapListViews() {
		if (isListIconMode) {
			setupUnzipGridView(unzipLView.sharedPref);
			unzipGView.checkAll = unzipLView.checkAll;
			unzipGView.file = unzipLView.file;
			unzipGView.fileList = unzipLView.fileList;
			unzipGView.oldFileList = unzipLView.oldFileList;
			unzipGView.selectedFileList = unzipLView.selectedFileList;
			unzipGView.selectionState = unzipLView.selectionState;
			unzipGView.fla = unzipLView.fla;
			unzipGView.adapterState = unzipLView.adapterState;
			unzipGView.level = unzipLView.level;
			unzipGView.showThumb = unzipLView.showThumb;
			unzipGView.position = unzipLView.position;
			unzipGView.lastVisiblePos = unzipLView.lastVisiblePos;
			unzipGView.listData = unzipLView.listData;
			unzipGView.selectionMode = unzipLView.selectionMode;
			unzipGView.DRAG_AND_DROP = unzipLView.DRAG_AND_DROP;
			unzipGView.DROP_OPERATION = unzipLView.DROP_OPERATION;
			unzipLView.setVisibility(View.GONE);
			unzipLView = null;
		} else {
			setupUnzipListView(unzipGView.sharedPref);
			unzipLView.checkAll = unzipGView.checkAll;
			unzipLView.file = unzipGView.file;
			unzipLView.fileList = unzipGView.fileList;
			unzipLView.oldFileList = unzipGView.oldFileList;
			unzipLView.selectedFileList = unzipGView.selectedFileList;
			unzipLView.selectionState = unzipGView.selectionState;
			unzipLView.fla = unzipGView.fla;
			unzipLView.adapterState = unzipGView.adapterState;
			unzipLView.level = unzipGView.level;
			unzipLView.showThumb = unzipGView.showThumb;
			unzipLView.position = unzipGView.position;
			unzipLView.lastVisiblePos = unzipGView.lastVisiblePos;
			unzipLView.listData = unzipGView.listData;
			unzipLView.selectionMode = unzipGView.selectionMode;
			unzipLView.DRAG_AND_DROP = unzipGView.DRAG_AND_DROP;
			unzipLView.DROP_OPERATION = unzipGView.DROP_OPERATION;
			unzipGView.setVisibility(View.GONE);
			unzipGView = null;
		}
	}

	/**
	 * Builds the places adapter with no extra bookmark (null) and expands both groups so
	 * favourites are visible at once.
	 */
	private void setupFoldersList() {
		PlacesListAdapter adapter = PlacesBookmarks.loadPlaces(this, null);
		foldersListView.setAdapter(adapter);
		foldersListView.expandGroup(0);
		foldersListView.expandGroup(1);
		foldersListView.setAdapter(adapter, true);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The custom title width depends on the screen width, which changes on rotation.
		if (IS_PHONE && leftTitleText != null) {
			leftTitleText.setWidth(getWindowManager().getDefaultDisplay().getWidth() - 50);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key. With selection mode on, the empty branches consume the
		// back key so it does not leave the activity.
		boolean retValue = true;
		// while multi-select is active the back key is consumed here
		if (isListIconMode && unzipGView.selectionMode && keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
		} else if (!isListIconMode && unzipLView.selectionMode
				&& keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backPressArmed = true;
		} else {
			// Keys other than an unrepeated back press get default handling.
			retValue = super.onKeyDown(keyCode, event);
		}
		return retValue;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retValue = true;
		if (isListIconMode && unzipGView.selectionMode
				&& keyCode == KeyEvent.KEYCODE_BACK) {
		} else if (!isListIconMode && unzipLView.selectionMode
				&& keyCode == KeyEvent.KEYCODE_BACK) {
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && backPressArmed
				&& backMove.size() > 0) {
			if (isListIconMode && unzipGView.isShown()) {
				if (IS_PHONE && titleProgressBar != null) {
					titleProgressBar.setVisibility(View.VISIBLE);
				}
				BackMoveEntry backPopped = (BackMoveEntry) backMove.pop();
				unzipGView.file = backPopped.file;
				unzipGView.level = backPopped.level;
				unzipGView.position = backPopped.position;
				// The title comes from the path stored when the entry was pushed, not from the
				// entry's file.
				mainView.setTitle(backPopped.path);
				unzipGView.refreshList(0);
				// The list is refreshed first, then scrolled back to the row the user left from.
				unzipGView.setSelection(backPopped.position);
				// Navigating back clears a pending exit confirmation, so leaving needs two fresh
				// presses on an empty history.
				exitConfirmShown = false;
			}
			else if (!isListIconMode && unzipLView.isShown()) {
				if (IS_PHONE && titleProgressBar != null) {
					titleProgressBar.setVisibility(View.VISIBLE);
				}
				BackMoveEntry backPopped = (BackMoveEntry) backMove.pop();
				unzipLView.file = backPopped.file;
				unzipLView.level = backPopped.level;
				unzipLView.position = backPopped.position;
				mainView.setTitle(backPopped.path);
				unzipLView.refreshList(0);
				unzipLView.setSelection(backPopped.position);
				exitConfirmShown = false;
			}
			backPressArmed = false;

		}
		else if (keyCode == KeyEvent.KEYCODE_BACK && backPressArmed
				&& backMove.size() == 0 && !exitConfirmShown) {
			showToast(R.string.click_one_more_time_to_leave_AndroZip,
					Toast.LENGTH_LONG);
			this.exitConfirmShown = true;
		}
		else if (exitConfirmShown && keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		} else {
			// Any other key, or a back release that matched no branch above, clears the exit
			// confirmation.
			this.exitConfirmShown = false;
			retValue = super.onKeyUp(keyCode, event);
		}
		return retValue;
	}

	/**
	 * Zipping needs at least one file picked for packing; otherwise a toast asks for a choice.
	 * With files picked, dialog 1 asks for the archive name.
	 */
	final void onZipRequested() {
		if (isListIconMode && unzipGView.getFilesToPack(true).size() > 0) {
			fileDialogs(1);
		} else if (!isListIconMode && unzipLView.getFilesToPack(true).size() > 0) {
			fileDialogs(1);
		} else {
			showToast(R.string.no_file_choosen_to_create_zip,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Creation only starts once archiveName is non-empty; otherwise the user is asked for a
	 * name.
	 */
	final void runZipRequested(String password, int encryptionType) {
		if (archiveName.length() > 0) {
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			// The password and encryption type go straight to the task, which runs off the UI
			// thread. The selection buttons are hidden at once so the user cannot start a second
			// zip from the same selection.
			ZipSelectedTask zipTask = new ZipSelectedTask(this,
					password, encryptionType);
			new Thread(zipTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);

			checkAllButton.setVisibility(View.GONE);
		} else {
			showToast(R.string.enter_file_name_toast,
					Toast.LENGTH_LONG);
		}
	}

	private void startZipFolderTask(File file) {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		// Zips a whole folder straight from the context menu without asking for a name.
		ZipFolderTask zipFolder = new ZipFolderTask(this, file);
		new Thread(zipFolder).start();
	}

	final void deleteSelectedFiles() {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		// A fresh FileManager is created with this activity as listener, so its result comes back
		// through fileManagerResult and is posted to the UI thread.
		fileManager = new FileManager(this);
		fileManager.setListener(mainView);
		DeleteMultipleTask dmTask = new DeleteMultipleTask(this);
		new Thread(dmTask).start();
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
	}

	/**
	 * Shows the dialog for the given id: 0 zip actions, 1 archive name, 2 actions for a
	 * non-archive file, 4 delete confirmation, 5 leaving the SD card, 6 RAR actions, 7 new folder,
	 * 10 gzip actions, 11 tar actions, 13 rename, 14 password, 15 multi-select actions, 17 APK
	 * actions, 18 bzip2 actions. Any other id shows nothing. Icons are scaled to
	 * FileListItem.iconSize, which applyPreferences derives from the row size.
	 */
	public void fileDialogs(int dId) {
		int height = com.evvimex.dimens.FileListItem.iconSize;
		int width = com.evvimex.dimens.FileListItem.iconSize;
		Resources res;
		Bitmap bm;
		Bitmap bmScaled;
		BitmapDrawable bmd;
		switch (dId) {
		case 0:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_zip,
					new ContextMenuListener(
							this)).create().show();
			break;
		case 1:
			EditText changeFilename;
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.edit_add);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			changeFilename = new EditText(
					mainView);
			changeFilename.setHint(R.string.enter_file_name);
			changeFilename.setSingleLine();
			new AlertDialog.Builder(
					MainView.this)
			.setIcon(bmd)
			.setTitle(R.string.filename)
			.setView(changeFilename)
			.setPositiveButton(
					R.string.ok_button,
					new ArchiveNameOkListener(
							this, changeFilename))
							.setNegativeButton(
									R.string.cancel_button,
									new CreateZipCancelListener(
											this)).create().show();
			break;
		case 2:
			// Showing a dialog on an activity that is finishing would fail because its window is
			// going away.
			if (!isFinishing()) {
				new AlertDialog.Builder(
						MainView.this)
				.setTitle(R.string.chooseActionDialog)
				.setItems(
						R.array.click_sdcard_on_non_zip_file,
						new MainMenuListener(
								this)).create().show();
			}
			break;
		case 4:
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.messagebox_warning);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			String deleteFileText = getResources().getString(
					R.string.do_you_really_want_delete_file);
			String fileText = getResources()
					.getString(R.string.file);
			String folderText = getResources()
					.getString(
							R.string.folder_);
			String deleteFile = "";
			// Picks "file" or "folder" for the title. If menuPos is outside the list, the
			// IndexOutOfBoundsException is swallowed and the title ends with an empty word.
			if (isListIconMode) {
				try {
					File file = unzipGView.fileList
							.get(mainView.menuPos);
					if (file.isFile()) {
						deleteFile = fileText;
					} else {
						deleteFile = folderText;
					}
				} catch (IndexOutOfBoundsException e) {
				}
			} else {
				try {
					File file = unzipLView.fileList
							.get(mainView.menuPos);
					if (file.isFile()) {
						deleteFile = fileText;
					} else {
						deleteFile = folderText;
					}
				} catch (IndexOutOfBoundsException e) {
				}
			}
			String title = getResources().getString(
					R.string.delete_file_title)
					+ " " + deleteFile;
			String multipleText = getResources()
					.getString(
							R.string.selected_files_folders);
			AlertDialog.Builder deleteDialog = new AlertDialog.Builder(
					this);
			deleteDialog.setIcon(bmd);
			deleteDialog.setTitle(title);
			if (isListIconMode) {
				deleteDialog.setMessage((new StringBuilder())
						.append(deleteFileText)
						.append(" ")
						.append(viewState == ViewState.DELETE_MULTIPLE ? multipleText
								: unzipGView.fileList
										.get(mainView.menuPos)
										.getName()).toString());
			} else {
				deleteDialog.setMessage((new StringBuilder())
						.append(deleteFileText)
						.append(" ")
						.append(viewState == ViewState.DELETE_MULTIPLE ? multipleText
								: unzipLView.fileList
										.get(mainView.menuPos)
										.getName()).toString());
			}
			deleteDialog
			.setPositiveButton(
					R.string.ok_button,
					new DeleteDialogListener(
							this))
							.setNegativeButton(
									R.string.cancel_button,
									new DeleteCancelListener(
											this))
											.create().show();
			break;
		case 5:
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.messagebox_info);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			new AlertDialog.Builder(MainView.this)
			.setTitle(R.string.leaving_sdcard_title)
			.setIcon(bmd)
			.setMessage(R.string.leaving_sdcard_message)
			.setPositiveButton(R.string.ok_button,
					new LeavingSdCardListener(this))
					.create().show();
			break;
		case 6:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_unrar,
					new RarMenuListener(this))
					.create().show();
			break;
		case 7:
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.folder_new);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			EditText createFolder = new EditText(mainView);
			createFolder.setHint(R.string.enter_folder_name);
			createFolder.setSingleLine();
			createFolder.setOnKeyListener(new FolderNameKeyListener(this, createFolder));
			new AlertDialog.Builder(
					MainView.this)
			.setIcon(bmd)
			.setTitle(
					R.string.new_folder_name)
					.setView(createFolder)
					.setPositiveButton(
							R.string.ok_button,
							new FolderNameOkListener(
									this, createFolder))
									.setNegativeButton(
											R.string.cancel_button,
											new FolderNameCancelListener(
													this))
													.create().show();
			break;
		case 10:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_gzip,
					new GzipMenuListener(
							this)).create().show();
			break;
		case 11:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_tar,
					new ArchiveMenuListener(
							this)).create().show();
			break;
		case 13:
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.edit_add);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			EditText renameField = new EditText(mainView);
			File renameTarget;
			if (isListIconMode) {
				renameTarget = unzipGView.fileList
						.get(mainView.menuPos);
			} else {
				renameTarget = unzipLView.fileList
						.get(mainView.menuPos);
			}
			String oldName = renameTarget.getName();
			String extension = "";
			// The extension starts at the last dot, for example "a.tar.gz" gives ".gz". A name
			// with no dot makes lastIndexOf return -1, substring throws, and the extension stays
			// empty. RenameDialogListener gets it so it can notice an extension change.
			try {
				extension = renameTarget.getName().substring(
						renameTarget.getName().lastIndexOf("."));
			} catch (Exception e) {
			}
			renameField.setSingleLine();
			// A multiple rename starts with an empty field instead of one file's old name.
			if (viewState == ViewState.RENAME_MULTIPLE) {
				renameField.setText("");
			} else {
				renameField.setText(oldName);
			}
			AlertDialog.Builder renameDialog = new AlertDialog.Builder(
					this);
			renameDialog.setIcon(bmd);
			renameDialog.setTitle(R.string.rename_file);
			renameDialog
			.setView(renameField)
			.setPositiveButton(
					R.string.ok_button,
					new RenameDialogListener(
							this, renameField, extension, renameTarget))
							.setNegativeButton(
									R.string.cancel_button,
									new RenameFileCancelListener(
											this)).create().show();
			break;
		case 14:
			res = getResources();
			bm = BitmapFactory.decodeResource(res,
					R.drawable.encrypted);
			bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
			bmd = new BitmapDrawable(bmScaled);
			EditText passwordField = new EditText(mainView);
			passwordField.setHint(R.string.enter_password);
			passwordField.setSingleLine();
			new AlertDialog.Builder(
					MainView.this)
			.setIcon(bmd)
			.setTitle(R.string.password)
			.setView(passwordField)
			.setPositiveButton(
					R.string.ok_button,
					new PasswordOkListener(
							this, passwordField))
							.setNegativeButton(
									R.string.cancel_button,
									new PasswordCancelListener(
											this)).create().show();
			break;
		case 15:
			com.avg.toolkit.e.a.a(MainView.this,
					"CATEGORY_MENU_ITEM",
					"ACTION_MULTI_MENU_ITEM_CLICK", null, 0);
			new AlertDialog.Builder(
					MainView.this)
			.setItems(
					R.array.multiple_op,
					new MultiSelectMenuListener(
							this)).create().show();
			break;
		case 17:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_apk,
					new OptionsMenuListener(
							this)).create().show();
			break;
		case 18:
			new AlertDialog.Builder(
					MainView.this)
			.setTitle(R.string.chooseActionDialog)
			.setItems(
					R.array.extract_sdcard_actions_list_bzip2,
					new BzipMenuListener(
							this)).create().show();
			break;
		default:
			break;
		}
	}

	/**
	 * Extraction needs a source archive recorded on the current browser; without one, a toast asks
	 * the user to pick a ZIP. The destination is the folder currently shown, as the "to here"
	 * toast says.
	 */
	final void startUnzipExtraction() {
		if ((isListIconMode && unzipGView.getUNZIPSourceFilePath() != null)
				|| (!isListIconMode && unzipLView
						.getUNZIPSourceFilePath() != null)) {
			String extractingFileTxt = getResources()
					.getString(R.string.extracting_file)
					+ " ";
			String toHereTxt = " "
					+ getResources().getString(
							R.string.to_here);
			if (isListIconMode) {
				showToast((extractingFileTxt + unzipGView.getUNZIPSourceFilePath() + toHereTxt),
						Toast.LENGTH_SHORT);
			} else {
				showToast((extractingFileTxt + unzipLView.getUNZIPSourceFilePath() + toHereTxt),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			// UnzipTask does the work on its own thread; the extract and cancel buttons are hidden
			// while it runs.
			UnzipTask unzipTask = new UnzipTask(
					MainView.this);
			new Thread(unzipTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);
		} else {
			showToast(R.string.choose_zip_file_unpack,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * Same flow as startUnzipExtraction for gzip. A new GzipArchiver is created with this activity
	 * as listener, so unpackGZipResult fires when it finishes.
	 */
	final void startGunzip() {
		if ((isListIconMode && unzipGView.ungzip_source != null)
				|| (!isListIconMode && unzipLView.ungzip_source != null)) {
			gzipExtractor = new GzipArchiver(this);
			gzipExtractor.setListener(this);
			String extractingFileTxt = getResources()
					.getString(R.string.extracting_file)
					+ " ";
			String toHereTxt = " "
					+ getResources().getString(
							R.string.to_here);
			if (isListIconMode) {
				showToast((extractingFileTxt + unzipGView.ungzip_source + toHereTxt),
						Toast.LENGTH_SHORT);
			} else {
				showToast((extractingFileTxt + unzipLView.ungzip_source + toHereTxt),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			UngzipTask ungzipTask = new UngzipTask(
					MainView.this);
			new Thread(ungzipTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);
		} else {
			showToast(R.string.choose_gzip_file_unpack,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * bzip2 version of the same flow; unpackBZipResult receives the result.
	 */
	final void startBunzip() {
		if ((isListIconMode && unzipGView.unbzip_source != null)
				|| (!isListIconMode && unzipLView.unbzip_source != null)) {
			bzipExtractor = new BZipExtractor(this);
			bzipExtractor.setListener(this);
			String extractingFileTxt = getResources()
					.getString(R.string.extracting_file)
					+ " ";
			String toHereTxt = " "
					+ getResources().getString(
							R.string.to_here);
			if (isListIconMode) {
				showToast((extractingFileTxt + unzipGView.unbzip_source + toHereTxt),
						Toast.LENGTH_SHORT);
			} else {
				showToast((extractingFileTxt + unzipLView.unbzip_source + toHereTxt),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			UnbzipTask unbzipTask = new UnbzipTask(
					MainView.this);
			new Thread(unbzipTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);
		} else {
			showToast(R.string.choose_bzip_file_unpack,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * tar version of the same flow. The cast hands this activity over as a TarListener, so
	 * untarResult receives the result.
	 */
	final void startUntar() {
		if ((isListIconMode && unzipGView.untar_source != null)
				|| (!isListIconMode && unzipLView.untar_source != null)) {
			tarExtractor = new TarArchiver(this);
			tarExtractor.setListener((TarListener) this);
			String extractingFileTxt = getResources()
					.getString(R.string.extracting_file)
					+ " ";
			String toHereTxt = " "
					+ getResources().getString(
							R.string.to_here);
			if (isListIconMode) {
				showToast((extractingFileTxt + unzipGView.untar_source + toHereTxt),
						Toast.LENGTH_SHORT);
			} else {
				showToast((extractingFileTxt + unzipLView.untar_source + toHereTxt),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			UntarTask untarTask = new UntarTask(
					MainView.this);
			new Thread(untarTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);
		} else {
			showToast(R.string.choose_gzip_file_unpack,
					Toast.LENGTH_LONG);
		}
	}

	/**
	 * RAR version of the same flow. A garbage collection is requested before the RAR extractor is
	 * created, and a progress dialog is posted in addition to the title progress bar.
	 */
	final void startUnrar() {
		if ((isListIconMode && unzipGView.unrar_source != null)
				|| (!isListIconMode && unzipLView.unrar_source != null)) {
			System.gc();
			rarExtractor = new RarArchiver(this);
			rarExtractor.setListener(this);
			String extractingFileTxt = getResources()
					.getString(R.string.extracting_file)
					+ " ";
			String toHereTxt = " "
					+ getResources().getString(
							R.string.to_here);
			if (isListIconMode) {
				showToast((extractingFileTxt + unzipGView.unrar_source + toHereTxt),
						Toast.LENGTH_SHORT);
			} else {
				showToast((extractingFileTxt + unzipLView.unrar_source + toHereTxt),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			showProgressDialog(getResources().getString(
					R.string.unpacking_rar));
			UnrarTask unrarTask = new UnrarTask(
					MainView.this);
			new Thread(unrarTask).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);
		} else {
			showToast(R.string.choose_rar_file_unpack,
					Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with an OK result is handled; its FILE_NAME extra is shown as a
		// toast.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showToast(data.getStringExtra("FILE_NAME"), Toast.LENGTH_LONG);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		multipleMenuItem = menu.add(0, 0, 1,
				R.string.multiple);
		if (!useCustomTheme) {
			multipleMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				multipleMenuItem.setIcon(R.drawable.multiselect_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				multipleMenuItem.setIcon(R.drawable.multiselect_holo_dark);
			}
		} 
		else {
			multipleMenuItem.setIcon(R.drawable.apply);
		}
		if (!useCustomTheme) {
			MenuItem homeItem = menu.add(0, 9, 2,
					R.string.home_normal);
			homeItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				homeItem.setIcon(R.drawable.folder_home_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				homeItem.setIcon(R.drawable.folder_home_holo_dark);
			}
		} 
		if (!useCustomTheme) {
			MenuItem upItem = menu.add(0, 10, 3,
					R.string.up);
			upItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				upItem.setIcon(R.drawable.upfolder_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				upItem.setIcon(R.drawable.upfolder_holo_dark);
			}
		} 
		MenuItem newFolderItem = menu.add(0, 4, 2, R.string.new_folder);
		if (!useCustomTheme) {
			newFolderItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				newFolderItem.setIcon(R.drawable.folder_new_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				newFolderItem.setIcon(R.drawable.folder_new_holo_dark);
			}
		} 
		else {
			newFolderItem.setIcon(R.drawable.folder_new);
		}
		if (!useCustomTheme) {
			MenuItem cloud = menu.add(0, 12, 3,
					R.string.dropbox);
			cloud.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				cloud.setIcon(R.drawable.cloud_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				cloud.setIcon(R.drawable.cloud_holo_dark);
			}
		} 
		MenuItem searchItem = menu.add(0, 7, 4, R.string.search);
		if (!useCustomTheme) {
			searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				searchItem.setIcon(R.drawable.search_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				searchItem.setIcon(R.drawable.search_holo_dark);
			}
		} 
		else {
			searchItem.setIcon(R.drawable.search);
		}
		MenuItem appManagerItem = menu.add(0, 2, 5, R.string.app_manager);
		appManagerItem.setIcon(R.drawable.appmanager);
		if (!useCustomTheme) {
			appManagerItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				appManagerItem.setIcon(R.drawable.appmanager_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				appManagerItem.setIcon(R.drawable.appmanager_holo_dark);
			}
		} 
		else {
			appManagerItem.setIcon(R.drawable.appmanager);
		}
		MenuItem taskMngrItem = menu.add(0, 3, 6, R.string.task_manager);
		if (!useCustomTheme) {
			taskMngrItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				taskMngrItem.setIcon(R.drawable.taskmanager_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				taskMngrItem.setIcon(R.drawable.taskmanager_holo_dark);
			}
		} 
		else {
			taskMngrItem.setIcon(R.drawable.task_mng);
		}
		MenuItem settingsItem = menu.add(0, 5, 7, R.string.settings);
		if (!useCustomTheme) {
			settingsItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				settingsItem.setIcon(R.drawable.configure_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				settingsItem.setIcon(R.drawable.configure_holo_dark);
			}
		} 
		else {
			settingsItem.setIcon(R.drawable.configure);
		}
		if (!useCustomTheme && !IS_PHONE) {
			dragDropMenuItem = menu.add(0, 11, 8, R.string.drag_and_drop);
			dragDropMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				dragDropMenuItem.setIcon(R.drawable.hand_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				dragDropMenuItem.setIcon(R.drawable.hand_holo_dark);
			}
		}
		MenuItem aboutItem = menu.add(0, 1, 9, R.string.about_us);
		aboutItem.setIcon(R.drawable.messagebox_info);
		if (!useCustomTheme) {
			aboutItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		} 
		else {
			aboutItem.setIcon(R.drawable.messagebox_info);
		}
		MenuItem exitItem = menu.add(0, 6, 10, R.string.exit);
		if (!useCustomTheme) {
			exitItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				exitItem.setIcon(R.drawable.exit_holo_light);
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				exitItem.setIcon(R.drawable.exit_holo_dark);
			}
		} 
		else {
			exitItem.setIcon(R.drawable.exit);
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Item 0 is the multiple-selection entry. It is disabled, with a toast each time the menu
		// is prepared, while any operation is pending.
		MenuItem deleteMultipleItem = menu.findItem(0);
		if (viewState != ViewState.NEUTRAL_STATE) {
			deleteMultipleItem.setEnabled(false);
			showToast(R.string.wait_until_op_finished,
					Toast.LENGTH_LONG);
		} else {
			deleteMultipleItem.setEnabled(true);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		boolean droppingStarted = false;
		switch (item.getItemId()) {
		case 0:
			if (viewState == ViewState.NEUTRAL_STATE) {
				fileDialogs(15);
			}
			break;
		case 1:
			showAboutDialog();
			break;
		case 2:
			openAppManager();
			break;
		case 3:
			openTaskManager();
			break;
		case 4:
			createNewFolder();
			break;
		case 9:
			goToHomeFolder();
			break;
		case 10:
			goUpFolder();
			break;
		case 12:
			// The cloud client is created lazily here when the toolbar did not already create it.
			if (cloudManager == null) {
				cloudManager = new DropboxClient(mainView, null, cloudLocalButton);
			}
			// A second press while a login is pending and the client is busy closes the cloud
			// view: it hides the cloud list and toggle, returns to NORMAL mode, shows the local
			// browser and refreshes it. Otherwise the press starts an auth check, builds the cloud
			// list and marks the login as pending.
			if (cloudManager.busy && cloudLoginPending) {
				cloudLoginPending = false;
				if (cloudListView != null) {
					cloudListView.setVisibility(View.GONE);
				}
				if (cloudLocalButton != null) {
					cloudLocalButton.setVisibility(View.GONE);
				}
				listMode = ListMode.NORMAL;
				if (isListIconMode) {
					unzipGView.setVisibility(View.VISIBLE);
				} else {
					unzipLView.setVisibility(View.VISIBLE);
				}
				refreshList();
				com.avg.toolkit.e.a.a(MainView.this,
						"CATEGORY_MENU_ITEM",
						"ACTION_CLOUD_CLICKED_LOGGED_IN", null, 0);
			} else {
				cloudLoginPending = true;
				cloudManager.checkAuth();
				this.initCloudList();
				com.avg.toolkit.e.a.a(this,
						"CATEGORY_MENU_ITEM",
						"ACTION_CLOUD_CLICKED_TRY_TO_LOG_IN", null, 0);
			}
			break;
		case 5:
			openSettings();
			break;
		case 7:
			openSearch();
			break;
		case 6:
			exitApp();
			break;
		case 11:
			// changeDragState toggles drop mode and returns whether it is now on. The action icon
			// follows that result for the two holo themes.
			if (isListIconMode) {
				droppingStarted = unzipGView.changeDragState();
			} else {
				droppingStarted = unzipLView.changeDragState();
			}
			if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoDarkTheme)) {
				if (droppingStarted) {
					item.setIcon(R.drawable.drop_in_use_holo_dark);
				} else {
					item.setIcon(R.drawable.hand_holo_dark);
				}
			}
			else if (ThemeSettings.theme
					.equalsIgnoreCase(ThemeSettings.holoLightTheme)) {
				if (droppingStarted) {
					item.setIcon(R.drawable.drop_in_use_holo_light);
				} else {
					item.setIcon(R.drawable.hand_holo_light);
				}
			}
			break;
		default:
			break;
		}
		return true;
	}

	final void goUpFolder() {
		if (isListIconMode) {
			unzipGView.upFolder();
		} else {
			unzipLView.upFolder();
		}
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_MENU_ITEM",
				"ACTION_UP_BUTTON_CLICK", null, 0);
	}

	final void exitApp() {
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_MENU_ITEM",
				"ACTION_EXIT_CLICK", null, 0);
		// Ends the whole process at once instead of finishing the activity through its lifecycle.
		System.exit(0);
	}

	final void openSettings() {
		startActivity(new Intent(mainView, Preferences.class));
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_APP_LANDING",
				"ACTION_SETTINGS_CLICK", null, 0);
	}

	final void openAppManager() {
		Intent appManager = new Intent();
		appManager.setClass(this, AppManagerA.class);
		startActivity(appManager);
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_APP_LANDING",
				"ACTION_APP_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}

	final void openTaskManager() {
		Intent taskManager = new Intent();
		taskManager.setClass(this, TaskManagerMain.class);
		startActivity(taskManager);
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_APP_LANDING",
				"ACTION_TASK_MNGR_SCREEN_START_APP_CLICK", null, 0);
	}

	final void openSearch() {
		Intent search = new Intent(this, SearchUI.class);
		startActivity(search);
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_APP_LANDING",
				"ACTION_SEARCH_SCREEN_START_APP_CLICK", null, 0);
	}

	/**
	 * The current place is pushed onto backMove first, so back returns from home. Home is rootPath
	 * at level 1, the level onCreate uses for the root.
	 */
	final void goToHomeFolder() {
		BackMoveEntry backEntry = new BackMoveEntry();
		if (isListIconMode) {
			backEntry.file = unzipGView.getSelectedFile();
			backEntry.level = unzipGView.level;
			backEntry.position = unzipGView.position;
		} else {
			backEntry.file = unzipLView.getSelectedFile();
			backEntry.level = unzipLView.level;
			backEntry.position = unzipLView.position;
		}
		// backEntry.file comes from getSelectedFile, so the entry's path is taken from that file.
		backEntry.path = backEntry.file.getAbsolutePath();
		mainView.backMove.push(backEntry);
		mainView.setTitle(rootPath);
		if (isListIconMode) {
			unzipGView.file = new File(rootPath);
			unzipGView.level = 1;
			unzipGView.refreshList(0);
		} else {
			unzipLView.file = new File(rootPath);
			unzipLView.level = 1;
			unzipLView.refreshList(0);
		}
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_MENU_ITEM",
				"ACTION_GO_TO_HOME_FOLDER", null, 0);
	}

	private void showAboutDialog() {
		View text = View.inflate(this, R.layout.popup,
				null);
		AlertDialog.Builder about = new AlertDialog.Builder(
				this);
		about.setTitle(R.string.app_name);
		about.setIcon(R.drawable.messagebox_info);
		about.setPositiveButton(R.string.ok_button, new AboutOkListener(this))
		.setNegativeButton("Rate", new RateListener(this));

		// AlertDialog.Builder.show builds a fresh dialog, so the view set after this create call
		// still appears in the one that is shown.
		about.create();
		about.setView(text);
		about.show();
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_APP_LANDING",
				"ACTION_ABOUT_SCREEN_DISPLAYED", null, 0);
	}

	/**
	 * Every reset method below repeats this unwinding: set NEUTRAL, pop the finished state if
	 * there is one, then restore the outer state from the new top. This variant also hides the
	 * selection buttons and refreshes the list.
	 */
	final void resetAfterArchiveView() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	final void resetAfterUnbzip() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	/**
	 * Besides unwinding the state, it forgets the ZIP source and clears the cancel flag so the
	 * next extraction starts clean, and it hides the title progress bar.
	 */
	final void resetAfterUnzip() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.unzip_source = null;
		} else {
			unzipLView.unzip_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
		extractCancelled = false;
	}

	/**
	 * Also forgets the gzip source so a new extraction has to pick one again.
	 */
	final void resetAfterUngzip() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.ungzip_source = null;
		} else {
			unzipLView.ungzip_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	final void resetAfterCopy() {
		viewState = ViewState.NEUTRAL_STATE;
		viewStateStack.pop();
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.unbzip_source = null;
		} else {
			unzipLView.unbzip_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Also forgets the RAR source.
	 */
	final void resetAfterRar() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.unrar_source = null;
		} else {
			unzipLView.unrar_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Also forgets the LZMA source held on the browser.
	 */
	final void resetAfterLzma() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.unlzma_source = null;
		} else {
			unzipLView.unlzma_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Also forgets the tar source.
	 */
	final void resetAfterUntar() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		if (isListIconMode) {
			unzipGView.untar_source = null;
		} else {
			unzipLView.untar_source = null;
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	@Override
	public void unzipResult(int status) {
		// Called on the extractor's thread. The result is posted to the UI thread, and the
		// listener is detached so this extractor does not call back again.
		handler.post(new UnzipFinishedTask(this, status));
		zipExtractor.removeListener(this);
	}

	@Override
	public void zipActionResult(int status) {
		handler.post(new ZipFinishedTask(this, status));
		zipExtractor.removeListener(mainView);
	}

	private void startAddFilesTask(File file) {
		// A single path is wrapped in a list because AddFilesTask takes a list. The FileManager
		// listener routes its result to fileManagerResult.
		fileManager = new FileManager(this);
		fileManager.setListener(mainView);
		ArrayList files = new ArrayList();
		files.add(file.getAbsolutePath());
		AddFilesTask aTask = new AddFilesTask(this, files);
		new Thread(aTask).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mProgressDialog = null;
	}

	/**
	 * The new name is resolved inside the original file's parent folder. On success the media
	 * index scans the new path and removes the old entry. On failure the error text depends on
	 * whether a directory now exists at the target path. With showDialog false there is no refresh
	 * and no toast.
	 */
	final void renameFile(File toBeRenamed, String newName,
			boolean renameExtension, boolean showDialog) {
		String parentDir = "";
		if (toBeRenamed.isFile() && !renameExtension) {
			parentDir = toBeRenamed.getParent() + "/";
		} else if (toBeRenamed.isFile() && renameExtension) {
			parentDir = toBeRenamed.getParent() + "/";
		} else {
			parentDir = toBeRenamed.getParent() + "/";
		}
		File renamedFile = new File(parentDir + newName);
		String toastText = "";
		if (toBeRenamed.renameTo(renamedFile)) {
			if (renamedFile.isDirectory()) {
				toastText = getResources().getString(
						R.string.folder_successfully_renamed);
			} else {
				toastText = getResources().getString(
						R.string.file_successfully_renamed);
			}
			new MediaIndexer().scan(renamedFile
					.getAbsolutePath());
			new MediaIndexer().remove(toBeRenamed
					.getParent(), toBeRenamed
					.getName());
		} else {
			if (renamedFile.isDirectory()) {
				toastText = getResources().getString(
						R.string.renaming_folder_error);
			} else {
				toastText = getResources().getString(
						R.string.renaming_file_error);
			}
		}
		if (showDialog) {
			if (isListIconMode) {
				unzipGView.refreshList(0);
			} else {
				unzipLView.refreshList(0);
			}
			showToast(toastText, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Enters a pending ZIP extraction. The state is pushed so a reset method can unwind it, and
	 * the OK button is relabelled as the extract button.
	 */
	final void beginUnzipMode() {
		showToast(R.string.click_extract_button, Toast.LENGTH_LONG);
		viewState = ViewState.UNZIP_STATE;
		viewStateStack.push(viewState);
		okUnzipBtn.setText(R.string.extractButton);
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * gzip counterpart of beginUnzipMode.
	 */
	final void enterUngzipState() {
		showToast(R.string.click_extract_button, Toast.LENGTH_LONG);
		viewState = ViewState.UNGZIP_STATE;
		viewStateStack.push(viewState);
		okUnzipBtn.setText(R.string.extractButton);
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * bzip2 counterpart of beginUnzipMode.
	 */
	final void enterUnbzipState() {
		showToast(R.string.click_extract_button, Toast.LENGTH_LONG);
		viewState = ViewState.UNBZIP_STATE;
		viewStateStack.push(viewState);
		okUnzipBtn.setText(R.string.extractButton);
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * tar counterpart of beginUnzipMode.
	 */
	final void beginUntarMode() {
		showToast(R.string.click_extract_button, Toast.LENGTH_LONG);
		viewState = ViewState.UNTAR_STATE;
		viewStateStack.push(viewState);
		okUnzipBtn.setText(R.string.extractButton);
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
	}

	/**
	 * RAR counterpart of beginUnzipMode.
	 */
	final void beginUnrarMode() {
		showToast(R.string.click_extract_button, Toast.LENGTH_LONG);
		viewState = ViewState.UNRAR_STATE;
		viewStateStack.push(viewState);
		okUnzipBtn.setText(R.string.extractButton);
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
	}

	private void showPropertiesDialog(int menuPos) {
		View text = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.property_view, null);
		AlertDialog propDialog;
		propDialog = new AlertDialog.Builder(this)
		.setView(text)
		.setPositiveButton(R.string.ok_button,
				new PropertiesOkListener(this))
				.create();
		// The dialog is shown before its fields are filled, because the text views belong to the
		// inflated view.
		propDialog.show();
		TextView title = (TextView) text.findViewById(R.id.txtPTitle);
		ImageView indicatorImage = (ImageView) text.findViewById(R.id.titleImage);
		TextView nameText = (TextView) text.findViewById(R.id.txtName);
		TextView accessText = (TextView) text
				.findViewById(R.id.txtLastAccess);
		TextView sizeText = (TextView) text
				.findViewById(R.id.txtFolderFileSize);
		TextView filesText = (TextView) text
				.findViewById(R.id.txtNumberOfFiles);
		TextView readableText = (TextView) text
				.findViewById(R.id.txtReadAccess);
		TextView writableText = (TextView) text
				.findViewById(R.id.txtWriteAccess);
		TextView freeSpaceText = (TextView) text
				.findViewById(R.id.txtFreeSize);
		TextView totalSpaceText = (TextView) text
				.findViewById(R.id.txtTotalSize);
		FileManager fManager = new FileManager(this);
		File file = null;
		if (isListIconMode) {
			file = unzipGView.fileList
					.get(menuPos);
		} else {
			file = unzipLView.fileList
					.get(menuPos);
		}
		// A file gets its formatted size and a count of 1. An entry that is neither a file nor a
		// folder, such as one deleted meanwhile, keeps the layout's default size and count text.
		if (file.isFile()) {
			title.setText(getResources().getString(R.string.file_properties));
			indicatorImage.setBackgroundResource(R.drawable.txt);
			sizeText.setText(" " + fManager.formatSize(file));
			filesText.setText(" 1");
		} else if (file.isDirectory()) {
			title.setText(getResources().getString(R.string.folder_properties));
			indicatorImage.setBackgroundResource(R.drawable.folder);
			// Folder size and file count start at "0". Two background tasks compute them, and
			// updaters posted after 10 ms copy the FileManager results into the text views.
			filesText.setText(" 0");
			sizeText.setText(" 0");

			FolderSizeTask folderSizeTask = new FolderSizeTask(this,
					fManager, file);
			new Thread(folderSizeTask).start();
			FolderSizeUpdater folderSizeUpdater = new FolderSizeUpdater(this,
					sizeText, fManager);
			sizeHandler = new Handler();
			sizeHandler.postDelayed(folderSizeUpdater, 10);
			FileCountTask fCTask = new FileCountTask(this,
					fManager, file);
			new Thread(fCTask).start();
			FileCountUpdater fCUpdater = new FileCountUpdater(this,
					filesText, fManager);
			handler.postDelayed(fCUpdater, 10);
		}

		nameText.setText(" " + file.getName());
		accessText.setText(new Date(file.lastModified()).toLocaleString());

		readableText.setText(" " + file.canRead());
		writableText.setText(" " + file.canWrite());
		// Free and total space come from FileManager, in gigabytes.
		freeSpaceText.setText(" "
				+ fManager.getFreeGb()
				+ " GB");
		totalSpaceText.setText(" "
				+ fManager.getTotalGb()
				+ " GB");
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Remembers whether the cloud list was on screen, so onResume and the list setup do not
		// show the local browser over it.
		if (cloudListView != null && cloudListView.isShown()) {
			wasCloudVisible = true;
		} else {
			wasCloudVisible = false;
		}
		if (cloudManager != null) {
			cloudManager.connect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The theme is captured before applyPreferences re-reads it, so a change made in the
		// settings screen can be detected.
		final String oldTheme = ThemeSettings.theme;
		isResumed = true;
		if (isListIconMode) {
			// If the browser's current entry is a file (for example one just opened), it is
			// replaced by its parent, so the title and listing show a folder.
			if (unzipGView.file != null && unzipGView.file.isFile()) {
				unzipGView.file = unzipGView.file.getParentFile();
			}
			mainView.setTitle(unzipGView.file.getAbsolutePath());
			applyPreferences(unzipGView.sharedPref);
		} 
		else {
			if (unzipLView.file != null && unzipLView.file.isFile()) {
				unzipLView.file = unzipLView.file.getParentFile();
			}
			mainView.setTitle(unzipLView.file.getAbsolutePath());
			applyPreferences(unzipLView.sharedPref);
		}
		// a changed theme needs the activity to be recreated
		if (!oldTheme.equals(ThemeSettings.theme)) {
			if (oldTheme != "") {
				Intent intent = getIntent();
				finish();
				// A new theme only takes effect in a new activity, so this one finishes and
				// restarts with the same intent.
				startActivity(intent);
			}
		}
		if (cloudListView != null && cloudListView.fileList != null) {
			cloudListView.fillFileListAdapter(true, false, true);
		}

		// The list type may have changed in settings. Then the browser for the new mode is still
		// null, and swapListViews moves the state over before the refresh below.
		if (isListIconMode && unzipGView == null) {
			swapListViews();
		} else if (!isListIconMode && unzipLView == null) {
			swapListViews();
		}
		refreshList();
		FileManager fm = new FileManager(this);
		fm.initResources(getResources());
		if (cloudManager != null) {
			cloudManager.unlink();
		}
	}

	/**
	 * Copies the stored preferences into static settings used across the app. Both onCreate and
	 * onResume call it; the latter is what picks up changes made in the settings screen.
	 */
	private void applyPreferences(SharedPreferences sharedPref) {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		float density = metrics.density;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// On Honeycomb and later the first run stores the holo dark theme once. The flag is
			// then cleared so later user choices stand.
			if (sharedPref.getBoolean("change_default_theme", true)) {
				sharedPref.edit().putString("theme_setting", "holo_dark").commit();
				sharedPref.edit().putBoolean("change_default_theme", false).commit();
			}
		}
		ThemeSettings.theme = sharedPref
				.getString("theme_setting",
						"theme");
		ThemeSettings.showThumbnails = sharedPref
				.getBoolean("show_thumbnails", true);
		ThemeSettings.useGoogleDrive = sharedPref
				.getBoolean("use_google_drive", false);
		FileManager.ascendingOrder = sharedPref
				.getBoolean("ascending_order", true);
		FileManager.showHidden = sharedPref
				.getBoolean("show_hidden", true);
		FileManager.sortType = sharedPref
				.getString("sort_files_setting",
						"default");
		FileManager.listType = sharedPref
				.getString("list_type_setting",
						"detailed_list");
		ZipArchiver.compressionLevel = sharedPref
				.getString("zip_level",
						"compression");
		// The row size is stored as text and parsed to an int; the default is "17". The cloud rows
		// use the same size.
		com.evvimex.dimens.RowSettings.rowSize = Integer
				.parseInt(sharedPref
						.getString("row_setting",
								"17"));
		com.evvimex.cloud.dimens.CloudRowSettings.rowSize = com.evvimex.dimens.RowSettings.rowSize;
		UnZIPListView.showThumb = sharedPref
				.getBoolean("show_thumb", true);
		if (FileManager.listType
				.equals("icons")) {
			isListIconMode = true;
		} else {
			isListIconMode = false;
		}
		// The drop action ("prompt", "move" or "copy") is read only on tablets, where
		// handleDragAndDrop uses it; the default is move.
		if (!IS_PHONE) {
			UnZIPListView.DROP_OPERATION = sharedPref
					.getString("drag_setting",
							"move");
		}

		if (isListIconMode && unzipGView != null) {
			unzipGView.setFastScrollEnabled(UnZIPListView.showThumb);
		} else if (!isListIconMode && unzipLView != null) {
			unzipLView.setFastScrollEnabled(UnZIPListView.showThumb);
		}
		// Icon size in pixels is a dp value times the screen density: row 10 gives 24 dp, 14 gives
		// 34 dp and 17 gives 44 dp. Example: row 17 at density 1.5 gives (int)(44 × 1.5) = 66 px.
		// Any other row size leaves iconSize unchanged.
		if (com.evvimex.dimens.RowSettings.rowSize == 10) {
			com.evvimex.dimens.FileListItem.iconSize = (int) (24.0f * density);
		} else if (com.evvimex.dimens.RowSettings.rowSize == 14) {
			com.evvimex.dimens.FileListItem.iconSize = (int) (34.0f * density);
		} else if (com.evvimex.dimens.RowSettings.rowSize == 17) {
			com.evvimex.dimens.FileListItem.iconSize = (int) (44.0f * density);
		}
	}

	final void createNewFolder() {
		fileDialogs(7);
		com.avg.toolkit.e.a.a(this,
				"CATEGORY_MENU_ITEM",
				"ACTION_NEW_FOLDER_CREATED", null, 0);
	}

	/**
	 * The folder is created inside the current folder, or beside the current entry when it is a
	 * file. mkdirs also creates missing parents, so a name like "a/b" makes both. It returns false
	 * when the folder already exists, which shows the error toast.
	 */
	final void makeDirectory() {
		File current;
		if (isListIconMode) {
			current = unzipGView.getSelectedFile();
		} else {
			current = unzipLView.getSelectedFile();
		}
		String createTo = "";
		if (current.isDirectory()) {
			createTo = current.getAbsolutePath();
		} else {
			createTo = current.getParent();
		}
		File dir = new File(createTo + "/" + newFolderName);
		if (dir.mkdirs()) {
			if (isListIconMode) {
				unzipGView.refreshList(0);
			} else {
				unzipLView.refreshList(0);
			}
			showToast(R.string.folder_created, Toast.LENGTH_SHORT);
		} else {
			showToast(R.string.folder_creation_error, Toast.LENGTH_SHORT);
		}
	}

	/**
	 * These callbacks come from worker threads, so each one only posts a finishing task to the UI
	 * thread.
	 */
	@Override
	public void unrarResult(boolean status) {
		handler.post(new UnrarFinishedTask(this, status));
	}

	@Override
	public void packGZipResult(boolean status) {
		handler.post(new GzipFinishedTask(this, status));
	}

	@Override
	public void unpackGZipResult(boolean status) {
		handler.post(new UngzipFinishedTask(this, status));
	}

	@Override
	public void untarResult(boolean status) {
		handler.post(new UntarFinishedTask(this, status));

	}

	@Override
	public void unpackBZipResult(boolean status) {
		handler.post(new UnbzipFinishedTask(this, status));
	}

	/**
	 * Handles three kinds of launch. A home-screen shortcut carries the extras made in
	 * onContextItemSelected. A view intent carries an archive to unpack. A search result carries a
	 * file whose folder should be shown. Any other launch just refreshes the browser.
	 */
	private boolean handleIncomingIntent() {
		boolean startedByShortcut = false;
		Intent passedIntent = getIntent();
		if (passedIntent != null
				&& passedIntent.getBooleanExtra("shortcut", false)) {
			startedByShortcut = true;
			// The shortcut's stored folder, level and scroll position are restored exactly, then
			// listed after 600 ms.
			int level = passedIntent.getIntExtra("level", 0);
			int position = passedIntent.getIntExtra("position", 0);
			File file = new File(
					passedIntent.getStringExtra("filePath"));
			if (isListIconMode) {
				unzipGView.position = position;
				unzipGView.file = file;
				unzipGView.level = level;
				unzipGView.refreshList(600);
			} else {
				unzipLView.position = position;
				unzipLView.file = file;
				unzipLView.level = level;
				unzipLView.refreshList(600);
			}
		} else if (passedIntent != null && passedIntent.getAction() != null
				&& passedIntent.getAction().equals(Intent.ACTION_VIEW)
				&& passedIntent.getData() != null) {
			String fileName = "/." + Uri.decode(passedIntent.getDataString().substring(7));
			// The archive type is chosen by a case-sensitive suffix, so ".ZIP" matches no branch.
			if (fileName.endsWith(".zip")) {
				ThemeSettings.openedFromIntent = true;
				// The output folder is opened first so the unpacked files appear in it.
				openAndroZipFolder();
				UnpackZipTask unzipTask = new UnpackZipTask(
						this, fileName);
				Thread unzip = new Thread(unzipTask);
				// The unpack thread starts only when no other operation is pending; otherwise the
				// intent is dropped without a message.
				if (viewState == ViewState.NEUTRAL_STATE) {
					unzip.start();
					if (IS_PHONE && titleProgressBar != null) {
						titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = ViewState.UNZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (fileName.endsWith(".rar")) {
				openAndroZipFolder();
				UnpackRarTask unrarTask = new UnpackRarTask(
						this, fileName);
				Thread unrar = new Thread(unrarTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					unrar.start();
					if (IS_PHONE && titleProgressBar != null) {
						titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = ViewState.UNRAR_STATE;
					viewStateStack.push(viewState);
				}
			} else if (fileName.endsWith(".gz")
					|| fileName.endsWith(".tgz")
					|| fileName.endsWith(".gzip")) {
				openAndroZipFolder();
				UnpackGzipTask ungzipTask = new UnpackGzipTask(
						this, fileName);
				Thread ungzip = new Thread(ungzipTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					ungzip.start();
					if (IS_PHONE && titleProgressBar != null) {
						titleProgressBar.setVisibility(View.VISIBLE);
					}
					viewState = ViewState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			} else if (fileName.endsWith(".tar")) {
				openAndroZipFolder();
				UnpackTarTask untarTask = new UnpackTarTask(
						this, fileName);
				Thread untar = new Thread(untarTask);
				if (viewState == ViewState.NEUTRAL_STATE) {
					if (IS_PHONE && titleProgressBar != null) {
						titleProgressBar.setVisibility(View.VISIBLE);
					}
					untar.start();
					viewState = ViewState.UNGZIP_STATE;
					viewStateStack.push(viewState);
				}
			}
			// Any view intent with data counts as handled, even when its suffix matched no archive
			// type.
			startedByShortcut = true;
		} else if (passedIntent.getBooleanExtra("from-search", false)) {
			String fileName = passedIntent.getData().toString()
					.substring(7);
			File file = new File(fileName);
			if (file.isFile()) {
				file = file.getParentFile();
			}
			if (isListIconMode) {
				unzipGView.file = file;
				// The level is the number of path segments. Example: "/sdcard/Docs" splits into
				// "", "sdcard", "Docs", so the length is 3 and the level is 2.
				unzipGView.level = file.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipGView.file
						.getAbsolutePath());
				try {
					// Blocks the UI thread for 800 ms before the delayed refresh is queued.
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipGView.refreshList(400);
			} else {
				unzipLView.file = file;
				unzipLView.level = file.getAbsolutePath().split("/").length - 1;
				mainView.setTitle(unzipLView.file
						.getAbsolutePath());
				try {
					Thread.sleep(800);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				unzipLView.refreshList(400);
			}
			startedByShortcut = true;
		} else {
			if (isListIconMode) {
				unzipGView.refreshList(400);
			} else {
				unzipLView.refreshList(400);
			}
		}
		// The opened-from-intent flag is set only for a ZIP view intent and is cleared here again
		// before returning.
		ThemeSettings.openedFromIntent = false;
		return startedByShortcut;
	}

	@Override
	public void packTarResult(boolean status) {
		handler.post(new PackTarCompleteTask(this, status));
	}

	final void startGzipTask() {
		// The thread is created either way but started only when no operation is pending, so a
		// gzip request made during another operation is silently dropped.
		PackGzipTask packTask = new PackGzipTask(this);
		Thread pack = new Thread(packTask);
		if (viewState == ViewState.NEUTRAL_STATE) {
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			pack.start();
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The long-pressed row is kept in menuPos because the delete and rename dialogs read it
		// after this method returns.
		menuPos = info.position;
		File file;
		if (listMode == ListMode.NORMAL) {
			if (item.getItemId() == CREATE_ZIP) {
				if (isListIconMode) {
					file = unzipGView.fileList
							.get(menuPos);
				} else {
					file = unzipLView.fileList
							.get(menuPos);
				}
				// Zipping from the context menu packs the single file or folder at once, without
				// asking for a name.
				if (file.isFile()) {
					startZipFileTask(file);
				} else if (file.isDirectory()) {
					startZipFolderTask(file);
				}
			}
			if (item.getItemId() == FILE_PROPERTIES) {
				showPropertiesDialog(menuPos);
			} else if (item.getItemId() == CREATE_SHORTCUT) {
				File selectedFile = null;
				int level = 0;
				if (isListIconMode) {
					selectedFile = unzipGView.fileList
							.get(menuPos);
					level = unzipGView.level;
				} else {
					selectedFile = unzipLView.fileList
							.get(menuPos);
					level = unzipLView.level;
				}
				fileManager = new FileManager(this);
				MimeTypeResolver mimeTypeResolver = new MimeTypeResolver();
				// The shortcut relaunches this activity with CLEAR_TOP and the folder, level and
				// position extras that handleIncomingIntent reads back. Wrapped in the
				// install-shortcut broadcast, it is sent to the launcher together with a name and
				// icon.
				Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
				shortcutIntent.setClass(this, MainView.class);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				shortcutIntent.putExtra("shortcut", true);
				shortcutIntent.putExtra("filePath", selectedFile
						.getAbsolutePath());
				shortcutIntent.putExtra("level", level);
				shortcutIntent.putExtra("position", menuPos);
				shortcutIntent.setType(
						mimeTypeResolver.getMimeType(selectedFile
								.getName()));
				Intent addShortcut = new Intent();
				addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
						shortcutIntent);
				addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, selectedFile
						.getName());
				addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
						fileManager.getIcon(selectedFile
								.getAbsolutePath(), selectedFile.isDirectory()));
				addShortcut
				.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
				sendBroadcast(addShortcut);
				fileManager = null;
			} else if (item.getItemId() == DELETE_FILE) {
				mainView.fileDialogs(4);
			} else if (item.getItemId() == RENAME_FILE) {
				mainView.fileDialogs(13);
			} else if (item.getItemId() == COPY_FILE) {
				// Copy is a two-step action. The source is remembered, the state is pushed, and a
				// "copy here" button appears; the user then browses to the target and confirms.
				viewState = ViewState.COPY_STATE;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.copy_here);
				cancelFileOpBtnRef.setVisibility(View.VISIBLE);
				if (isListIconMode) {
					sourceFile = unzipGView.fileList
							.get(mainView.menuPos);
				} else {
					sourceFile = unzipLView.fileList
							.get(mainView.menuPos);
				}
			} else if (item.getItemId() == MOVE_FILE) {
				// Move shows the "move here" button and remembers the source in the same way.
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here_file);
				cancelFileOpBtnRef.setVisibility(View.VISIBLE);
				if (isListIconMode) {
					sourceFile = unzipGView.fileList
							.get(mainView.menuPos);
				} else {
					sourceFile = unzipLView.fileList
							.get(mainView.menuPos);
				}
			} else if (item.getItemId() == FAVOURITES) {
				// The favourites group's expansion is read before the adapter is replaced, so it
				// can be restored afterwards.
				boolean groupExpanded = false;
				groupExpanded = foldersListView.isGroupExpanded(0);
				int level = 0;
				String fileName = "";
				if (isListIconMode) {
					fileName = unzipGView.fileList
							.get(menuPos).getAbsolutePath();
				} else {
					fileName = unzipLView.fileList
							.get(menuPos).getAbsolutePath();
				}
				// The level stored for a favourite is the segment count minus 2. Example:
				// "/sdcard/Docs" has 3 parts, giving level 1.
				level = fileName.split("/").length - 2;
				PlaceItem insert;
				if (isListIconMode) {
					insert = new PlaceItem(getResources()
							.getString(R.string.favourites), 1,
							unzipGView.fileList
									.get(menuPos).getName(), fileName, level);
				} else {
					insert = new PlaceItem(getResources()
							.getString(R.string.favourites), 1,
							unzipLView.fileList
									.get(menuPos).getName(), fileName, level);
				}
				// The places list is rebuilt with the new bookmark included.
				PlacesListAdapter adaptee = PlacesBookmarks.loadPlaces(this,
						insert);
				foldersListView.setAdapter(adaptee);
				// As in setupFoldersList, the list also keeps the new adapter for its clicks.
				foldersListView.setAdapter(adaptee, true);
				if (groupExpanded) {
					foldersListView.expandGroup(0);
				}
				foldersListView.expandGroup(1);
			}
		} else if (listMode == ListMode.CLOUD) {
			// In cloud mode the row index refers to the cloud list's own fileList.
			if (item.getItemId() == DELETE_FILE) {
				cloudListView.deleteFile(cloudListView.fileList.get(info.position));
			} else if (item.getItemId() == SHARE) {
				cloudListView.shareFile(cloudListView.fileList.get(info.position));
			} else if (item.getItemId() == RENAME_FILE) {
				cloudListView.file = cloudListView.fileList.get(info.position);
				cloudListView.showRenameDialog();
			} else if (item.getItemId() == COPY_FILE) {
				// Copying out of the cloud follows the same confirm-by-button flow as local copy,
				// with its own state so the confirmation knows the source is remote.
				viewState = ViewState.COPY_FROM_CLOUD;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.copy_here);
				cancelFileOpBtnRef.setVisibility(View.VISIBLE);
				cloudListView.moveCopyFile = cloudListView.fileList.get(info.position);
			} else if (item.getItemId() == MOVE_FILE) {
				viewState = ViewState.MOVE_FROM_CLOUD;
				viewStateStack.push(viewState);
				okFileOpBtn.setVisibility(View.VISIBLE);
				okFileOpBtn.setText(R.string.move_here_file);
				cancelFileOpBtnRef.setVisibility(View.VISIBLE);
				cloudListView.moveCopyFile = cloudListView.fileList.get(info.position);
			} else if (item.getItemId() == DOWNLOAD) {
				// The download runs on its own via DownloadTask.
				new DownloadTask(this, info).start();
			}
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);
		// Local rows get the file actions. The favourites entry appears only on tablets and only
		// for folders, since only tablets have the places list.
		if (listMode == ListMode.NORMAL) {
			menu.add(0, CREATE_ZIP, 0, R.string.create_zip);
			menu.add(0, FILE_PROPERTIES, 1, R.string.properties);
			menu.add(0, DELETE_FILE, 2, R.string.delete_file);
			menu.add(0, RENAME_FILE, 3, R.string.rename_file);
			menu.add(0, COPY_FILE, 4, R.string.copy_file);
			menu.add(0, MOVE_FILE, 5, R.string.move_file);
			menu.add(0, CREATE_SHORTCUT, 6, R.string.create_shortcut);
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
			if (IS_PHONE) {

			} else if (!IS_PHONE && !isListIconMode) {
				if (unzipLView.fileList
						.get(info.position).isDirectory()) {
					menu.add(0, FAVOURITES, 6, R.string.favourites_cntx_menu);
				}
			} else if (!IS_PHONE && isListIconMode) {
				if (unzipGView.fileList
						.get(info.position).isDirectory()) {
					menu.add(0, FAVOURITES, 6, R.string.favourites_cntx_menu);
				}
			}
		} else if (cloudListView.isShown()) {
			menu.add(0, DELETE_FILE, 0, R.string.delete_file);
			menu.add(0, SHARE, 1, R.string.share);
			menu.add(0, RENAME_FILE, 3, R.string.rename_file);
			menu.add(0, COPY_FILE, 4, R.string.copy_file);
			menu.add(0, MOVE_FILE, 5, R.string.move_file);
			menu.add(0, DOWNLOAD, 6, R.string.download);
		}
		// The cancel item (id 7) is added in every case; onContextItemSelected has no branch for
		// it, so choosing it only closes the menu.
		menu.add(0, 7, 7, R.string.cancel);
	}

	final void moveTo(File target, boolean showDialog) {
		// As in copyTo, the "Move here" button (showDialog false) ends the pending operation first.
		if (!showDialog) {
			cancelFileOperation();
		}
		// MoveItemTask runs the move itself.
		new MoveItemTask(this, target, showDialog).start();
	}

	final void runMoveTask() {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		// The listener routes the move result to fileManagerResult, which posts it to the UI
		// thread.
		fileManager = new FileManager(this);
		fileManager.setListener(this);
		MoveSelectedTask moveTask = new MoveSelectedTask(this);
		new Thread(moveTask).start();
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);

	}

	/**
	 * The shared progress counter is reset before a new copy starts.
	 */
	final void runCopyTask() {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		// The listener routes the copy result to fileManagerResult.
		fileManager = new FileManager(this);
		fileManager.setListener(this);
		ProgressTracker.reset();
		CopyFilesTask cpTask = new CopyFilesTask(this);
		new Thread(cpTask).start();
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
	}

	final void copyTo(File pastePoint, boolean showDialog) {
		if (!showDialog) {
			cancelFileOperation();
		}
		if (DeviceUtils.hasEnoughSpace(pastePoint.length())) {
		} else {
			showToast("Not enough space on SD card!!!",
					Toast.LENGTH_LONG);
		}
		// The copy into the paste point runs on its own thread. With showDialog false the pending
		// operation was already ended above.
		CopyItemTask cTask = new CopyItemTask(this,
				pastePoint, showDialog);
		Thread copy = new Thread(cTask);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
		copy.start();
	}

	final void shareCurrentFile() {
		long fileSize = 0;
		String fileName = "";
		String filePath = "";
		if (isListIconMode) {
			fileSize = unzipGView.file.length();
			fileName = unzipGView.file.getName();
			filePath = unzipGView.file.getAbsolutePath();
		} else {
			fileSize = unzipLView.file.length();
			fileName = unzipLView.file.getName();
			filePath = unzipLView.file.getAbsolutePath();
		}
		if (DeviceUtils.hasEnoughSpace(fileSize)) {
		} else {
			showToast("Not enough space on SD card!!!",
					Toast.LENGTH_LONG);
		}
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.setType("*/*");
		share.putExtra(Intent.EXTRA_SUBJECT, fileName);
		share.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
		startActivity((Intent.createChooser(share, getResources().getString(
				R.string.send))));
	}

	final void onNoOp() {
	}

	/**
	 * Asks for confirmation when a rename changes the extension. Continuing hands the file and new
	 * name to ExtensionChangeListener.
	 */
	final void showRenameAlertDialog(File file, String newName) {
		new AlertDialog.Builder(MainView.this)
		.setIcon(R.drawable.messagebox_warning)
		.setTitle(R.string.change_file_name_extension)
		.setMessage(
				R.string.change_to_file_extension_can_make_file_unusable)
				.setPositiveButton(R.string.continu,
						new ExtensionChangeListener(this, file, newName))
						.setNegativeButton(R.string.cancel,
								new ExtensionCancelListener(this)).create().show();
	}

	/**
	 * Opens the file in whatever app handles its MIME type, worked out from the name. Missing
	 * files and files no app can open produce a toast instead of an exception.
	 */
	final void openFile(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String path = file.getAbsolutePath();
			File fileToOpen = new File(path);
			FileManager fManager = new FileManager(this);
			String mime = fManager.getMimeType(fileToOpen.getName());
			intent.setDataAndType(Uri.fromFile(fileToOpen), mime);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				showToast(R.string.no_intent_handler,
						Toast.LENGTH_LONG);
			}
		} else {
			showToast(R.string.file_does_not_exist, Toast.LENGTH_LONG);
		}
	}

	/**
	 * Hides the file-operation buttons and unwinds one state level, using the same pop-and-peek
	 * rule as the reset methods.
	 */
	public void cancelFileOperation() {
		cancelFileOpBtnRef.setVisibility(View.GONE);
		okFileOpBtn.setVisibility(View.GONE);
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}

	}

	@Override
	public void fileManagerResult(int status) {
		// Posted because the FileManager calls back from its worker thread.
		handler.post(new FileOpResultTask(this, status));
	}

	/**
	 * The general finishing step after a file operation: unwind one state, hide the selection
	 * buttons, refresh the list and stop the title progress bar.
	 */
	final void refreshAfterOperation() {
		viewState = ViewState.NEUTRAL_STATE;
		if (viewStateStack.size() > 0) {
			viewStateStack.pop();
		}
		if (viewStateStack.size() > 0) {
			viewState = viewStateStack.peek();
		}
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);
		checkAllButton.setVisibility(View.GONE);
		refreshList();
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Posted so worker threads can call it as well as the UI thread.
	 */
	public void showToast(String text, int duration) {
		handler.post(new ToastTask(this, text, duration));
	}

	public void showToast(int resource, int duration) {
		handler.post(new ResourceToastTask(this, resource, duration));
	}

	/**
	 * A worker's error notice, shown on the UI thread. OK ends the operation that is still
	 * pending, so its state does not stay behind.
	 */
	final void showAlertDialog(int title, int message, int icon, int okText, int okHint) {
		// The message is the error text and the hint separated by a blank line.
		new AlertDialog.Builder(MainView.this).setIcon(icon).setTitle(title)
		.setMessage(getResources().getString(message) + "\n\n" + getResources().getString(okHint))
		.setPositiveButton(okText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (viewState != ViewState.NEUTRAL_STATE) {
					refreshAfterOperation();
				}
			}
		}).create().show();
	}

	/**
	 * Points the browser at a fixed subfolder of storage at level 2, one below the root at level
	 * 1, and refreshes it. ResetToAndroZipTask is posted to the UI thread first.
	 */
	private void openAndroZipFolder() {
		handler.post(new ResetToAndroZipTask(this));
		if (isListIconMode) {
			unzipGView.file = new File(rootPath + "/AndroZip");
			unzipGView.level = 2;
			unzipGView.refreshList(0);
		}
		else {
			unzipLView.file = new File(rootPath + "/AndroZip");
			unzipLView.level = 2;
			unzipLView.refreshList(0);
		}
	}

	/**
	 * Selection mode makes onKeyDown and onKeyUp swallow the back key. All checks are cleared so a
	 * new selection starts empty, and the OK, cancel and check-all buttons are shown.
	 */
	final void enableSelectionMode() {
		if (isListIconMode) {
			unzipGView.selectionMode = true;
			unzipGView.uncheckAllFiles();
		} else {
			unzipLView.selectionMode = true;
			unzipLView.uncheckAllFiles();
		}
		okUnzipBtn.setVisibility(View.VISIBLE);
		cancelUnzipBtn.setVisibility(View.VISIBLE);
		checkAllButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The entries are shown through the handler because this is reached from the listing thread.
	 */
	final void showZIPEntries(ArrayList mItems) {
		showToast(R.string.check_file_entries_to_extract,
				Toast.LENGTH_LONG);
		handler.post(new ShowZipEntriesTask(this, mItems));
	}

	final void showRarEntries(ArrayList mItems) {
		showToast(R.string.check_file_entries_to_extract,
				Toast.LENGTH_LONG);
		handler.post(new ShowRarEntriesTask(this, mItems));
	}

	/**
	 * A new ZipArchiver is created with this activity as listener, so unzipResult fires when it
	 * ends. The chosen entries are then extracted on a worker thread, and the selection buttons
	 * are hidden.
	 */
	final void runExtractSelected(ArrayList mItems) {
		zipExtractor = new ZipArchiver(this);
		zipExtractor.setListener((ArchiveListener) this);
		String unzippingTxt = getResources().getString(
				R.string.extracting_zip);
		String extractingFileTxt = getResources()
				.getString(R.string.extracting_file);
		String extractSource = "";
		if (isListIconMode) {
			extractSource = unzipGView.getUNZIPSourceFilePath();
		} else {
			extractSource = unzipLView.getUNZIPSourceFilePath();
		}
		showToast((extractingFileTxt + " " + extractSource), Toast.LENGTH_SHORT);
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		ExtractSelectedTask extractTask = new ExtractSelectedTask(
				this, extractSource, unzippingTxt, mItems);
		new Thread(extractTask).start();
		okUnzipBtn.setVisibility(View.GONE);
		cancelUnzipBtn.setVisibility(View.GONE);

		checkAllButton.setVisibility(View.GONE);
		refreshList();
	}

	final void extractSelectedRarEntries() {
		// RAR partial extraction needs at least one checked entry; otherwise a toast asks for one.
		if ((isListIconMode && !unzipGView.getFilesToExtract().isEmpty())
				|| (!isListIconMode && !unzipLView.getFilesToExtract().isEmpty())) {
			rarExtractor = new RarArchiver(this);
			rarExtractor
			.setListener(this);
			String unzippingTxt = getResources().getString(
					R.string.extracting_file);
			if (isListIconMode) {
				showToast((unzippingTxt + " " + unzipGView.unrar_source),
						Toast.LENGTH_SHORT);
			} else {
				showToast((unzippingTxt + " " + unzipLView.unrar_source),
						Toast.LENGTH_SHORT);
			}
			if (IS_PHONE && titleProgressBar != null) {
				titleProgressBar.setVisibility(View.VISIBLE);
			}
			new Thread(new ExtractRarTask(this)).start();
			okUnzipBtn.setVisibility(View.GONE);
			cancelUnzipBtn.setVisibility(View.GONE);

			checkAllButton.setVisibility(View.GONE);
			refreshList();
		} else {
			showToast(R.string.check_files_to_extract,
					Toast.LENGTH_LONG);
		}
	}

	final void viewZipEntries() {
		showToast(R.string.loading_list, Toast.LENGTH_SHORT);
		if (viewState == ViewState.NEUTRAL_STATE) {
			// The archive listing loads on a background thread, and only when no other operation
			// is pending.
			Thread listThread = new Thread(new ViewZipArchiveTask(MainView.this));
			if (viewState == ViewState.NEUTRAL_STATE) {
				listThread.start();
			} else {
				showToast(R.string.another_operation_running, Toast.LENGTH_LONG);
			}
		}
	}

	final void extractZipHere() {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		UnzipArchiveTask unzipTask = new UnzipArchiveTask(
				MainView.this);
		Thread unzip = new Thread(unzipTask);
		// The thread starts only in the neutral state.
		if (viewState == ViewState.NEUTRAL_STATE) {
			unzip.start();
		}
	}

	/**
	 * Blocks the calling thread for two seconds; an interruption is only printed.
	 */
	final void pauseTwoSeconds() {
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posted so worker threads can open the progress dialog.
	 */
	final void showProgressDialog(String title) {
		handler.post(new ShowProgressTask(this, title));
	}

	/**
	 * Variant that gives the progress dialog the extractor whose progress it follows.
	 */
	final void showProgressDialog(String title, ZipArchiver zipExtractor) {
		handler.post(new ZipProgressStarter(this, zipExtractor, title));
	}

	final void showEncryptingProgress(String msg) {
		handler.post(new ProgressDialogStarter(this, msg));
	}

	private void setupToolbarButtons() {
		// Phones with an action-bar theme use menu items instead of the toolbar: the toolbar is
		// hidden and the path text view is shown for the title. All other cases wire up the
		// toolbar buttons.
		if (!useCustomTheme && IS_PHONE) {
			this.toolbarScroll.setVisibility(View.GONE);
			if (pathPhoneText == null) {
				pathPhoneText = (TextView) findViewById(R.id.txtPathPhone);
				pathPhoneText.setVisibility(View.VISIBLE);
			} 
			else if (pathPhoneText != null) {
				pathPhoneText.setVisibility(View.GONE);
			}
		}
		else {
			if (!useCustomTheme && IS_PHONE) {
				this.toolbarScroll.setVisibility(View.VISIBLE);
			}
			homeButton = (Button) findViewById(R.id.homeBtn);
			// The multiply filter tints each button background with the theme's tintColor.
			homeButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			homeButton.setOnClickListener(new HomeButtonListener(this));
			upButton = (Button) findViewById(R.id.uppToolbarBtn);
			upButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			upButton.setOnClickListener(new UpButtonListener(this));
			cloudButton = (ToggleBtn) findViewById(R.id.cloudBtn);
			cloudButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			// Created here with the toolbar toggle, so menu item 12 reuses this client instead of
			// making its own.
			cloudManager = new DropboxClient(mainView, cloudButton, cloudLocalButton);
			cloudButton.setOnClickListener(new CloudToggleListener(this));
			newFolderButton = (Button) findViewById(R.id.newFolderBtn);
			newFolderButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			newFolderButton
			.setOnClickListener(new NewFolderButtonListener(
					this));
			multiButton = (Button) findViewById(R.id.multiBtn);
			multiButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			multiButton
			.setOnClickListener(new MultiButtonListener(this));
			searchButton = (Button) findViewById(R.id.searchBtn);
			searchButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			searchButton
			.setOnClickListener(new SearchButtonListener(this));
			// The drag-and-drop button exists only in tablet layouts.
			if (!IS_PHONE) {
				dragDropButton = (ImageButton) findViewById(R.id.dragDropBtn);
				dragDropButton.getBackground().setColorFilter(tintColor,
						PorterDuff.Mode.MULTIPLY);
				dragDropButton
				.setOnClickListener(new DragToggleListener(
						this));
			}
			taskManagerButton = (Button) findViewById(R.id.taskMngrBtn);
			taskManagerButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			taskManagerButton
			.setOnClickListener(new TaskManagerListener(
					this));
			appBackupButton = (Button) findViewById(R.id.appBackupBtn);
			appBackupButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			appBackupButton
			.setOnClickListener(new AppBackupListener(
					this));
			settingsButton = (Button) findViewById(R.id.settingsBtn);
			settingsButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			settingsButton
			.setOnClickListener(new SettingsListener(this));
			exitButton = (Button) findViewById(R.id.exitBtn);
			exitButton.getBackground().setColorFilter(tintColor,
					PorterDuff.Mode.MULTIPLY);
			exitButton.setOnClickListener(new ExitListener(this));
		}
	}

	/**
	 * Builds an encrypted ZIP on a worker thread with the given password and mode.
	 */
	final void startEncryptedZipTask(String password, int encryptionMode) {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		EncryptedZipFileTask zipTask = new EncryptedZipFileTask(
				MainView.this, password, encryptionMode);
		new Thread(zipTask).start();
	}

	/**
	 * EncryptionOptionsPanel wraps the inflated dialog view, and EncryptionOkListener reads the
	 * chosen options from it. Cancel resets the view state.
	 */
	final void showEncryptionDialog() {
		View dialog = LayoutInflater.from(MainView.this).inflate(
				R.layout.zip_encryption_dialog, null);
		EncryptionOptionsPanel encPanel = new EncryptionOptionsPanel(dialog, this);
		new AlertDialog.Builder(this)
		.setIcon(R.drawable.encrypted)
		.setTitle(R.string.password)
		.setView(dialog)
		.setPositiveButton(R.string.ok_button,
				new EncryptionOkListener(this, encPanel))
				.setNegativeButton(
						R.string.cancel_button,
						new ViewStateResetListener(this)).create()
						.show();
	}

	@Override
	public void setTitle(CharSequence str) {
		// The platform title is not used. The path goes to the custom title on phones with a
		// custom theme, otherwise to the tablet title, otherwise to the path text of action-bar
		// phones.
		if (IS_PHONE && useCustomTheme) {
			leftTitleText.setText(str);
		}
		else if (this.tabletTitleText != null) {
			this.tabletTitleText.setText(str);
		}
		else if (!useCustomTheme) {
			this.pathPhoneText.setText(str);
		}
	}

	/**
	 * Fades the phone toolbar between two alpha values. It is made visible first so the fade can
	 * be seen, and onAnimationEnd then settles its final visibility.
	 */
	final void fadeToolbar(float fromAlpha, float toAlpha, int duration) {
		Animation fadeInAnim = new AlphaAnimation(fromAlpha, toAlpha);
		fadeInAnim.setAnimationListener(this);
		fadeInAnim.setDuration(duration);
		if (IS_PHONE) {
			if (!this.toolbarScroll.isShown()) {
				this.toolbarScroll.setVisibility(View.VISIBLE);
			}
			toolbarScroll.startAnimation(fadeInAnim);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Tag 0 on the title image keeps the toolbar shown after the fade; any other tag hides it.
		if (IS_PHONE) {
			int tag = (Integer) titleImageView.getTag();
			if (tag == 0) {
				this.toolbarScroll.setVisibility(View.VISIBLE);
			} else {
				this.toolbarScroll.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	final void startZipFileTask(File file) {
		if (IS_PHONE && titleProgressBar != null) {
			titleProgressBar.setVisibility(View.VISIBLE);
		}
		new Thread(new ZipFileTask(MainView.this, file)).start();
	}

	/**
	 * Stores true under key "t" in the private "myPrefs" file.
	 */
	public void allow() {
		SharedPreferences mPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean("t", true);
		editor.commit();
	}

	public void dontAllow() {
		SharedPreferences mPrefs = getSharedPreferences("myPrefs",
				MODE_PRIVATE);
		boolean t = mPrefs.getBoolean("t", true);
		if (Build.VERSION.SDK_INT < 11) {
			if (Build.VERSION.SDK_INT < 14) {
				return;
			}
			ConnectivityManager connManager = (ConnectivityManager) MainView.this
					.getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo mWifi = connManager
					.getActiveNetworkInfo();
			if (mWifi != null && mWifi.isConnected()) {
				SharedPreferences.Editor editor = mPrefs.edit();
				editor.putBoolean("t", false);
				editor.commit();
				showPiracyWarning();
			}
			if (!t) {
				showPiracyWarning();
			}
		}
	}

	private void showPiracyWarning() {
		showToast("You are probably using pirated copy of AndroZip",
				Toast.LENGTH_LONG);
		// A second notice follows 3500 ms later through the handler.
		handler.postDelayed(new DelayedPiracyToast(this), 3500);
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Long-press positions are flat across both groups: group 0 header, its children, the
		// group 1 header, then the favourites. Subtracting group 0's children and the two headers
		// gives the index within the favourites. Example: with 6 children in group 0, the first
		// favourite is at position 8, and 8 − 6 − 2 = 0.
		if (position > 7) {
			ExpandableListView exl = (ExpandableListView) parent;
			int groupSpecificPos = position - exl.getExpandableListAdapter().getChildrenCount(0) - 2;
			PlaceItem selected = (PlaceItem) exl.getExpandableListAdapter()
					.getChild(1, groupSpecificPos);
			File checkFile = new File(selected.getPath());
			// Removal is offered only for favourites whose folder still exists.
			if (checkFile.exists()) {
				int height = com.evvimex.dimens.FileListItem.iconSize;
				int width = com.evvimex.dimens.FileListItem.iconSize;
				Resources res = getResources();
				Bitmap bm = BitmapFactory.decodeResource(res,
						R.drawable.messagebox_warning);
				Bitmap bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
				BitmapDrawable bmd = new BitmapDrawable(bmScaled);
				String deleteFileText = getResources().getString(
						R.string.do_you_want_to_delete_from_favourites);
				String title = getResources().getString(R.string.delete_file_title);
				new AlertDialog.Builder(MainView.this)
				.setIcon(bmd)
				.setTitle(title)
				.setMessage(deleteFileText + " " + selected.getName())
				.setPositiveButton(R.string.ok_button,
						new FavouriteRemoveListener(this, exl, selected))
						.setNegativeButton(R.string.cancel_button,
								new FavouriteCancelListener(this)).create().show();
			}
		}
		// Returning false leaves the long click unconsumed.
		return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		FileManager fm = new FileManager(this);
		PlaceItem selected = (PlaceItem) parent.getExpandableListAdapter()
				.getChild(groupPosition, childPosition);
		// A place with level -1 is the cloud entry. It switches to the cloud through the
		// local/cloud toggle when that is visible and unchecked, or else through the toolbar cloud
		// button.
		if (selected.getLevel() == -1) {
			if (cloudLocalButton != null && cloudLocalButton.isShown()) {
				if (cloudLocalButton != null && !cloudLocalButton.isChecked()) {
					cloudLocalButton.performClick();
				}
			} else {
				cloudButton.performClick();
			}
		} else {
			File checkFile = new File(selected.getPath());
			// A missing bookmarked folder is not opened; the user is asked whether to create it,
			// and CreateFolderListener gets the folder and the place.
			if (!checkFile.exists()) {
				int height = com.evvimex.dimens.FileListItem.iconSize;
				int width = com.evvimex.dimens.FileListItem.iconSize;
				Resources res = getResources();
				Bitmap bm = BitmapFactory.decodeResource(res,
						R.drawable.messagebox_warning);
				Bitmap bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
				BitmapDrawable bmd = new BitmapDrawable(bmScaled);
				String title = getResources().getString(
						R.string.folder_not_available);
				String text = getResources()
						.getString(R.string.new_folder);
				new AlertDialog.Builder(MainView.this)
				.setIcon(bmd).setTitle(title).setMessage(text)
				.setPositiveButton(R.string.ok_button,
						new CreateFolderListener(this, checkFile, fm, selected))
						.setNegativeButton(R.string.cancel_button,
								new FolderMissingCancelListener(this)).create().show();
			} else {
				openFavouriteFolder(fm, selected, checkFile);
			}
		}
		return false;
	}

	/**
	 * Pushes the current place onto backMove, then lists the bookmarked folder directly with
	 * FileManager instead of refreshList. The previous list is kept in oldFileList, and the
	 * bookmark's own level is used. If the local/cloud toggle is checked, it is clicked, the
	 * reverse of the cloud-entry click in onChildClick.
	 */
	final void openFavouriteFolder(FileManager fm, PlaceItem selected,
			File checkFile) {
		this.setTitle(selected.getPath());
		BackMoveEntry backEntry = new BackMoveEntry();
		if (isListIconMode) {
			backEntry.file = unzipGView.getSelectedFile();
			backEntry.level = unzipGView.level;
			backEntry.path = backEntry.file.getAbsolutePath();
			backEntry.position = unzipGView.position;
			backMove.push(backEntry);
			unzipGView.oldFileList = unzipGView.fileList;
			unzipGView.fileList = fm.listFiles(selected.getPath());
			unzipGView.level = selected.getLevel();
			unzipGView.file = checkFile;
			unzipGView.fillFileListAdapter("", false, 0, false);
		} else {
			backEntry.file = unzipLView.getSelectedFile();
			backEntry.level = unzipLView.level;
			backEntry.path = backEntry.file.getAbsolutePath();
			backEntry.position = unzipLView.position;
			backMove.push(backEntry);
			unzipLView.oldFileList = unzipLView.fileList;
			unzipLView.fileList = fm.listFiles(selected.getPath());
			unzipLView.level = selected.getLevel();
			unzipLView.file = checkFile;
			unzipLView.fillFileListAdapter("", false, 0, false);
		}
		if (cloudLocalButton != null && cloudLocalButton.isChecked()) {
			cloudLocalButton.performClick();
		}
	}

	public void handleDragAndDrop(File source, int pointX, int pointY) {
		// The x coordinate is shifted by the places list's width before hit-testing the places
		// list.
		pointX = foldersListView.getWidth() + pointX;
		int pos = foldersListView.pointToPosition(pointX, pointY);
		if (pos != AdapterView.INVALID_POSITION) {
			PlaceItem pItem = null;
			// Group headers are not PlaceItems, so dropping on one throws ClassCastException and
			// the drop is ignored.
			try {
				pItem = (PlaceItem) foldersListView.getItemAtPosition(pos);
			} catch (ClassCastException e) {
				return;
			}
			sourceFile = source;
			File targetFolder = new File(pItem.getPath());
			// The drop action comes from the drag preference. "prompt" asks move or copy, while
			// "move" and "copy" act directly, first offering to create a missing target folder.
			// With any other value nothing happens and drop mode stays on.
			if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("prompt")) {
				askMoveOrCopy(source, targetFolder);
				resetDragState();
			} else if (UnZIPListView.DROP_OPERATION.equalsIgnoreCase("move")) {
				if (!targetFolder.exists()) {
					askCreateFolderForDrop(source, targetFolder, true);
				} else {
					mainView.moveTo(targetFolder, true);
				}
				resetDragState();
			} else if (UnZIPListView.DROP_OPERATION
					.equalsIgnoreCase("copy")) {
				if (!targetFolder.exists()) {
					askCreateFolderForDrop(source, targetFolder, false);
				} else {
					mainView.copyTo(targetFolder, true);
				}
				resetDragState();
			}
		}
	}

	/**
	 * Toggles drop mode off again after a drop and resets the drag button image.
	 */
	private void resetDragState() {
		if (isListIconMode) {
			unzipGView.changeDragState();

		} else {
			unzipLView.changeDragState();

		}
		dragDropButton.setImageResource(R.drawable.no_drag);
	}

	/**
	 * Lets the user choose to move or copy the dragged file into the target folder.
	 */
	private void askMoveOrCopy(final File source, final File targetFolder) {
		int height = com.evvimex.dimens.FileListItem.iconSize;
		int width = com.evvimex.dimens.FileListItem.iconSize;
		Resources res = getResources();
		Bitmap bm = BitmapFactory.decodeResource(res,
				R.drawable.messagebox_info);
		Bitmap bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
		BitmapDrawable bmd = new BitmapDrawable(bmScaled);
		String title = getResources().getString(
				R.string.choose_operation);
		new AlertDialog.Builder(MainView.this).setIcon(bmd).setTitle(title)
		.setPositiveButton(R.string.move,
				new MoveChoiceListener(this, targetFolder, source))
				.setNegativeButton(R.string.copy_file,
						new CopyChoiceListener(this, targetFolder, source)).create()
						.show();
	}

	/**
	 * Offers to create the missing drop target. OK creates it and then moves or copies according
	 * to isMove; cancel goes to MoveErrorListener with the source file.
	 */
	final void askCreateFolderForDrop(final File source,
			final File targetFolder, final boolean isMove) {
		int height = com.evvimex.dimens.FileListItem.iconSize;
		int width = com.evvimex.dimens.FileListItem.iconSize;
		Resources res = getResources();
		Bitmap bm = BitmapFactory.decodeResource(res,
				R.drawable.messagebox_warning);
		Bitmap bmScaled = Bitmap.createScaledBitmap(bm, width, height, false);
		BitmapDrawable bmd = new BitmapDrawable(bmScaled);
		String title = getResources().getString(
				R.string.folder_not_available);
		String text = getResources()
				.getString(R.string.new_folder);
		new AlertDialog.Builder(MainView.this).setIcon(bmd).setTitle(title)
		.setMessage(text)
		.setPositiveButton(R.string.ok_button,
				new FolderCreatedListener(this, targetFolder, isMove))
				.setNegativeButton(R.string.cancel_button,
						new MoveErrorListener(this, source)).create().show();
	}

	/**
	 * Posted so root and SD-card state can be reported from a worker thread.
	 */
	public void showRootTxtButton(final boolean rootExists,
			final boolean rootPossible, final boolean noSdCard) {
		handler.post(new MountStateUpdater(this, rootExists, rootPossible, noSdCard));
	}

	/**
	 * Refreshes whichever browser the current mode uses, with no delay.
	 */
	public void refreshList() {
		if (isListIconMode) {
			unzipGView.refreshList(0);
		} else {
			unzipLView.refreshList(0);
		}
	}
}
