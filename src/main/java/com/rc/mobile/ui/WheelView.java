package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Picker wheel of text items. Five rows show, the selected one in the middle band. Dragging moves
 * the selection one item per row height travelled, and every step is told to the listeners.
 */
public class WheelView extends View {
	public interface OnWheelChangedListener {
		public void onChanged(WheelView wheel, int oldValue, int newValue);

		public void onChanged(WheelView wheel, String oldValue, String newValue);
	}

	private static final int VISIBLE_ITEMS = 5;

	private String[] items = new String[0];
	private int current;
	private List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	/**
	 * How far the rows are drawn off their resting place during a drag.
	 */
	private float offset;
	private float lastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
		paint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (paint.getTextSize() * 2);
	}

	/**
	 * Replaces the items and selects the first one, without telling the listeners.
	 */
	public void setData(Context context, String[] items) {
		this.items = items;
		current = 0;
		offset = 0;
		invalidate();
	}

	public String getCurrentValue() {
		return items.length > 0 ? items[current] : null;
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private void select(int index) {
		int old = current;
		current = index;
		for (OnWheelChangedListener listener : listeners) {
			listener.onChanged(this, old, index);
			listener.onChanged(this, items[old], items[index]);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Moving the finger down brings the earlier items into the middle.
			offset += event.getY() - lastY;
			lastY = event.getY();
			while (offset > itemHeight / 2 && current > 0) {
				offset -= itemHeight;
				select(current - 1);
			}
			while (offset < -itemHeight / 2 && current < items.length - 1) {
				offset += itemHeight;
				select(current + 1);
			}
			invalidate();
			break;
		default:
			offset = 0;
			invalidate();
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float middle = getHeight() / 2f;
		paint.setColor(Color.LTGRAY);
		canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, paint);
		canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, paint);
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		for (int i = 0; i < items.length; i++) {
			float y = middle + (i - current) * itemHeight + offset;
			if (y > -itemHeight && y < getHeight() + itemHeight) {
				paint.setColor(i == current ? Color.BLACK : Color.GRAY);
				canvas.drawText(items[i], getWidth() / 2f, y + baseline, paint);
			}
		}
	}
}
