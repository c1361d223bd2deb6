/*
 * Decodes thumbnails for the list rows on screen on its own thread, the list counterpart of
 * GridThumbnailLoader. It walks the visible range of thumbnailView against listView's adapter
 * items and fileList. For each unflagged item it builds a bitmap from an image file with
 * BitmapDecoder, or from a video frame with ThumbnailUtils. It hands the result to
 * listView.photoLoaded. Each item is flagged thumbnailLoaded once tried, so repeated passes over
 * the same rows only handle new items.
 */
package com.evvimex;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.AbsListView;

import com.evvimex.dimens.FileListItem;
import com.evvimex.util.BitmapDecoder;

/**
 * Background thread loading thumbnails for the visible list items.
 *
 */
class ListThumbnailLoader extends Thread {

	/**
	 * Supplies the adapter items and the file list, which are read by the same index.
	 */
	final UnZIPListView listView;
	/**
	 * Supplies only the visible range: the first position and the child count.
	 */
	final AbsListView thumbnailView;

	ListThumbnailLoader(UnZIPListView listView, AbsListView view) {
		this.listView = listView;
		this.thumbnailView = view;
	}
 
	@Override
	public void run() {
		// The visible range is first to first + childCount - 1. For example, first 10 with 6
		// children covers 10..15. With no children the end is first - 1, so the loop does not run.
		final int firstPosition = thumbnailView.getFirstVisiblePosition();
		final int lastPosition = firstPosition + thumbnailView.getChildCount() - 1;
		if (listView != null) {
			// Both the adapter count and fileList size bound i, so get(i) on each stays in range
			// if either list is shorter.
			for (int i = firstPosition; i <= lastPosition && i < listView.fla.getCount() 
					&& i < listView.fileList.size(); i++) {
				// A null item is skipped without being flagged.
				final FileListItem fItem = (FileListItem)listView.fla.getItem(i);
				/*
				 * Only load new images.
				 */
				if (fItem != null && !fItem.thumbnailLoaded) {
					// Files with other extensions, and null entries, are never flagged, so they
					// are checked again on each pass.
					if (listView.fileList.get(i) != null) {
						final String filePath = listView.fileList.get(i).getAbsolutePath();
						// Extensions are matched on the lower-cased path, so ".JPG" and ".jpg"
						// both match.
						if (filePath.toLowerCase().endsWith(".jpg") || filePath.toLowerCase().endsWith(".jpeg") 
								|| filePath.toLowerCase().endsWith(".png") || filePath.toLowerCase().endsWith(".bmp")
								|| filePath.toLowerCase().endsWith(".gif")) {
							Bitmap photo = null;
							try {
								photo = BitmapDecoder.decodeThumbnail(filePath);
								// The item is marked loaded even when the decoder returns null, so
								// that file is not decoded again on the next pass.
								fItem.thumbnailLoaded = true;
							} catch (final OutOfMemoryError e) {
								/*
								 * Retry the decoding after running out of memory.
								 */
								photo = BitmapDecoder.decodeThumbnail(filePath);
								fItem.thumbnailLoaded = true;
							}
							if (photo != null) {
								listView.photoLoaded(photo, fItem);
							}
						} else if (filePath.toLowerCase().endsWith(".mp4") || filePath.toLowerCase().endsWith(".mkv") 
								|| filePath.toLowerCase().endsWith(".3gp") || filePath.toLowerCase().endsWith(".webm")) {
							/*
							 * Video thumbnails need API level 8.
							 */
							if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
								// Video frames come from ThumbnailUtils at micro size and are then
								// passed through BitmapDecoder.createThumbnail. The grid loader
								// uses scaleThumbnail at this point instead.
								final Bitmap toDecode = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MICRO_KIND);
								final Bitmap photo = BitmapDecoder.createThumbnail(toDecode);
								// The item is marked loaded before the null check, so a video with
								// no thumbnail is not retried.
								fItem.thumbnailLoaded = true;
								if (photo != null) {
									listView.photoLoaded(photo, fItem);
								}
							}
						}
					}
				}
			}
		}
	}
}
