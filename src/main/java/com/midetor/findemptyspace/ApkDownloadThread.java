/*
 * Downloads the new APK off the main thread for the splash-screen update path, reaching the
 * activity through owner.parent.activity.
 */
package com.midetor.findemptyspace;

import com.midetor.findemptyspace.model.ApiResponse;

final class ApkDownloadThread extends Thread {
    private UpdateConfirmCallback owner;
    private final ApiResponse response;
	
	ApkDownloadThread(UpdateConfirmCallback  _owner, ApiResponse _response) {
		super();
		owner = _owner;
		response = _response;
	}
	@Override
	public final void run() {
		try {
			//升级Apk
			String apkURL = response.getData().toString();
			// The file name uses the part before the first bar of the message, so "2.1|notes"
			// gives "findspace_2.1.apk".
			String apkName = "findspace_"+response.getMessage().split("\\|")[0]+".apk";
			owner.parent.activity.downloadFile(apkURL, apkName);
		} catch (Exception e) {
			owner.parent.activity.showToast("更新下载失败！");
		}
	}
}
