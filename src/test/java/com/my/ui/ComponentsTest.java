/*
 * Robolectric tests for the progress popup, ScaleButton's click callback and
 * HandlerUtils.executeDelay. Time moves only when idle runs the main looper forward, so each test
 * can pin down exactly when a callback fires. The callbacks record their runs in a shared one-slot
 * counter.
 */
package com.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.my.lib.HandlerUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
	/**
	 * An array, so that anonymous callbacks can increment it; JUnit creates a new instance for
	 * each test, so the count starts at 0 every time.
	 */
	private final int[] calls = new int[1];

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void progressPopupShowsItsTextAtItsSize() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PopupWindow popup = MProgressDialog.getProgressDialog(activity, "正在加载").styleOne(200, 120);
		// The popup takes exactly the width and height passed to styleOne, and its text view shows
		// the message given to getProgressDialog.
		assertEquals(200, popup.getWidth());
		assertEquals(120, popup.getHeight());
		TextView text = popup.getContentView().findViewById(R.id.mProgressText);
		assertEquals("正在加载", text.getText().toString());
	}

	@Test
	public void scaleButtonClicksWhenItsAnimationEnds() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ScaleButton button = new ScaleButton(activity);
		activity.setContentView(button);
		button.setOnButtonClick(new ScaleButton.ScaleButtonClick() {
			public void onClick() {
				calls[0]++;
			}
		});
		long t = SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		// A touch-down alone does not click; the callback waits for the scale animation to end.
		assertEquals(0, calls[0]);
		idle(500);
		assertEquals(1, calls[0]);
	}

	@Test
	public void executeDelayRunsAfterTheDelay() {
		HandlerUtils.executeDelay(new HandlerUtils.HandlerModel() {
			public void execute() {
				calls[0]++;
			}
		}, 300);
		// Idling 299 ms leaves the 300 ms delay one tick short, and the next millisecond makes it
		// due, so the test fixes the delay exactly.
		idle(299);
		assertEquals(0, calls[0]);
		idle(1);
		assertEquals(1, calls[0]);
	}
}
