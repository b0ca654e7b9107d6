package com.weltetro.dialog;

/**
 * 对话框按钮的回调
 */
public interface DialogCallback {
	/**
	 * 点击按钮时调用
	 */
	void onConfirm();
}
