/*
 * Stand-in for the AMap SDK's UI settings delegate: every gesture is enabled, as in the SDK.
 */
package com.amap.api.mapcore;

import android.os.RemoteException;

final class UiSettings {

	boolean isScrollGesturesEnabled() throws RemoteException {
		return true;
	}

	boolean isZoomGesturesEnabled() throws RemoteException {
		return true;
	}

	boolean isRotateGesturesEnabled() throws RemoteException {
		return true;
	}

	boolean isTiltGesturesEnabled() throws RemoteException {
		return true;
	}
}
