package com.jaldania.litesdk.android.pickerview.lib;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical wheel of text items from a WheelAdapter. The item on the middle line is the current
 * item. Dragging or flinging moves the items and, when the motion stops, the wheel settles on the
 * nearest item. Each time another item reaches the middle line the changed listeners are told.
 * A cyclic wheel wraps from the last item back to the first.
 */
public class WheelView extends View {

	// Items shown at once; the middle one is the current item.
	private static final int VISIBLE_ITEMS = 5;

	private static final int TEXT_COLOR_CENTER = 0xFF333333;
	private static final int TEXT_COLOR_OUTER = 0xFFAAAAAA;
	private static final int LINE_COLOR = 0xFFD5D5D5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean cyclic = false;

	// Scroll position in pixels: item i sits on the middle line at i * itemHeight.
	private int scrollPos = 0;
	private final int itemHeight;

	private final Paint textPaint;
	private final Paint linePaint;

	private final GestureDetector gestureDetector;
	private final Scroller scroller;
	// True while the scroller runs a fling; false while it settles on an item.
	private boolean flinging = false;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				getResources().getDisplayMetrics()));
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling or settle; lifting the finger settles again.
				scroller.forceFinished(true);
				flinging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				moveTo(scrollPos + (int) distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				flinging = true;
				scroller.fling(0, scrollPos, 0, (int) -velocityY, 0, 0, minScroll(), maxScroll());
				invalidate();
				return true;
			}
		});
		setBackgroundColor(Color.WHITE);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scroller.forceFinished(true);
		int count = getItemsCount();
		int item = currentItem;
		if (count > 0 && item >= count) {
			item = count - 1;
		}
		// Drop any part-way offset so the wheel sits on an item of the new adapter.
		scrollPos = currentItem * itemHeight;
		setCurrentItem(item);
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Puts the item at index on the middle line at once. The changed listeners are told when
	 * this moves the wheel to another item.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		scroller.forceFinished(true);
		moveTo(index * itemHeight);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private int getItemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private int minScroll() {
		return cyclic ? Integer.MIN_VALUE / 2 : 0;
	}

	private int maxScroll() {
		return cyclic ? Integer.MAX_VALUE / 2 : Math.max(0, getItemsCount() - 1) * itemHeight;
	}

	/**
	 * Sets the scroll position (kept within the items unless cyclic) and makes the item nearest
	 * the middle line the current one.
	 */
	private void moveTo(int pos) {
		int count = getItemsCount();
		if (count == 0) {
			scrollPos = 0;
			invalidate();
			return;
		}
		pos = Math.max(minScroll(), Math.min(maxScroll(), pos));
		scrollPos = pos;
		int nearest = Math.round((float) pos / itemHeight);
		int item = ((nearest % count) + count) % count;
		if (item != currentItem) {
			int old = currentItem;
			currentItem = item;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, item);
			}
		}
		invalidate();
	}

	// Moves the nearest item onto the middle line.
	private void settle() {
		flinging = false;
		int nearest = Math.round((float) scrollPos / itemHeight) * itemHeight;
		if (nearest != scrollPos) {
			scroller.startScroll(0, scrollPos, 0, nearest - scrollPos);
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean fling = gestureDetector.onTouchEvent(event) && flinging;
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !fling) {
			settle();
		}
		return true;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			moveTo(scroller.getCurrY());
			if (scroller.isFinished()) {
				settle();
			} else {
				invalidate();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
		int width = (int) (Math.max(2, maxLength) * textPaint.measureText("0") * 2)
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		float centerX = getWidth() / 2f;
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		if (count == 0) {
			return;
		}
		Paint.FontMetrics fm = textPaint.getFontMetrics();
		float baselineShift = -(fm.ascent + fm.descent) / 2f;
		int first = (int) Math.floor((float) scrollPos / itemHeight) - VISIBLE_ITEMS / 2 - 1;
		int last = (int) Math.ceil((float) scrollPos / itemHeight) + VISIBLE_ITEMS / 2 + 1;
		for (int i = first; i <= last; i++) {
			if (!cyclic && (i < 0 || i >= count)) {
				continue;
			}
			int index = ((i % count) + count) % count;
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + (i * itemHeight - scrollPos);
			textPaint.setColor(Math.abs(y - centerY) < itemHeight / 2f ? TEXT_COLOR_CENTER : TEXT_COLOR_OUTER);
			canvas.drawText(text, centerX, y + baselineShift, textPaint);
		}
	}
}
