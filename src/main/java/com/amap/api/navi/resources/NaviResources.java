package com.amap.api.navi.resources;

import android.content.res.Resources;

import com.midetor.findemptyspace.MainApplication;

/**
 * The resources the navigation overlays draw their icons from: the application's.
 */
public final class NaviResources {

	public static Resources getResources() {
		// Works only once MainApplication has been created and its instance set.
		return MainApplication.getInstance().getResources();
	}
}
