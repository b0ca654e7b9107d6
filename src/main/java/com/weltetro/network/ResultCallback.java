package com.weltetro.network;

/**
 * 网络请求结果的回调，在UI线程中调用
 */
public interface ResultCallback {
	/**
	 * 请求成功
	 * @param result 服务器返回的内容（字符串）
	 */
	void onResult(Object result);

	/**
	 * 请求失败
	 * @param message 错误消息
	 */
	void onResult(String message);
}
