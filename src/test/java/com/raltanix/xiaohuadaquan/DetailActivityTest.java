/*
 * Robolectric tests for the joke detail screen, each run on a fresh database. A screen is built
 * either straight from an intent carrying type and index extras, as a list row would build it, or
 * through a tile on MainActivity. Type 0 reads the index as a position in the whole list and type
 * 2 reads it as an article id. Type 3 comes from the continue tile, which uses the saved
 * MUtils.index, and type 1 comes from the random tile. Leaving is checked through result code 20
 * and the result intent, and the saved position through MUtils.init reloading it.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
	/**
	 * The ad, title and control bars, which full-screen mode hides together.
	 */
	private static final int[] BARS = { R.id.detailAdContainer, R.id.detailTitleContainer, R.id.controlContainer };
	private MainActivity main;

	@Before
	public void setUp() {
		main = App.start();
	}

	/** As a list row's detail button opens it. */
	private DetailActivity open(int type, int index) {
		// Uses the extras named index and type, the same pair the list screens send.
		Intent intent = new Intent(main, DetailActivity.class).putExtra("index", index).putExtra("type", type);
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	private DetailActivity tile(int id) {
		main.findViewById(id).performClick();
		return App.next(main, DetailActivity.class);
	}

	private static String title(DetailActivity detail) {
		return ((TextView) detail.findViewById(R.id.detailTitleView)).getText().toString();
	}

	/**
	 * The return button must finish the screen with result code 20 and hand back the result intent
	 * for further checks.
	 */
	private static Intent leave(DetailActivity detail) {
		detail.findViewById(R.id.detailReturnView).performClick();
		assertTrue(detail.isFinishing());
		assertEquals(20, shadowOf(detail).getResultCode());
		return shadowOf(detail).getResultIntent();
	}

	@Test
	public void showsTheChosenJokeForEachType() {
		DetailActivity detail = open(0, 3);
		assertEquals("会跑的闹钟", title(detail));
		assertEquals(MUtils.findArticle(3).getContent(),
				((TextView) detail.findViewById(R.id.dMainTextView)).getText().toString());
		// Type 2 reads 5 as an article id, so the title is that of findById(5).
		assertEquals("问路", title(open(2, 5)));
		// The continue tile opens at the saved index, here 2.
		MUtils.index = 2;
		assertEquals("一加一", title(tile(R.id.leftBottom)));
		DetailActivity random = tile(R.id.bottom);
		// The random pick is read back from the index extra; it must be a valid position whose
		// title matches what the screen shows.
		int index = leave(random).getIntExtra("index", -1);
		assertTrue(index >= 0 && index < MUtils.totalCount);
		assertEquals(MUtils.findArticle(index).getTitle(), title(random));
	}

	@Test
	public void leavingSavesThePositionOnlyForTypesZeroAndThree() {
		DetailActivity detail = open(0, 6);
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		assertEquals(6, shadowOf(detail).getResultIntent().getIntExtra("index", -1));
		// Reloading through init proves the index was saved to preferences and not only returned
		// in the result.
		MUtils.init(main);
		assertEquals(6, MUtils.index);
		Intent result = leave(open(2, 9));
		assertEquals(9, result.getIntExtra("index", -1));
		assertEquals(2, result.getIntExtra("type", -1));
		// Type 2 still returns its index and type, but init reads the earlier 6, so leaving a
		// favourite left the saved position alone.
		MUtils.init(main);
		assertEquals(6, MUtils.index);
	}

	@Test
	public void favouriteButtonTogglesStatusAndIcon() {
		DetailActivity detail = open(0, 4);
		View fav = detail.findViewById(R.id.detailFavView);
		// Offset 4 is article id 5, so the toggle is read back through findById(5); each click
		// flips status between 0 and 1 and swaps the icon to match.
		assertEquals(R.drawable.fav, shadowOf(fav.getBackground()).getCreatedFromResId());
		fav.performClick();
		assertEquals(1, MUtils.findById(5).getStatus());
		assertEquals(R.drawable.fav_love, shadowOf(fav.getBackground()).getCreatedFromResId());
		fav.performClick();
		assertEquals(0, MUtils.findById(5).getStatus());
		assertEquals(R.drawable.fav, shadowOf(fav.getBackground()).getCreatedFromResId());
	}

	private static void assertBars(DetailActivity detail, int visibility) {
		for (int id : BARS) {
			assertEquals(visibility, detail.findViewById(id).getVisibility());
		}
	}

	@Test
	public void fullScreenHidesTheBarsAndBackBringsThemBack() {
		DetailActivity detail = open(0, 0);
		detail.findViewById(R.id.fullScreenBtn).performClick();
		assertBars(detail, View.GONE);
		// In full screen, back restores the bars instead of leaving, so the screen is not
		// finishing.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertBars(detail, View.VISIBLE);
		assertFalse(detail.isFinishing());
	}

	private static void touch(View view, long time, int action, float x) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, 200, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void doubleTapTogglesFullScreen() {
		DetailActivity detail = open(0, 0);
		View text = detail.findViewById(R.id.mainScrollView);
		long t = SystemClock.uptimeMillis();
		// Each round taps twice, 150 ms apart. Rounds start a second apart, so the next round's
		// first tap is not taken as part of the previous pair. The first round hides the bars and
		// the second brings them back.
		for (int round = 0; round < 2; round++, t += 1000) {
			touch(text, t, MotionEvent.ACTION_DOWN, 100);
			touch(text, t + 50, MotionEvent.ACTION_UP, 100);
			touch(text, t + 150, MotionEvent.ACTION_DOWN, 100);
			touch(text, t + 200, MotionEvent.ACTION_UP, 100);
			assertBars(detail, round == 0 ? View.GONE : View.VISIBLE);
		}
	}

	/**
	 * A horizontal drag at a fixed y over 20 ms, with one move event at the midpoint.
	 */
	private static void swipe(View view, float from, float to) {
		long t = SystemClock.uptimeMillis();
		touch(view, t, MotionEvent.ACTION_DOWN, from);
		touch(view, t + 10, MotionEvent.ACTION_MOVE, (from + to) / 2);
		touch(view, t + 20, MotionEvent.ACTION_UP, to);
	}

	@Test
	public void swipesPageThroughTheListUpToItsEnds() {
		DetailActivity detail = open(0, 0);
		View text = detail.findViewById(R.id.mainScrollView);
		// A rightward swipe on the first joke shows the first-joke toast and stays put; a leftward
		// swipe moves to offset 1, the joke the share test also expects.
		swipe(text, 100, 300);
		assertEquals("已经是第一篇啦!", ShadowToast.getTextOfLatestToast());
		swipe(text, 300, 100);
		assertEquals("减肥", title(detail));
		detail = open(0, MUtils.totalCount - 1);
		text = detail.findViewById(R.id.mainScrollView);
		// At the last position the ends swap: a leftward swipe is refused with a toast, and a
		// rightward swipe steps back to totalCount - 2.
		swipe(text, 300, 100);
		assertEquals("已是最后一篇啦!", ShadowToast.getTextOfLatestToast());
		swipe(text, 100, 300);
		assertEquals(MUtils.findArticle(MUtils.totalCount - 2).getTitle(), title(detail));
	}

	@Test
	public void shareAndCopyCarryTheJoke() {
		DetailActivity detail = open(0, 1);
		String content = MUtils.findArticle(1).getContent();
		detail.findViewById(R.id.shareBtn).performClick();
		// The share button starts a chooser that wraps the send intent, so the subject and text
		// are read from its EXTRA_INTENT.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("减肥", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(content, send.getStringExtra(Intent.EXTRA_TEXT));
		detail.findViewById(R.id.copyBtn).performClick();
		// Copy puts the full content, not the title, on the clipboard and confirms with a toast.
		ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(content, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已经复制到剪切板", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tipPopupShowsOnceAtTwoThirdsOfTheWidthAndClosesOnATap() {
		DetailActivity detail = open(0, 0);
		// The tip shows only after a delay, so a second of looper time passes before the test
		// looks for it.
		App.idle(1000);
		PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(tip.isShowing());
		// Width is two thirds of the display, capped at 500, and height is half the width: a
		// 480-pixel display gives 320 by 160, and a 900-pixel one gives 500 by 250.
		int width = Math.min(500, detail.getResources().getDisplayMetrics().widthPixels * 2 / 3);
		assertEquals(width, tip.getWidth());
		assertEquals(width / 2, tip.getHeight()); // float_left_right is 360 x 180
		tip.getContentView().performClick();
		assertFalse(tip.isShowing());
		// Opening another detail screen shows no new popup, since the latest popup is still the
		// first one.
		open(0, 1);
		App.idle(1000);
		assertEquals(tip, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}
}
