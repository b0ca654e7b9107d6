package com.amap.api.navi.b;

import android.content.res.Resources;

import com.midetor.findemptyspace.MainApplication;

/**
 * The resources the navigation overlays draw their icons from: the application's.
 */
public final class b {

	public static Resources a() {
		return MainApplication.getInstance().getResources();
	}
}
