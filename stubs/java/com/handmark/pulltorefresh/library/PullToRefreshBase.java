/*
 * Stand-in for PullToRefreshBase of the Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no package registry serves. It keeps the library's names for the members the app calls; a pull is
 * not read from touch events but started with setRefreshing().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/**
	 * The header row of the refreshable view; it shows the last-updated label.
	 */
	public static final class LoadingLayout extends TextView {

		LoadingLayout(Context context) {
			super(context);
		}

		public final void setLastUpdatedLabel(CharSequence label) {
			setText(label);
		}
	}

	private final T refreshableView;
	final LoadingLayout loadingLayout;
	private OnRefreshListener<T> onRefreshListener;
	private boolean refreshing = false;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		loadingLayout = new LoadingLayout(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final LoadingLayout getLoadingLayoutProxy() {
		return loadingLayout;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	/**
	 * Does what a finished pull does: marks the view refreshing and calls the refresh listener.
	 */
	public final void setRefreshing() {
		// Unlike the library, which ignores this call while a refresh runs, the stub calls the
		// listener again each time.
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh(this);
		}
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	public final void onRefreshComplete() {
		refreshing = false;
	}
}
