/*
 * Static helpers for screens: initSize stores the display width in a shared static field, and the
 * other methods ask the given context for a system service to check connectivity, send text
 * through a share chooser, or set the clipboard. The helpers share nothing except the context
 * passed in, and screenWidth holds 0 until initSize has run with an activity.
 */
package com.my.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public class Utils {

	public static int screenWidth; // 屏幕宽度, 由initSize设置

	public static void initSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
	}

	/**
	 * 是否有已连接的网络
	 */
	public static boolean canAccessNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A null active network and a network that is known but not connected both give false.
		return info != null && info.isConnected();
	}

	/**
	 * 分享标题和内容
	 */
	public static void share(Context context, String title, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The title serves both as the subject extra and as the chooser's heading.
		context.startActivity(Intent.createChooser(intent, title));
	}

	/**
	 * 复制到剪切板
	 */
	public static void copy(Context context, String text) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clip gets a null label, so only its text matters to readers of the clipboard.
		cm.setPrimaryClip(ClipData.newPlainText(null, text));
	}
}
