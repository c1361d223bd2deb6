/*
 * Turns images into icon-size bitmaps. decodeThumbnail reads a file at a reduced sample size and
 * hands it to createThumbnail for a centre crop. scaleThumbnail fits a whole bitmap without
 * cropping.
 */
package com.evvimex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import com.evvimex.dimens.FileListItem;

/** Makes the thumbnails shown as row icons. */
public class BitmapDecoder {

	/** Decodes an image file sampled down to about the icon size; null when it can't be read. */
	public static Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the dimensions, so no pixel memory is used. A zero or negative
		// size means the file is not a decodable image.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sample = 1;
		// Doubles the sample while the short side still reaches iconSize after halving. For
		// 400x300 with iconSize 44: 300/2=150 and 300/4=75 pass, 300/8=37 stops. The sample is 4,
		// so the decoded short side (75) stays above iconSize.
		while (Math.min(options.outWidth, options.outHeight) / (sample * 2) >= FileListItem.iconSize) {
			sample *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		return createThumbnail(BitmapFactory.decodeFile(path, options));
	}

	/** Scales a bitmap to fit the icon size, keeping its aspect ratio (grid). */
	public static Bitmap scaleThumbnail(Bitmap bitmap) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
			return null;
		}
		// The longer side becomes iconSize. Math.max(1, …) keeps a very thin bitmap from getting a
		// zero dimension.
		float scale = (float) FileListItem.iconSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/** Crops the centre of a bitmap to an icon-size square (list). */
	public static Bitmap createThumbnail(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		return ThumbnailUtils.extractThumbnail(bitmap, FileListItem.iconSize, FileListItem.iconSize);
	}
}
