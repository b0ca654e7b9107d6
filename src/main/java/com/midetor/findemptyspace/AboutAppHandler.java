/*
 * Drives the download UI of AboutAppActivity from handler messages. A message with what 0 disables
 * the check button and shows the progress bar, 1 reports progress, and 2 restores the button and,
 * if the message carries a file path, opens that file as an Android package. Progress is read from
 * the activity's totalSize and downloadedBytes fields, so those must be current before each
 * message is sent.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

final class AboutAppHandler extends Handler {

	private AboutAppActivity activity;

	AboutAppHandler(AboutAppActivity host) {
		activity = host;
	}

	@Override
	public final void handleMessage(Message msg) {
		// A message handled on an interrupted thread is dropped without touching the UI.
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			case 0:
				activity.checkVersionButton.setEnabled(false);
				activity.checkVersionButton.setText("准备下载...");
				activity.downloadProgressBar.setVisibility(View.VISIBLE);
				activity.downloadProgressBar.setMax(activity.totalSize);
				break;
			case 1:
				// Percent of bytes done; for example, 512 of 2048 bytes gives 25. The bar itself
				// takes raw bytes because case 0 set its maximum to totalSize.
				int progress = (int) ((float) activity.downloadedBytes / activity.totalSize * 100);
				activity.checkVersionButton.setText("已下载" + String.valueOf(progress) + "%");
				activity.downloadProgressBar.setProgress(activity.downloadedBytes);
				break;
			case 2:
				activity.checkVersionButton.setText(R.string.text_setting_check_update);
				activity.checkVersionButton.setEnabled(true);
				activity.showMessage("下载完成");
				activity.downloadProgressBar.setVisibility(View.GONE);
				// 安装包路径
				if (null != msg.obj) {
					String filePath = msg.obj.toString();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					Uri uri = Uri.fromFile(new File(filePath));
					intent.setDataAndType(uri, "application/vnd.android.package-archive");
					activity.startActivity(intent);
				}
				break;
			}
		}
	}
}
