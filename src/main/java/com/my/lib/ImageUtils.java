/*
 * Scales a bitmap to a requested width and derives the height from the source's aspect ratio.
 */
package com.my.lib;

import android.graphics.Bitmap;

public class ImageUtils {

	/**
	 * 按宽度缩放图片, 保持宽高比
	 */
	public static Bitmap scaleBitmapToSize(Bitmap bitmap, int width) {
		// Multiplying before dividing keeps integer precision: a 400x300 bitmap scaled to width
		// 200 gets height 300*200/400 = 150.
		int height = bitmap.getHeight() * width / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
