/*
 * An ImageView whose setOnClickIntent turns a no-argument callback into an ordinary click
 * listener, so callers react to taps without touching the View. Each call replaces the listener
 * set before it.
 */
package com.my.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 主页上的磁贴, 点击时调用OnViewClick
 */
public class Win8ImageView extends ImageView {

	public Win8ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickIntent(final OnViewClick click) {
		setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				click.onClick();
			}
		});
	}

	public static interface OnViewClick {

		public void onClick();
	}
}
