/*
 * Decodes thumbnails for the grid rows on screen, running as its own thread that
 * UnZIPGridView.loadThumbnails starts. It reads the visible range from the view, walks that range
 * against the grid's adapter items and fileList, and builds a bitmap for image and video files.
 * Each bitmap goes to grid.photoLoaded, which sets the item's icon and posts an adapter refresh to
 * the UI thread. An item flagged thumbnailLoaded is skipped, so a later pass over the same rows
 * only handles new items.
 */
package com.evvimex;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.AbsListView;

import com.evvimex.dimens.FileListItem;
import com.evvimex.util.BitmapDecoder;

/**
 * Loads thumbnails for the visible rows only, on a worker thread.
 */
class GridThumbnailLoader extends Thread {

	/**
	 * The grid whose adapter items and fileList are read. UnZIPGridView passes itself both as this
	 * and as view.
	 */
	final UnZIPGridView grid;
	final AbsListView view;

	GridThumbnailLoader(UnZIPGridView grid, AbsListView view) {
		super();
		this.grid = grid;
		this.view = view;
	}

	public void run() {
		// The visible range is read once, when the thread starts, so scrolling during the pass
		// does not change which rows it handles.
		int startInd = view.getFirstVisiblePosition();
		// For example, a first visible position of 10 with 6 children gives rows 10 to 15.
		int endInd = view.getChildCount() + startInd - 1;
		if (grid != null) {
			FileListItem pf = null;
			int i = startInd;
			// The index also stays below both the adapter count and the file list size.
			while (i <= endInd && i < grid.fla.getCount()
					&& i < grid.fileList.size()) {
				pf = (FileListItem) grid.fla.getItem(i);
				// A file with neither an image nor a video extension is never flagged, so it is
				// tested again on every pass.
				if (!pf.thumbnailLoaded && grid.fileList.get(i) != null) {
					String path = grid.fileList.get(i).getAbsolutePath();
					// Image extensions are matched case-insensitively.
					if (path.toLowerCase().endsWith(".jpg")
							|| path.toLowerCase().endsWith(".jpeg")
							|| path.toLowerCase().endsWith(".png")
							|| path.toLowerCase().endsWith(".bmp")
							|| path.toLowerCase().endsWith(".gif")) {
						Bitmap b = null;
						try {
							b = BitmapDecoder.decodeThumbnail(path);
							// The item is marked loaded even when decoding returns null, so each
							// file is attempted only once.
							pf.thumbnailLoaded = true;
						} catch (OutOfMemoryError ex) {
							// After an OutOfMemoryError, the decode is tried once more. A second
							// failure propagates.
							b = BitmapDecoder.decodeThumbnail(path);
							pf.thumbnailLoaded = true;
						}
						if (b != null)
							grid.photoLoaded(b, pf);
					} else if ((path.toLowerCase().endsWith(".mp4")
							|| path.toLowerCase().endsWith(".mkv")
							|| path.toLowerCase().endsWith(".3gp") || path
							.toLowerCase().endsWith(".webm"))
							&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
						// The micro video frame is scaled by BitmapDecoder before use. The item is
						// flagged before the null check, so a video that yields no frame is not
						// tried again.
						Bitmap b = ThumbnailUtils.createVideoThumbnail(path,
								MediaStore.Video.Thumbnails.MICRO_KIND);
						b = BitmapDecoder.scaleThumbnail(b);
						pf.thumbnailLoaded = true;
						if (b != null)
							grid.photoLoaded(b, pf);
					}

				}
				i++;
			}

		}
	}

}
