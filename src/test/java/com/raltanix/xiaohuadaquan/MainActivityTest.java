/*
 * Robolectric tests for the home screen. A first launch lays the joke database and shows four
 * tiles, and data written after that survives another launch. Each tile starts its screen with a
 * type extra, and back must be pressed twice to leave.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private MainActivity main;

	@Before
	public void setUp() {
		main = App.start();
	}

	@Test
	public void startLaysTheDatabaseAndShowsFourTiles() {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(MUtils.DB_FILE, null, SQLiteDatabase.OPEN_READONLY);
		long rows = DatabaseUtils.queryNumEntries(db, "article");
		db.close();
		// The table holds at least 40 rows, and totalCount matches the real count.
		assertTrue(rows >= 40);
		assertEquals(rows, MUtils.totalCount);
		for (int id : new int[] { R.id.leftTop, R.id.leftBottom, R.id.right, R.id.bottom }) {
			ImageView tile = main.findViewById(id);
			assertTrue(tile.isShown());
			assertNotNull(tile.getDrawable());
		}
	}

	@Test
	public void laidDataSurvivesARestart() {
		MUtils.updateArticleStatus(3, 1);
		// A second launch, without deleting the file, keeps the favourite set before it.
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(1, MUtils.findById(3).getStatus());
	}

	@Test
	public void eachTileOpensItsScreen() {
		MUtils.index = 7;
		// leftTop and right both open MList2Activity, with types 0 and 2; bottom opens a detail
		// screen of type 1, and leftBottom opens type 3 with the saved index 7.
		assertEquals(0, tap(R.id.leftTop, MList2Activity.class).getIntExtra("type", -1));
		assertEquals(2, tap(R.id.right, MList2Activity.class).getIntExtra("type", -1));
		assertEquals(1, tap(R.id.bottom, DetailActivity.class).getIntExtra("type", -1));
		Intent goOn = tap(R.id.leftBottom, DetailActivity.class);
		assertEquals(3, goOn.getIntExtra("type", -1));
		assertEquals(7, goOn.getIntExtra("index", -1));
	}

	private Intent tap(int tile, Class<?> screen) {
		main.findViewById(tile).performClick();
		// Reads the intent the tap started without launching that screen.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void backOnceWarnsAndTwiceFinishes() {
		// The first back press only warns with a toast; the second one finishes.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}
}
