/*
 * Robolectric tests for MListActivity, a list of title rows built straight from an intent's type
 * extra. Type 0 is the catalogue of all jokes and type 2 is the collection kept in MUtils.collect.
 * Rows are maps read through their title key, and a tap starts DetailActivity for a result. The
 * catalogue pages in 30 rows at a time.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MListActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		main = App.start();
	}

	private MListActivity open(int type) {
		Intent intent = new Intent(main, MListActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(MListActivity.class, intent).setup().get();
	}

	private static String title(ListView list, int position) {
		// Each row item is a map, and only its title entry is checked.
		return (String) ((Map<?, ?>) list.getItemAtPosition(position)).get("title");
	}

	/** A tap on a row, and the detail screen that it opens. */
	private static DetailActivity tap(MListActivity activity, ListView list, int position) {
		// Taps through the list's item-click path, then builds the detail screen from the intent
		// the tap started.
		list.performItemClick(null, position, position);
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
	}

	@Test
	public void catalogueListsTitlesAndPagesIn() throws Exception {
		MListActivity activity = open(0);
		assertEquals("笑话目录", ((TextView) activity.findViewById(R.id.msgTitleView)).getText().toString());
		ListView list = App.list(activity, R.id.mainListView);
		assertEquals(30, list.getCount());
		assertEquals("问路", title(list, 4));
		App.scrollToEnd(list);
		assertEquals(MUtils.totalCount, list.getCount());
		// Row 33 exists only after the second page loads, and it opens the article at offset 33.
		DetailActivity detail = tap(activity, list, 33);
		assertEquals(MUtils.findArticle(33).getTitle(),
				((TextView) detail.findViewById(R.id.detailTitleView)).getText().toString());
	}

	@Test
	public void collectionOpensEntriesByIdAndRemovalsLast() throws Exception {
		// Rows keep the order in which ids were added, so id 5 comes first and id 2 second.
		MUtils.addCollect(5);
		MUtils.addCollect(2);
		MListActivity activity = open(2);
		ListView list = App.list(activity, R.id.mainListView);
		assertEquals("问路", title(list, 0));
		assertEquals("减肥", title(list, 1));
		DetailActivity detail = tap(activity, list, 0);
		// Collection rows open by id, so row 0 shows the title of id 5.
		assertEquals("问路", ((TextView) detail.findViewById(R.id.detailTitleView)).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		assertEquals("成功删除条目!", ShadowToast.getTextOfLatestToast());
		// Back saves the collection; reloading through init leaves only id 2, stored as a string.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		MUtils.init(main);
		assertEquals(Arrays.asList("2"), MUtils.collect);
	}

	@Test
	public void collectionKeepsTheTappedRowAfterDetail() throws Exception {
		// 35 ids, more than the 30 rows one page holds.
		for (int id = 11; id <= 45; id++) {
			MUtils.addCollect(id);
		}
		MListActivity activity = open(2);
		ListView list = App.list(activity, R.id.mainListView);
		DetailActivity detail = tap(activity, list, 0);
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(activity).receiveResult(detail.getIntent(), 20, shadowOf(detail).getResultIntent());
		App.idle(100);
		// After the detail result, the list stays at its top row.
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void emptyCollectionSaysSo() throws Exception {
		MListActivity activity = open(2);
		assertEquals(0, App.list(activity, R.id.mainListView).getCount());
		assertEquals("您的收藏夹为空!", ((TextView) activity.findViewById(R.id.listEmptyView)).getText().toString());
	}
}
