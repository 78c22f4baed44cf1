/*
 * Robolectric tests for MList2Activity, the list whose rows have a detail button. It opens from
 * MainActivity's leftTop tile for all jokes (type 0) and from the right tile for favourites (type
 * 2). The list fills from a worker thread in pages of 30 and grows when a scroll ends, and a
 * detail result carrying an index moves the list there. For favourites the detail button passes
 * the article id rather than the row position, and a long press clears the favourite status in the
 * database.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MList2ActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		main = App.start();
	}

	private MList2Activity open(int tile) {
		main.findViewById(tile).performClick();
		return App.next(main, MList2Activity.class);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The row's detail button, and the intent it starts. */
	private static Intent detail(MList2Activity activity, ListView list, int position) {
		// Builds a fresh row view from the adapter to press its button, then checks that the press
		// asked DetailActivity for a result.
		list.getAdapter().getView(position, null, list).findViewById(R.id.item2DetailBtn).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}

	@Test
	public void jokeListPagesInThirtyAtATime() throws Exception {
		MList2Activity activity = open(R.id.leftTop);
		assertEquals("笑话乐翻天", text(activity, R.id.msg2TitleView));
		ListView list = App.list(activity, R.id.mainList2View);
		// The first page holds 30 rows; one finished scroll loads the rest, and a second scroll
		// adds nothing once all totalCount rows are in.
		assertEquals(30, list.getCount());
		App.scrollToEnd(list);
		assertEquals(MUtils.totalCount, list.getCount());
		App.scrollToEnd(list);
		assertEquals(MUtils.totalCount, list.getCount());
		// row 36 is a joke of 129 characters
		TextView preview = list.getAdapter().getView(36, null, list).findViewById(R.id.item2ContentView);
		// A 129-character joke is cut to 100 characters plus "...", 103 in all.
		assertEquals(103, preview.getText().length());
		assertTrue(preview.getText().toString().endsWith("..."));
	}

	@Test
	public void rowDetailOpensByPositionAndTheListFollowsTheResult() throws Exception {
		MList2Activity activity = open(R.id.leftTop);
		ListView list = App.list(activity, R.id.mainList2View);
		Intent intent = detail(activity, list, 4);
		assertEquals(4, intent.getIntExtra("index", -1));
		assertEquals(0, intent.getIntExtra("type", -1));
		// A result pointing at index 40, beyond the first page, makes the list load further and
		// bring row 40 into view.
		shadowOf(activity).receiveResult(intent, 20, new Intent().putExtra("index", 40));
		App.idle(300);
		assertEquals(MUtils.totalCount, list.getCount());
		assertTrue(list.getFirstVisiblePosition() <= 40 && 40 <= list.getLastVisiblePosition());
	}

	@Test
	public void opensNearTheSavedIndex() throws Exception {
		MUtils.index = 35;
		// A saved index of 35 also lies past the first 30 rows, so opening the screen loads the
		// whole list and shows row 35.
		ListView list = App.list(open(R.id.leftTop), R.id.mainList2View);
		assertEquals(MUtils.totalCount, list.getCount());
		assertTrue(list.getFirstVisiblePosition() <= 35 && 35 <= list.getLastVisiblePosition());
	}

	@Test
	public void favouritesOpenByIdAndLongPressRemovesForGood() throws Exception {
		MUtils.updateArticleStatus(2, 1);
		MUtils.updateArticleStatus(5, 1);
		MList2Activity activity = open(R.id.right);
		assertEquals("我的收藏", text(activity, R.id.msg2TitleView));
		ListView list = App.list(activity, R.id.mainList2View);
		assertEquals(2, list.getCount());
		Intent intent = detail(activity, list, 1);
		// Row 1 is id 5, and its detail intent carries 5, the id, with type 2.
		assertEquals(5, intent.getIntExtra("index", -1));
		assertEquals(2, intent.getIntExtra("type", -1));

		// After row 0 is removed and the detail result arrives, one row remains; reopening the
		// screen shows the removal reached the database.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("成功删除条目!", ShadowToast.getTextOfLatestToast());
		shadowOf(activity).receiveResult(intent, 20, new Intent().putExtra("index", 0).putExtra("type", 2));
		assertEquals(1, list.getCount());

		activity = open(R.id.right);
		list = App.list(activity, R.id.mainList2View);
		assertEquals(1, list.getCount());
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		// Removing the last favourite switches to the empty view and leaves findAllLove empty.
		assertEquals("您的收藏夹为空!", text(activity, R.id.list2EmptyView));
		assertTrue(MUtils.findAllLove().isEmpty());
	}

	@Test
	public void favouritesKeepTheTappedRowAfterDetail() throws Exception {
		// 35 favourites, ids 11 to 45, more than one page of 30 rows.
		for (int id = 11; id <= 45; id++) {
			MUtils.updateArticleStatus(id, 1);
		}
		MList2Activity activity = open(R.id.right);
		ListView list = App.list(activity, R.id.mainList2View);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, detail(activity, list, 0)).setup().get();
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The result's index is an article id, not a row, so the list must not scroll by it; it
		// stays at row 0.
		shadowOf(activity).receiveResult(detail.getIntent(), 20, shadowOf(detail).getResultIntent());
		App.idle(100);
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void emptyFavouritesSaySo() throws Exception {
		MList2Activity activity = open(R.id.right);
		assertEquals(0, App.list(activity, R.id.mainList2View).getCount());
		assertEquals("您的收藏夹为空!", text(activity, R.id.list2EmptyView));
	}
}
