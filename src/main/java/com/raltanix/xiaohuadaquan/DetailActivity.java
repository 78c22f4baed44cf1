/*
 * Shows one article in full, loaded through MUtils according to the "type" and "index" extras,
 * with a favourite toggle and share, copy and full-screen buttons. A GestureDetector on the
 * ScrollView turns horizontal flings into next() or previous() and double taps into a full-screen
 * toggle. Both call updateArticle, which reloads article and refreshes the views. Every exit goes
 * through mFinish, whether by the return icon or by Back outside full-screen mode, so the caller
 * always gets result 20 with the final index and type.
 */
package com.raltanix.xiaohuadaquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.my.lib.RandomUtils;
import com.my.lib.Utils;
import com.my.ui.FloatWindow;

import java.util.Random;

public class DetailActivity extends Activity implements View.OnClickListener {

	private ImageView returnView, favView, shareBtn, copyBtn, fullBtn;
	private TextView titleTextView, mainTextView;
	private int index, type;
	private Article article;
	private ScrollView mainScrollView;
	private boolean fullMode;

	private GestureDetector detector;
	/**
	 * Minimum horizontal travel, in pixels, between the start and end of a fling before it counts
	 * as a page turn.
	 */
	final int distance = 100;

	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		fullMode = false;
		// For type 2 this is an article id passed to MUtils.findById; for the other types it is a
		// list position.
		index = getIntent().getIntExtra("index", 0);
		type = getIntent().getIntExtra("type", 0);
		returnView = (ImageView) findViewById(R.id.detailReturnView);
		returnView.setOnClickListener(this);
		favView = (ImageView) findViewById(R.id.detailFavView);
		favView.setOnClickListener(this);
		shareBtn = (ImageView) findViewById(R.id.shareBtn);
		shareBtn.setOnClickListener(this);
		fullBtn = (ImageView) findViewById(R.id.fullScreenBtn);
		fullBtn.setOnClickListener(this);
		copyBtn = (ImageView) findViewById(R.id.copyBtn);
		copyBtn.setOnClickListener(this);
		titleTextView = (TextView) findViewById(R.id.detailTitleView);
		mainTextView = (TextView) findViewById(R.id.dMainTextView);
		detector = new GestureDetector(this, new MDoubleClick());
		mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
		mainScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Because onDown returns false, the detector usually returns false here, so the
				// ScrollView still handles the touch and keeps scrolling.
				return detector.onTouchEvent(event);
			}
		});
		updateArticle();
		// The floating window is shown only while MUtils.isFirst is set, and the flag is cleared
		// at once so later openings skip it.
		if (MUtils.isFirst) {
			MUtils.isFirst = false;
			Utils.initSize(this);
			// The one-second delay lets the layout attach before showAtLocation anchors the popup
			// to mainTextView.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Caps the popup width: a 720-pixel screen gives 480, a 1080-pixel screen
					// gives 500.
					int width = Utils.screenWidth > 800 ? 500 : Utils.screenWidth * 2 / 3;
					PopupWindow window = FloatWindow.genFloat(DetailActivity.this, width, 0);
					window.showAtLocation(mainTextView, Gravity.CENTER, 0, 0);
				}
			}, 1000);
		}
		if (Utils.canAccessNetwork(this) && RandomUtils.getInstance().nextBoolean()) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detailReturnView:
			mFinish();
			break;
		case R.id.detailFavView:
			// Any status other than 1 becomes 1, and 1 becomes 0. The stored status is updated
			// before the in-memory article, so both agree.
			int status = article.getStatus() == 1 ? 0 : 1;
			MUtils.updateArticleStatus(article.getArticleId(), status);
			article.setStatus(status);
			if (status == 1) {
				favView.setBackgroundResource(R.drawable.fav_love);
			} else {
				favView.setBackgroundResource(R.drawable.fav);
			}
			break;
		case R.id.fullScreenBtn:
			fullscreen();
			Toast.makeText(this, "双击或者按返回退出全屏模式", Toast.LENGTH_SHORT).show();
			break;
		case R.id.shareBtn:
			Utils.share(this, titleTextView.getText().toString(), mainTextView.getText().toString());
			break;
		case R.id.copyBtn:
			Utils.copy(this, mainTextView.getText().toString());
			Toast.makeText(this, "已经复制到剪切板", Toast.LENGTH_SHORT).show();
			break;
		}

	}

	private void mFinish() {
		Intent i = new Intent();
		i.putExtra("index", index);
		i.putExtra("type", type);
		// MList2Activity reads "index" from this result to scroll its list to the article last
		// shown.
		this.setResult(20, i);
		// Only types 0 and 3 persist the position, so types 1 and 2 leave the saved reading
		// position untouched.
		if (type == 0 || type == 3) {
			MUtils.index = index;
			MUtils.save(this);
		}
		finish();
	}

	public void updateArticle() {
		// Resets the scroll so that a newly loaded article starts at the top.
		mainScrollView.scrollTo(0, 0);
		if (type == 1) {
			// Random.nextInt needs MUtils.totalCount to be positive. The drawn value replaces
			// index, and mFinish reports it back.
			index = new Random().nextInt(MUtils.totalCount);
			article = MUtils.findArticle(index);
		} else if (type == 2) {
			article = MUtils.findById(index);
		} else if (type == 3) {
			article = MUtils.findArticle(index);
		} else {
			article = MUtils.findArticle(index);
		}
		if (article.getStatus() == 1) {
			favView.setBackgroundResource(R.drawable.fav_love);
		} else {
			favView.setBackgroundResource(R.drawable.fav);
		}
		titleTextView.setText(article.getTitle());
		mainTextView.setText(article.getContent());
	}

	/**
	 * Only type 0 steps through articles. Flings do nothing in the random, favourite and type-3
	 * views.
	 */
	private void previous() {
		if (type == 0) {
			if (index <= 0) {
				Toast.makeText(this, "已经是第一篇啦!", Toast.LENGTH_SHORT).show();
			} else {
				index--;
				updateArticle();
			}
		}
	}

	private void next() {
		if (type == 0) {
			// Valid positions run from 0 to totalCount - 1. With 500 articles, index 499 shows the
			// toast instead of advancing.
			if (index >= MUtils.totalCount - 1) {
				Toast.makeText(this, "已是最后一篇啦!", Toast.LENGTH_SHORT).show();
			} else {
				index++;
				updateArticle();
			}
		}
	}

	public class MDoubleClick extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// A leftward fling from x=400 to x=250 (150 > 100) shows the next article. A rightward
			// fling of more than 100 shows the previous one.
			if (e1.getX() - e2.getX() > distance) {
				next();
			} else if (e2.getX() - e1.getX() > distance) {
				previous();
			}
			return false;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			if (fullMode) {
				quitFullScreen();
			} else {
				fullscreen();
			}
			return super.onDoubleTap(e);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first leaves full-screen mode. Only when not in full-screen does it finish with a
		// result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fullMode) {
				quitFullScreen();
			} else {
				mFinish();
			}
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * fullMode is what lets double tap and Back decide whether to restore the three hidden
	 * containers.
	 */
	public void fullscreen() {
		fullMode = true;
		findViewById(R.id.detailAdContainer).setVisibility(View.GONE);
		findViewById(R.id.detailTitleContainer).setVisibility(View.GONE);
		findViewById(R.id.controlContainer).setVisibility(View.GONE);
	}

	public void quitFullScreen() {
		fullMode = false;
		findViewById(R.id.detailAdContainer).setVisibility(View.VISIBLE);
		findViewById(R.id.detailTitleContainer).setVisibility(View.VISIBLE);
		findViewById(R.id.controlContainer).setVisibility(View.VISIBLE);
	}
}
