/*
 * Runs on a worker thread to download the update package without blocking the screen. It takes the
 * download address from the response data and the file version from the response message.
 */
package com.midetor.findemptyspace;

import com.midetor.findemptyspace.model.ApiResponse;

final class AboutApkDownloadThread extends Thread {

	private final ApiResponse response;

	private AboutUpdateConfirmCallback holder;

	AboutApkDownloadThread(AboutUpdateConfirmCallback holder, ApiResponse response) {
		this.holder = holder;
		this.response = response;
	}

	@Override
	public final void run() {
		try {

			// The saved file name uses the part of the message before the first '|'. For example,
			// a message of "1.2|notes" gives "findspace_1.2.apk".
			AboutAppActivity.downloadFile(holder.parent.activity, response
					.getData().toString(),
					"findspace_" + response.getMessage().split("\\|")[0]
							+ ".apk");

		} catch (Exception e) {
			// Any failure during the download shows "update download failed" instead of ending the
			// thread with an error.
			holder.parent.activity.showToast("更新下载失败！");
		}
	}

}
