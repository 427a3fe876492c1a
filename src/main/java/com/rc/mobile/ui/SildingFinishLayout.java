package com.rc.mobile.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Root of a screen that a swipe to the right closes. The content follows the finger, and a
 * release past a third of the width tells onSildingFinishListener; otherwise it springs back.
 */
public class SildingFinishLayout extends LinearLayout {
	public interface OnSildingFinishListener {
		public void onSildingFinish();
	}

	public OnSildingFinishListener onSildingFinishListener;
	public boolean enableSilding = true;
	/**
	 * Shown, slightly shrunk, in the strip the content uncovers while it is swiped.
	 */
	public Bitmap snapBehind;

	private int touchSlop;
	private float downX, downY;

	public SildingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	private boolean canSilde() {
		return enableSilding && onSildingFinishListener != null;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && canSilde()) {
			float dx = ev.getX() - downX;
			return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canSilde()) {
			return super.onTouchEvent(ev);
		}
		float dx = Math.max(0, ev.getX() - downX);
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			scrollTo(-(int) dx, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3) {
				onSildingFinishListener.onSildingFinish();
			} else {
				scrollTo(0, 0);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int scrollX = getScrollX();
		if (snapBehind != null && scrollX < 0) {
			int[] at = new int[2];
			getLocationInWindow(at);
			float scale = 0.9f - 0.1f * scrollX / getWidth();
			canvas.save();
			canvas.clipRect(scrollX, 0, 0, getHeight());
			canvas.scale(scale, scale, scrollX + getWidth() / 2f, getHeight() / 2f);
			canvas.drawBitmap(snapBehind, scrollX - at[0], -at[1], null);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}
}
