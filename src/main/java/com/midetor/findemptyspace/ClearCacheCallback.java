/*
 * Clears the app's internal cache directory and then its cache folder on external storage, and
 * then shows a success toast.
 */
package com.midetor.findemptyspace;

import android.os.Environment;

import com.amap.api.util.common.AppUtils;
import com.weltetro.dialog.DialogCallback;

import java.io.File;

final class ClearCacheCallback implements DialogCallback {
	private SettingsActivity activity;
	
	ClearCacheCallback(SettingsActivity _activity) {
		activity = _activity;
	}
	
	@Override
	public final void onConfirm() {
		// An exception skips the remaining step without any message, and the toast after this
		// block still appears.
		try {
			File cacheDir = activity.getCacheDir();
			SettingsActivity.clearCacheDir(cacheDir);
			// Builds the path as the external storage root, then /Android/data/, then the package
			// name, then /cache.
			String cacheDirStr = Environment.getExternalStorageDirectory()
					.getPath()
					+ "/Android/data/"
					+ activity.app.getPackageName()+ "/cache";
			cacheDir = new File(cacheDirStr);
			SettingsActivity.clearCacheDir(cacheDir);
		} catch (Exception ex) {
		}
		AppUtils.showToastRes(activity,
				R.string.text_setting_clear_cache_successed);
	}
}
