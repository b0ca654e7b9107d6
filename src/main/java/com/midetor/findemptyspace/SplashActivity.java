package com.midetor.findemptyspace;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;

import com.weltetro.activity.BaseActivity;
import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Hotel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Launcher screen. It first asks the server for a newer version, then loads the hotel list and
 * opens MainActivity with it; after 6 seconds without an answer MainActivity opens anyway.
 */
public class SplashActivity extends BaseActivity {
	ArrayList<Hotel> hotelList = new ArrayList<Hotel>();
	HttpTask request = null;
	boolean updateFinished = false;
	private boolean navigated = false;
	ProgressDialog progressDialog = null;
	int downloadedBytes = 0;
	int totalBytes = 0;
	private final UpdateDownloadHandler downloadHandler = new UpdateDownloadHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setExitOnBack(false);
		HttpTask task = new HttpTask(this, false);
		// The update check uses the 5-second short timeout rather than the 15-second default, so a
		// slow server holds up the splash screen for less time.
		task.useShortTimeout();
		task.setCallback(new UpdateCheckCallback(this, new SplashStartCallback(this)));
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", ((MainApplication) getApplication()).getAppVersion());
		task.execute(FESCore.getCheckUpdateUrl(), "get", params);
	}

	/** Loads the hotel list, or without a network goes straight on to MainActivity. */
	final void checkNetworkAndLoadHotels() {
		if (!com.amap.api.util.common.AppUtils.isNetworkConnected(this)) {
			// Posting runs the navigation after the current call returns, not inside it.
			new Handler().post(new SplashNavigateTask(this));
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("uuid", ((MainApplication) getApplication()).getDeviceUuid());
			params.put("d", "Android");
			request = new HttpTask(this, false);
			request.setCallback(new SplashHotelListCallback(this));
			request.execute(FESCore.getHotelListUrl(), "get", params);
		}
	}

	/** Called once MainActivity has been started with the loaded list. */
	final void markStarted() {
		updateFinished = true;
		navigated = true;
	}

	final boolean hasNavigated() {
		return navigated;
	}

	final void showError(String message) {
		showToast(message);
	}

	final void showProgressDialog() {
		// Only the handler touches the dialog, so this may be called from a background thread.
		downloadHandler.sendEmptyMessage(0);
	}

	/** Downloads the new version's apk into the app's cache folder, reporting progress. */
	final void downloadFile(String url, String name) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// This is -1 when the server sends no length, so progress must not be computed as a share
		// of it in that case.
		totalBytes = connection.getContentLength();
		downloadedBytes = 0;
		// The external cache folder is null when that storage is unavailable; the internal cache
		// is used instead.
		File file = new File(getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir(), name);
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			downloadedBytes += n;
			// Sent after every chunk, so with 4096-byte chunks a 1 MB file posts about 256
			// messages.
			downloadHandler.sendEmptyMessage(1);
		}
		out.close();
		in.close();
		// The path is sent only after the file is closed, so the handler sees the complete file.
		downloadHandler.sendMessage(downloadHandler.obtainMessage(2, file.getAbsolutePath()));
	}
}
