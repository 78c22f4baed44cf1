/*
 * Keeps a context and a message, then inflates the custom_progress layout into a PopupWindow of
 * the caller's size whose text view shows that message.
 */
package com.my.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

public class MProgressDialog {

	private String content;
	private Context ctx;
	
	private MProgressDialog(Context ctx, String content) {
		this.content = content;
		this.ctx = ctx;
	}
	
	/**
	 * Each call returns a new instance; nothing is shown until the caller displays the returned
	 * popup.
	 */
	public static MProgressDialog getProgressDialog(Context ctx, String content){
		return new MProgressDialog(ctx, content);
	}
	
	/**
	 * Each call inflates a fresh view, so repeated calls give independent popups.
	 */
	public PopupWindow styleOne(int width, int height){
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.custom_progress, null);
		TextView tv = (TextView) contentView.findViewById(R.id.mProgressText);
		tv.setText(content);
		PopupWindow popWindow = new PopupWindow(contentView, width, height);
		popWindow.setFocusable(true);
		popWindow.setTouchable(true);
		// Unlike FloatWindow, outside touches are not delivered to this popup.
		popWindow.setOutsideTouchable(false);
		return popWindow;
	}
}
