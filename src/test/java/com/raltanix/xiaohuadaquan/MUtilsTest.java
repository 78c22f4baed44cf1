/*
 * Tests of MUtils' data helpers on a freshly laid database and of its preference round trip.
 * Offsets count from 0 while ids count from 1, range reads stop at the table's end, and the
 * collection string keeps insertion order with no duplicates.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MUtilsTest {

	@Test
	public void findsArticlesByOffsetRangeAndId() {
		MainActivity main = App.start();
		assertEquals(1, MUtils.findArticle(0).getArticleId());
		// Asking for 5 rows from totalCount - 2 yields only the last 2.
		List<Article> tail = MUtils.findArticle(MUtils.totalCount - 2, 5);
		assertEquals(2, tail.size());
		assertEquals(MUtils.totalCount, tail.get(1).getArticleId());
		assertEquals("问路", MUtils.findById(5).getTitle());
		// An id past the last row gives null rather than throwing.
		assertNull(MUtils.findById(MUtils.totalCount + 1));
		MUtils.updateArticleStatus(4, 1);
		assertEquals(1, MUtils.findAllLove().size());
		assertEquals(140, MUtils.getVersionCode(main));
	}

	@Test
	public void preferencesOpenWhenTheAppTargetsNougatOrLater() {
		RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
		MUtils.init(RuntimeEnvironment.getApplication(), false);
		// The test passes if init and save run without throwing when the app targets API level N.
		MUtils.save(RuntimeEnvironment.getApplication());
	}

	@Test
	public void collectListKeepsIdsOnceAndLastsThroughSave() {
		MainActivity main = App.start();
		assertEquals("", MUtils.collectList2str());
		assertTrue(MUtils.addCollect(9));
		assertTrue(MUtils.addCollect(2));
		// A repeated id is refused with false and is not added again.
		assertFalse(MUtils.addCollect(9));
		MUtils.save(main);
		// A blank string empties the list, so the following init can restore ids only from what
		// save stored.
		MUtils.collectStr2list(" ");
		assertTrue(MUtils.collect.isEmpty());
		MUtils.init(main);
		assertEquals("9,2", MUtils.collectList2str());
	}
}
