package com.weltetro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 消息对话框
 * @category Dialog Helper Class
 */
public final class MessageDialog {
	/**
	 * 确定按钮的文字
	 */
	private static final String OK = "确定";
	/**
	 * 取消按钮的文字
	 */
	private static final String CANCEL = "取消";

	/**
	 * 显示只有确定按钮的消息
	 * @param context 上下文
	 * @param message 消息
	 */
	public static void showMessage(Context context, String message) {
		// With a null listener, the button only closes the dialog.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(OK, null).show();
	}

	/**
	 * 显示只有确定按钮的消息，点击确定时调用回调
	 * @param context 上下文
	 * @param message 消息
	 * @param callback 确定按钮的回调
	 */
	public static void showMessage(Context context, String message, DialogCallback callback) {
		// The callback must not be null, or the click throws a NullPointerException.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(OK, new CallbackClickListener(callback)).show();
	}

	/**
	 * 显示确定和取消按钮，点击确定时调用回调，取消时什么都不做
	 * @param context 上下文
	 * @param message 消息
	 * @param callback 确定按钮的回调
	 */
	public static void showConfirm(Context context, String message, DialogCallback callback) {
		showConfirm(context, message, new CallbackClickListener(callback));
	}

	/**
	 * 显示确定和取消按钮，点击确定时调用监听器，取消时什么都不做
	 * @param context 上下文
	 * @param message 消息
	 * @param listener 确定按钮的监听器
	 */
	public static void showConfirm(Context context, String message, DialogInterface.OnClickListener listener) {
		// Cancel, the back key and a tap outside all close the dialog without calling the
		// listener.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(OK, listener)
				.setNegativeButton(CANCEL, null).show();
	}

	/**
	 * 显示带标题的确定和取消对话框。对话框不能用返回键关闭，所以两个回调中总有一个会被调用。
	 * @param context 上下文
	 * @param title 标题，null时不显示标题
	 * @param message 消息
	 * @param ok 确定按钮的回调
	 * @param cancel 取消按钮的回调
	 */
	public static void showDialog(Context context, String title, String message, DialogCallback ok, DialogCallback cancel) {
		// A null title shows no title bar; neither callback may be null, or its click throws a
		// NullPointerException.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false)
				.setPositiveButton(OK, new CallbackClickListener(ok))
				.setNegativeButton(CANCEL, new CallbackClickListener(cancel)).show();
	}
}
