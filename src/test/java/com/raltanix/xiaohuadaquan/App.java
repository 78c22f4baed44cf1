/*
 * Shared steps for the app tests. start wipes the database file and launches MainActivity, next
 * builds whichever screen the previous one started, list waits for a list screen's background
 * load, and scrollToEnd mimics a finished scroll. All waiting advances the main looper's clock
 * through idle, so the timing is the same on every run.
 */
package com.raltanix.xiaohuadaquan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.ListView;

import java.io.File;
import java.time.Duration;

import org.robolectric.Robolectric;

/** Starts the app as its launcher does, on a freshly laid database, and follows its screens. */
final class App {

	static MainActivity start() {
		// Deleting the file first makes each test start from freshly laid data, whatever earlier
		// tests changed.
		new File(MUtils.DB_FILE).delete();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** The activity that from asked for last, started with the intent it gave. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails at once if the screen that was started is not the one the test expects.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Waits for a list screen's worker thread, then lets the main looper build and lay out the list. */
	static ListView list(Activity activity, int id) throws InterruptedException {
		ListView list = activity.findViewById(id);
		// Polls at most 500 times at 10 ms each, about five seconds, until the adapter appears;
		// idling each round lets results posted by the worker thread run.
		for (int i = 0; i < 500 && list.getAdapter() == null; i++) {
			Thread.sleep(10);
			idle(0);
		}
		idle(100);
		return list;
	}

	/** Scrolls a list to its last row and lets it settle there, as a user's scroll ends. */
	static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle(100);
		// Calls the list's own scroll listener with the idle state, which is how a finished scroll
		// is reported; the idle that follows lets any paging it starts complete.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		idle(200);
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
