/*
 * Handles the about screen's version check and download. A click on the check button disables it
 * and sends the current app version to the update URL, with AboutUpdateCallback handling the
 * reply. A click on the site text opens WebViewActivity with the site URL and share title.
 * downloadFile stores the total and downloaded byte counts on the activity and posts codes to
 * AboutAppHandler: 0 once the size is known, 1 after each chunk, and 2 with the saved file's
 * absolute path.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.weltetro.network.HttpTask;
import com.midetor.findemptyspace.data.FESCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * About screen: checks for a newer version (downloading it with the progress on the button and
 * the bar, then opening the installer) and links to the app's site.
 */
public class AboutAppActivity extends BaseShareActivity implements View.OnClickListener {
	Button checkVersionButton = null;
	ProgressBar downloadProgressBar = null;
	/**
	 * These are download byte counts. totalSize is the response's content length, and
	 * downloadedBytes grows by each read of up to 4096 bytes; a 10000-byte file read in full
	 * chunks gives 4096, 8192, then 10000.
	 */
	int totalSize = 0;
	int downloadedBytes = 0;
	private final AboutAppHandler handler = new AboutAppHandler(this);

	@Override
	final void initViews() {
		setContentView(R.layout.activity_about_app);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitleResource(R.string.title_bar_about_app);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();

		checkVersionButton = (Button) super.findView(R.id.about_check_version);
		checkVersionButton.setOnClickListener(this);
		downloadProgressBar = (ProgressBar) super.findView(R.id.about_download_progress);
		TextView siteView = (TextView) super.findView(R.id.about_site);
		siteView.setText(siteUrl);
		siteView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnForTitleBarLeft:
			finish();
			break;
		case R.id.about_check_version: {
			// The button is disabled while the request is under way, so it cannot start a second
			// check.
			checkVersionButton.setText("正在检查...");
			checkVersionButton.setEnabled(false);
			Map<String, String> params = new HashMap<String, String>();
			params.put("version", app.getAppVersion());
			HttpTask task = new HttpTask(this, false);
			task.setCallback(new AboutUpdateCallback(this));
			task.execute(FESCore.getCheckUpdateUrl(), "get", params);
			break;
		}
		case R.id.about_site: {
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("url", siteUrl);
			intent.putExtra("title", shareTitle);
			startActivity(intent);
			break;
		}
		}
	}

	final void showProgressDialog() {
		// Posts the same code 0 that downloadFile sends after reading the content length.
		handler.sendEmptyMessage(0);
	}

	/** Downloads the new version's apk into the app's cache folder, reporting progress. */
	static void downloadFile(AboutAppActivity activity, String url, String name) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		activity.totalSize = connection.getContentLength();
		activity.downloadedBytes = 0;
		// Once more now that the size is known: the bar takes it as its maximum.
		activity.handler.sendEmptyMessage(0);
		// When getExternalCacheDir returns null, for example when external storage is unavailable,
		// the file goes to the internal cache folder.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		File file = new File(dir, name);
		InputStream in = connection.getInputStream();
		FileOutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		// read returns -1 at end of stream, and the loop stops on any count that is not above
		// zero. Each chunk posts code 1, so a 1 MB file produces at least 256 progress messages.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
			activity.downloadedBytes += n;
			activity.handler.sendEmptyMessage(1);
		}
		// Both streams are closed before code 2 hands on the path, so the file is complete on disk
		// when its path is reported.
		out.close();
		in.close();
		activity.handler.sendMessage(activity.handler.obtainMessage(2, file.getAbsolutePath()));
	}
}
