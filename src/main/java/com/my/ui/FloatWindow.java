/*
 * Builds a popup showing the float_left_right drawable scaled by width, sizes the window to the
 * scaled bitmap, and closes it when the image is tapped.
 */
package com.my.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.my.lib.ImageUtils;

public class FloatWindow {

	public static PopupWindow genFloat(final Context ctx, int width, int height) {
		final PopupWindow popWindow = new PopupWindow(ctx);
		Bitmap img = BitmapFactory.decodeResource(
				ctx.getResources(), R.drawable.float_left_right);
		img = ImageUtils.scaleBitmapToSize(img, width);
		ImageView contentView = new ImageView(ctx);
		// The listener captures the final popWindow, so tapping the image dismisses its own popup.
		contentView.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if(popWindow != null){
					popWindow.dismiss();
				}
			}
		});
		contentView.setBackgroundResource(android.R.color.transparent);
		contentView.setImageBitmap(img);
		// Window size comes from the scaled bitmap, not from the width and height arguments.
		popWindow.setWidth(img.getWidth());
		popWindow.setHeight(img.getHeight());
		popWindow.setContentView(contentView);
		
		// Focusable lets the popup take key input such as Back.
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		popWindow.setOutsideTouchable(true);
		return popWindow;
	}
}
