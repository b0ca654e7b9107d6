package com.midetor.findemptyspace.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager that turns to the next page every few seconds; with cycling on, the last page is
 * followed by the first.
 */
public class AutoScrollViewPager extends ViewPager {

	/**
	 * Time each page stays in view, in milliseconds.
	 */
	private static final int INTERVAL = 3000;
	/**
	 * Duration of one page turn, in milliseconds.
	 */
	private static final int SCROLL_DURATION = 800;
	private static final int MSG_SCROLL = 0;

	private boolean cycle = false;
	private boolean autoScroll = false;

	/**
	 * The handler runs on the looper of the thread that builds the view, normally the UI thread.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A message still queued after autoScroll goes false does nothing and is not posted
			// again.
			if (msg.what == MSG_SCROLL && autoScroll) {
				scrollOnce();
				// Each turn posts the next one, giving one turn every 3000 ms for as long as
				// autoScroll stays true.
				sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
			}
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts a scroller with a fixed, slower duration in place of ViewPager's own, so that an automatic
	 * page turn is seen as a slide.
	 */
	public final void initScroller() {
		try {
			// This looks up a private field by name; if it is not found, the exception is printed
			// and the default scroller stays.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			field.set(this, new Scroller(getContext(), new DecelerateInterpolator()) {
				@Override
				public void startScroll(int startX, int startY, int dx, int dy, int duration) {
					// The requested duration is ignored, so every smooth scroll this pager makes
					// takes 800 ms, including ones set off by the user.
					super.startScroll(startX, startY, dx, dy, SCROLL_DURATION);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void enableCycle() {
		cycle = true;
	}

	public final void startAutoScroll() {
		autoScroll = true;
		// Removing any pending message first stops repeated calls from stacking timers that would
		// turn pages twice per interval.
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, INTERVAL);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		// With zero or one page nothing turns, but the timer keeps running.
		if (adapter == null || adapter.getCount() <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next < adapter.getCount()) {
			setCurrentItem(next, true);
		} else if (cycle) {
			setCurrentItem(0, true);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The page turns end with the screen, so the handler holds no reference past it.
		autoScroll = false;
		// After detaching, startAutoScroll must be called again to resume.
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}
}
