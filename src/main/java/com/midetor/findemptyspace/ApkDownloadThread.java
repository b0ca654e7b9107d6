package com.midetor.findemptyspace;

import com.midetor.findemptyspace.model.ApiResponse;

final class ApkDownloadThread extends Thread {
    private UpdateConfirmCallback owner;
    private final ApiResponse order;
	
	ApkDownloadThread(UpdateConfirmCallback  _owner, ApiResponse _response) {
		super();
		owner = _owner;
		order = _response;
	}
	@Override
	public final void run() {
		try {
			//升级Apk
			String apkURL = order.getData().toString();
			String apkName = "findspace_"+order.getMessage().split("\\|")[0]+".apk";
			owner.parent.activity.downloadFile(apkURL, apkName);
		} catch (Exception e) {
			owner.parent.activity.showToast("更新下载失败！");
		}
	}
}
