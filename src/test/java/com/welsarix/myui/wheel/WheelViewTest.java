/*
 * Drives a five-item wheel with timed touch events and checks where it stops. Changes are recorded
 * as old>new, together with scroll start and finish, in the order they happen.
 */
package com.welsarix.myui.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
	ArrayList<String> events = new ArrayList<String>();
	long time = SystemClock.uptimeMillis();

	public WheelViewTest() {
		wheel.setAdapter(new ArrayWheelAdapter<String>(new String[] { "a", "b", "c", "d", "e" }));
		wheel.addChangingListener((w, oldValue, newValue) -> events.add(oldValue + ">" + newValue));
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("started");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("finished");
			}
		});
	}

	/** Drags the items up by rows and a quarter, holds still unless flinging, lets go and lets it settle. */
	private void drag(int rows, boolean fling) {
		// Ends a quarter row past the target so the settle must snap back; with rows 2 the finger
		// rises 2.25 rows, moving the items up and the index forward.
		int from = 500, to = from - rows * wheel.itemHeight - wheel.itemHeight / 4;
		touch(MotionEvent.ACTION_DOWN, from, 0);
		for (int i = 1; i <= 4; i++) {
			touch(MotionEvent.ACTION_MOVE, from + (to - from) * i / 4, 20);
		}
		if (!fling) {
			// A pause on the same spot leaves no speed, so the release settles rather than flings.
			touch(MotionEvent.ACTION_MOVE, to, 300);
		}
		touch(MotionEvent.ACTION_UP, to, 20);
		// Runs the wheel's posted animation frames, which wait on the paused main looper.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void touch(int action, int y, int after) {
		time += after;
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 50, y, 0));
	}

	@Test
	public void dragMovesByTheRowsDraggedAndSettles() {
		drag(2, false);
		assertEquals(2, wheel.getCurrentItem());
		// Each whole row passed fires its own change, and finish comes only after the settle.
		assertEquals(Arrays.asList("started", "0>1", "1>2", "finished"), events);
	}

	@Test
	public void flingScrollsOnAndSettles() {
		drag(1, true);
		assertTrue(wheel.getCurrentItem() > 1);
		assertEquals("finished", events.get(events.size() - 1));
	}

	@Test
	public void dragStopsAtTheLastItemUnlessCyclic() {
		// Seven rows from item 0 stop at the last of five items; then, cyclic, three more wrap 4 +
		// 3 round to 2.
		drag(7, false);
		assertEquals(4, wheel.getCurrentItem());
		wheel.setCyclic(true);
		drag(3, false);
		assertEquals(2, wheel.getCurrentItem());
	}

	@Test
	public void disabledWheelIgnoresTheDrag() {
		wheel.setEnabled(false);
		drag(2, false);
		assertEquals(0, wheel.getCurrentItem());
		// A disabled wheel declines the touch, so no listener runs.
		assertEquals(Arrays.asList(), events);
	}
}
