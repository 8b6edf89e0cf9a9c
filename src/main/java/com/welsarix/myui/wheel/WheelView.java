/*
 * Draws a vertical wheel of the adapter's strings, five rows tall. The current item sits on a
 * highlighted middle band, and every row is shifted by scrollingOffset. A drag feeds doScroll
 * directly. A fling runs a Scroller whose positions the step Runnable, posted every 16 ms, turns
 * into doScroll deltas. When a drag ends without a fling, or a fling runs out, justify animates
 * the same way to the nearest row. doScroll keeps the shift under one row (except past an end of a
 * non-cyclic wheel) by moving currentItem through setCurrentItem, which tells the changing
 * listeners.
 */
package com.welsarix.myui.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.welsarix.weather.R;

import java.util.ArrayList;

/**
 * Wheel control: shows the adapter's items with the current one in the middle. Dragging and
 * flinging scroll it; when the touch ends it settles on the nearest item.
 */
public class WheelView extends View {
	/**
	 * Rows the height is measured for; onDraw also paints one extra row past each edge.
	 */
	private static final int VISIBLE_ITEMS = 5;
	private static final int SETTLE_DURATION = 400;
	private static final int FRAME = 16;// 动画帧间隔(ms)

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	/** the items' shift from their rest place, in px; positive when moved down */
	private int scrollingOffset;
	/**
	 * True from the first drag step until finishScrolling, so the scrolling listeners hear start
	 * and finish once for each run of scrolling.
	 */
	private boolean scrolling;
	int itemHeight;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Drawable background, centerBackground;
	private final ArrayList<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final ArrayList<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final GestureDetector gestureDetector;
	private Scroller scroller;
	/**
	 * Tells step what to do when the scroller ends: settle with justify after a fling, or finish
	 * after a settle.
	 */
	private boolean flinging;
	/**
	 * The scroller's previous y; step turns the change since then into a doScroll delta.
	 */
	private int lastScrollY;
	/**
	 * Bound to the constructing thread's looper, so step runs there.
	 */
	private final Handler handler = new Handler();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(20 * density);
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (36 * density);
		background = context.getResources().getDrawable(R.drawable.wheel_bg);
		centerBackground = context.getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// 触摸时停止正在进行的滚动
				if (!scroller.isFinished()) {
					// Dropping the posted step as well keeps a stopped fling or settle from moving
					// the items again.
					scroller.forceFinished(true);
					handler.removeCallbacks(step);
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the new one, so negating it gives the finger's
				// move, positive downward, and the items move with it.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// the scroller runs over the items' position, currentItem * itemHeight at rest
				lastScrollY = currentItem * itemHeight - scrollingOffset;
				// A cyclic wheel gets ±Integer.MAX_VALUE / 2 as its range; otherwise y stays
				// between item 0 (y 0) and the last item.
				int max = cyclic ? Integer.MAX_VALUE / 2 : (adapter.getItemsCount() - 1) * itemHeight;
				// Negated because a downward finger lowers y, toward earlier items.
				scroller.fling(0, lastScrollY, 0, (int) -velocityY, 0, 0, cyclic ? -max : 0, max);
				flinging = true;
				handler.postDelayed(step, FRAME);
				return true;
			}
		});
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Keeps the index inside the new adapter: with 3 items a currentItem of 7 becomes 2, and
		// with none it becomes 0.
		currentItem = Math.min(currentItem, Math.max(adapter.getItemsCount() - 1, 0));
		scrollingOffset = 0;
		// The width depends on the adapter's longest string, so the view is measured again.
		requestLayout();
		invalidate();
	}

	public void setInterpolator(Interpolator interpolator) {
		scroller.forceFinished(true);
		scroller = new Scroller(getContext(), interpolator);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/** Makes index current, wrapped when cyclic, and tells the changing listeners. */
	public void setCurrentItem(int index) {
		index = itemIndex(index);
		// An index out of range on a non-cyclic wheel, or the current index, changes nothing and
		// notifies no one.
		if (index < 0 || index == currentItem) {
			return;
		}
		scrollingOffset = 0;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, old, index);
		}
		invalidate();
	}

	/** The adapter's index for index, wrapped when cyclic; -1 when there is no such item. */
	private int itemIndex(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (cyclic && count > 0) {
			// Wraps negatives too: with 5 items, -1 gives (-1 % 5 + 5) % 5 = 4, and 7 gives 2.
			index = (index % count + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Counts each character as one text size wide, plus one row of margin: 3 characters at 20
		// px text and 36 px rows give 96 px.
		int width = adapter == null ? 0 : (int) (adapter.getMaximumLength() * paint.getTextSize()) + itemHeight;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int center = getHeight() / 2;
		background.setBounds(0, 0, getWidth(), getHeight());
		background.draw(canvas);
		centerBackground.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
		centerBackground.draw(canvas);
		// Subtracting half of ascent (negative) plus descent (positive) puts the text's middle,
		// not its base, on the row centre plus the shift.
		float baseline = center + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
		// i runs from -3 to 3, so a row scrolling in past either edge is drawn; rows past a
		// non-cyclic end give -1 and stay blank.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = itemIndex(currentItem + i);
			if (index >= 0) {
				canvas.drawText(adapter.getItem(index), getWidth() / 2f, baseline + i * itemHeight, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 禁用时不滚动
		if (!isEnabled() || adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		// The detector reports ACTION_UP as handled only when it starts a fling, and step settles
		// that fling later; every other release settles here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	/** Moves the items by delta px, down when positive; the current item follows. */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Division truncates toward zero, so rows counts whole rows passed and the rest stays as
		// the shift: with 36 px rows, -40 gives rows -1 (the next item) and leaves -4.
		int rows = scrollingOffset / itemHeight;
		int count = adapter.getItemsCount();
		int pos = currentItem - rows;
		// 不循环时停在两端; setCurrentItem wraps pos when cyclic
		if (!cyclic && pos < 0) {
			// rows is cut to the rows left to the end, so the extra shift remains as an overscroll
			// that justify animates back.
			rows = currentItem;
			pos = 0;
		} else if (!cyclic && pos >= count) {
			rows = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem zeroes scrollingOffset, so the offset is kept here and reduced by the
		// rows moved.
		int offset = scrollingOffset;
		setCurrentItem(pos);
		scrollingOffset = offset - rows * itemHeight;
		invalidate();
	}

	/** Settles on the nearest item, or back on the end item when past it. */
	private void justify() {
		int offset = scrollingOffset;
		// Past half a row the neighbour is nearer, unless the wheel already sits at that end. With
		// 36 px rows, an offset of 20 becomes -16: the animation adds 16, and doScroll turns the
		// 36 px into one item back with offset 0.
		if (offset > itemHeight / 2 && (cyclic || currentItem > 0)) {
			offset -= itemHeight;
		} else if (offset < -itemHeight / 2 && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
			offset += itemHeight;
		}
		if (offset == 0) {
			finishScrolling();
			return;
		}
		// The scroller runs y from 0 to offset, and step applies lastScrollY - y each frame, a
		// total of -offset.
		lastScrollY = 0;
		flinging = false;
		scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
		handler.postDelayed(step, FRAME);
	}

	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			// A rising y moves the items up, matching onFling, where y is currentItem * itemHeight
			// - scrollingOffset.
			doScroll(lastScrollY - y);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				handler.postDelayed(this, FRAME);
			} else if (flinging) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
		invalidate();
	}
}
