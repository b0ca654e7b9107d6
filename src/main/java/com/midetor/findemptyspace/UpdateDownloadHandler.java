/*
 * Drives the update progress dialog on the splash screen from message codes. Code 0 creates and
 * shows a 0–100 horizontal dialog, code 1 sets the percentage from the activity's byte counters,
 * and code 2 closes the splash screen and opens the downloaded APK for installation.
 */
package com.midetor.findemptyspace;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class UpdateDownloadHandler extends Handler {
	private SplashActivity activity;

	UpdateDownloadHandler(SplashActivity _activity) {
		super();
		activity = _activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// All messages are skipped while the handling thread has its interrupt flag set.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0: // download started
				activity.progressDialog = new ProgressDialog(activity);
				activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				activity.progressDialog.setTitle("正在更新...");
				activity.progressDialog.setProgress(0);
				activity.progressDialog.setMax(100);
				activity.progressDialog.setIndeterminate(false);
				activity.progressDialog.setCancelable(false);
				activity.progressDialog.show();
				break;
			case 1: // download progress
				// The float cast keeps the fraction, so 512 of 2048 bytes gives 0.25 × 100 = 25.
				int progress = (int) ((float) activity.downloadedBytes
						/ activity.totalBytes * 100);
				activity.progressDialog.setProgress(progress);
				break;
			case 2: // download finished, obj holds the apk path
				// A null path leaves the dialog open and does nothing.
				if (msg.obj != null) {
					activity.progressDialog.dismiss();
					activity.finish();
					String filePath = msg.obj.toString();
					
	            	Intent intent = new Intent(Intent.ACTION_VIEW);
	                // The file URI with the APK MIME type lets the system installer handle the
	                // view intent.
	                intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
	                activity.startActivity(intent);
				}	
				break;
			}
		}
	}
}
