/*
 * Keeps listeners in a CopyOnWriteArrayList, whose iterators walk a snapshot that later changes do
 * not affect.
 */
package com.amap.api.mapcore;

import java.util.concurrent.CopyOnWriteArrayList;

final class ListenerRegistry {

	private CopyOnWriteArrayList listeners;
	
	ListenerRegistry() {
		listeners = new CopyOnWriteArrayList();
		new ValueComparator();
	}

	public final void notifyListeners() {
		for (Object listener : listeners) {
		}
	}

}
