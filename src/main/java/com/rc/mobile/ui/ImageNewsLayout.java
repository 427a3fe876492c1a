package com.rc.mobile.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.rc.mobile.ixiyi.model.FirstScrollOut;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of images, each screenWidth wide, shown one page at a time. A swipe turns the page,
 * the banner turns on by itself every few seconds, and a tap hands the item to imageNewsListener.
 */
public class ImageNewsLayout extends FrameLayout {
	public interface ImageNewsListener {
		public void onClick(FirstScrollOut firstScrollOut);
	}

	public interface ImageNewsGalleryListener {
		/**
		 * Asked before the banner turns by itself to position.
		 */
		public boolean canScroll(int position);

		/**
		 * Told when a swipe tries to go past the first or last image.
		 */
		public void scrollSideNoImage(int position);
	}

	private static final long AUTO_SCROLL_DELAY = 4000;

	public int screenWidth;
	public ImageNewsListener imageNewsListener;
	public ImageNewsGalleryListener imageNewsGalleryListener;

	private List<FirstScrollOut> items = new ArrayList<FirstScrollOut>();
	private LinearLayout strip;
	private Scroller scroller;
	private ImageDownloadUtil imageUtil = new ImageDownloadUtil();
	private int current;
	private int touchSlop;
	private float downX;

	private Runnable autoScroll = new Runnable() {
		@Override
		public void run() {
			int next = (current + 1) % items.size();
			if (imageNewsGalleryListener == null || imageNewsGalleryListener.canScroll(next)) {
				showPage(next);
			}
			postDelayed(this, AUTO_SCROLL_DELAY);
		}
	};

	public ImageNewsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		strip = new LinearLayout(context);
		addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void loadNews(List<FirstScrollOut> news) {
		items = news;
		current = 0;
		strip.removeAllViews();
		strip.scrollTo(0, 0);
		for (final FirstScrollOut item : news) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			image.setTag(item.getImageurl());
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (imageNewsListener != null) {
						imageNewsListener.onClick(item);
					}
				}
			});
			strip.addView(image, new LinearLayout.LayoutParams(screenWidth, LayoutParams.MATCH_PARENT));
			imageUtil.downloadImage(image, item.getImageurl(), item.getImageurl());
		}
		removeCallbacks(autoScroll);
		if (items.size() > 1) {
			postDelayed(autoScroll, AUTO_SCROLL_DELAY);
		}
	}

	private void showPage(int position) {
		current = position;
		scroller.startScroll(strip.getScrollX(), 0, position * screenWidth - strip.getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			strip.scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dx = downX - ev.getX();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			scroller.forceFinished(true);
			strip.scrollTo(current * screenWidth + (int) dx, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int target = current + (dx > screenWidth / 4 ? 1 : dx < -screenWidth / 4 ? -1 : 0);
			if (target != current && (target < 0 || target >= items.size())) {
				if (imageNewsGalleryListener != null) {
					imageNewsGalleryListener.scrollSideNoImage(current);
				}
				target = current;
			}
			showPage(target);
			break;
		}
		return true;
	}
}
