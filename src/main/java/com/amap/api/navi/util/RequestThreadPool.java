/*
 * Keeps a single pool of two RequestThread workers sharing a static queue and running flag.
 * enqueue appends and wakes workers; shutdown clears the flag, interrupts workers, empties the
 * queue and drops the instance, so the next getInstance builds a new pool.
 */
package com.amap.api.navi.util;

import android.content.Context;

import com.amap.api.navi.ResponseListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class RequestThreadPool {
	static boolean running = false;
	/**
	 * Workers lock this list's own monitor to wait on it and remove from it.
	 */
	static List queue = Collections.synchronizedList(new LinkedList());

	/**
	 * Five slots; the constructor fills only the first two.
	 */
	private RequestThread[] workers = new RequestThread[5];

	private static RequestThreadPool instance = null;
	private static Context appContext = null;

	private RequestThreadPool(ResponseListener listener) {
		for (int i = 0; i < 2; i++) {
			this.workers[i] = new RequestThread(
					appContext, listener);
		}
	}

	/**
	 * Only the first call's context and listener are used; later calls return the same pool.
	 */
	public static synchronized RequestThreadPool getInstance(
			Context context,
			ResponseListener listener) {
		if (instance == null) {
			appContext = context;
			// Workers check this flag as soon as they start
			running = true;
			instance = new RequestThreadPool(
					listener); }
		return instance;
	}

	public final void shutdown() {
		running = false;
		if (this.workers != null) {
			for (int i = 0; i < 5; i++) {
				if (this.workers[i] != null) {
					this.workers[i].interrupt();
					this.workers[i] = null;
				}
			}
		}

		instance = null;
		this.workers = null;

		queue.clear();
	}

	public final synchronized void enqueue(RequestData requestData) {
		if (queue == null) {
			queue = Collections.synchronizedList(new LinkedList());
		}

		synchronized (queue) {
			queue.add(requestData);
			queue.notifyAll();
		}
	}
}
