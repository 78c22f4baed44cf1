/*
 * Home menu. On creation it copies the bundled joke database to external storage if absent, loads
 * MUtils state, and wires four tiles. Each tile starts a list or detail screen and passes a "type"
 * extra. Pressing back twice within three seconds closes the screen.
 */
package com.raltanix.xiaohuadaquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.my.ui.Win8ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 主页面
 */
public class MainActivity extends Activity {
	private Win8ImageView leftTop;
	private Win8ImageView leftBottom;
	private Win8ImageView right;
	private Win8ImageView bottom;
	private boolean isExit = false ;
	Timer tExit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The copy must come first, because MUtils.init counts rows of the article table in
		// DB_FILE.
		initDatabase();
		MUtils.init(this);
		setContentView(R.layout.menu);
		leftTop = (Win8ImageView) findViewById(R.id.leftTop);
		leftTop.setOnClickIntent(new Win8ImageView.OnViewClick() {
			@Override
			public void onClick() {
				Intent i = new Intent(MainActivity.this, MList2Activity.class);
				// Both list tiles open MList2Activity: type 0 for the catalogue here, and type 2
				// for the collection on the right tile.
				i.putExtra("type", 0);// 通过参数 将值传给下一个activity
				MainActivity.this.startActivity(i);
			}
		});
		leftBottom = (Win8ImageView) findViewById(R.id.leftBottom);
		leftBottom.setOnClickIntent(new Win8ImageView.OnViewClick() {
			@Override
			public void onClick() {
				Intent i = new Intent(MainActivity.this, DetailActivity.class);
				// Both detail tiles pass the saved catalogue position MUtils.index and differ only
				// in the type extra, 3 here and 1 on the bottom tile.
				i.putExtra("type", 3);
				i.putExtra("index", MUtils.index);
				MainActivity.this.startActivity(i);
			}
		});
		right = (Win8ImageView) findViewById(R.id.right);
		right.setOnClickIntent(new Win8ImageView.OnViewClick() {
			@Override
			public void onClick() {
				Intent i = new Intent(MainActivity.this, MList2Activity.class);
				i.putExtra("type", 2); // 收藏
				MainActivity.this.startActivity(i);
			}
		});
		bottom = (Win8ImageView) findViewById(R.id.bottom);
		bottom.setOnClickIntent(new Win8ImageView.OnViewClick() {
			@Override
			public void onClick() {
				Intent i = new Intent(MainActivity.this, DetailActivity.class);
				i.putExtra("type", 1);
				i.putExtra("index", MUtils.index);
				MainActivity.this.startActivity(i);
			}
		});
		if (!MUtils.isFirst) {
		}
	}

	/**
	 * 第一次运行时把笑话数据库从res/raw/xiaoba复制到MUtils.DB_FILE
	 */
	private void initDatabase() {
		// An existing file is kept as is, so the copy runs only when DB_FILE is absent.
		if (new File(MUtils.DB_FILE).exists()) {
			return;
		}
		new File(MUtils.ROOT).mkdirs();
		try {
			InputStream in = getResources().openRawResource(R.raw.xiaoba);
			FileOutputStream out = new FileOutputStream(MUtils.DB_FILE);
			byte[] buffer = new byte[8192];
			int count;
			// read returns -1 at the end of the stream, which ends the loop, and only count bytes
			// are written, so the final partial buffer is not padded.
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			out.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The first back press arms isExit and shows a hint. A second press within 3 seconds
			// finishes. Otherwise the timer thread cancels its own Timer and then clears the flag,
			// so a new Timer is made on each arming and never cancelled by the old task.
			if (!isExit) {
				isExit = true;
				Toast.makeText(this, "再按一次返回键退出",
						Toast.LENGTH_SHORT).show();
				tExit = new Timer();
				tExit.schedule(new TimerTask() {
					@Override
					public void run() {
						tExit.cancel();
						isExit = false; // 取消退出
					}
				}, 3000); // 如果3秒钟内没有再按返回键，则取消退出状态
			} else {
				finish();
			}
		}
		// Every key returns false here, and super.onKeyDown is never called.
		return false;
	}
}
