/*
 * AsyncTask that runs one request through the static send and gives the outcome to a
 * ResultCallback on the UI thread. execute takes a URL, "get" or "post", and an optional Map.
 * doInBackground returns an IOException instead of throwing it, and onPostExecute passes either
 * the body string or the exception's message to the same onResult, so callbacks must tell them
 * apart by content. With showProgress and an Activity context, a cancellable progress dialog is
 * shown. Cancelling it cancels the task; onCancelled then only dismisses the dialog, and the
 * callback is never called. send can also be called directly, off the UI thread.
 */
package com.weltetro.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * 异步HTTP请求
 * 用法：task.execute(url, "get"|"post", params)，params是Map或者null。
 * GET请求把参数放在查询字符串中，POST请求按UTF-8表单编码发送参数。
 * 结果在UI线程中交给回调：成功时onResult((Object) 返回内容)，失败时onResult(错误消息)。
 * @category Http Task
 */
public class HttpTask extends AsyncTask<Object, Void, Object> {
	/**
	 * 默认超时（毫秒）
	 */
	private static final int TIMEOUT = 15000;
	/**
	 * 短超时（毫秒）
	 */
	private static final int SHORT_TIMEOUT = 5000;

	private final Context context;
	/**
	 * 是否显示进度对话框
	 */
	private final boolean showProgress;
	private ProgressDialog progressDialog;
	private ResultCallback callback;
	/**
	 * Used as both the connect and the read timeout; useShortTimeout must be called before execute
	 * to take effect.
	 */
	private int timeout = TIMEOUT;

	/**
	 * 请求期间显示进度对话框
	 * @param context 上下文
	 */
	public HttpTask(Context context) {
		this(context, true);
	}

	/**
	 * @param context 上下文
	 * @param showProgress 请求期间是否显示进度对话框
	 */
	public HttpTask(Context context, boolean showProgress) {
		this.context = context;
		this.showProgress = showProgress;
	}

	/**
	 * 设置结果回调
	 * @param callback 回调
	 */
	public final void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * 使用短超时
	 */
	public final void useShortTimeout() {
		this.timeout = SHORT_TIMEOUT;
	}

	@Override
	protected void onPreExecute() {
		// A progress dialog needs an activity window.
		if (showProgress && context instanceof Activity) {
			progressDialog = ProgressDialog.show(context, null, "正在加载，请稍候...", true, true,
					new CancelListener(this));
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		String url = (String) params[0];
		String method = (String) params[1];
		// The parameter map is optional; with only two arguments the request has no parameters.
		Map values = params.length > 2 ? (Map) params[2] : null;
		try {
			return send(url, method, values, timeout);
		} catch (IOException e) {
			return e;
		}
	}

	@Override
	protected void onPostExecute(Object result) {
		dismissProgress();
		// With no callback set, the result is dropped.
		if (callback == null)
			return;
		if (result instanceof IOException) {
			callback.onResult(((IOException) result).getMessage());
		} else {
			callback.onResult(result);
		}
	}

	@Override
	protected void onCancelled() {
		dismissProgress();
	}

	private void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared so that a later dismiss does nothing.
		progressDialog = null;
	}

	/**
	 * 同步发送请求
	 * @param url 地址
	 * @param method "get"或"post"
	 * @param params 参数，可以为null；值用String.valueOf转换
	 * @param timeout 连接和读取的超时（毫秒）
	 * @return 返回内容（UTF-8）
	 * @throws IOException 网络错误，或者返回码不是200（消息可以直接显示给用户）
	 */
	public static String send(String url, String method, Map params, int timeout) throws IOException {
		String query = encode(params);
		boolean post = "post".equalsIgnoreCase(method);
		// For GET the query is appended: "/orders?x=1" with uuid=7 becomes "/orders?x=1&uuid=7",
		// and "/orders" becomes "/orders?uuid=7".
		if (!post && query.length() > 0) {
			url = url + (url.indexOf('?') < 0 ? "?" : "&") + query;
		}

		HttpURLConnection conn = null;
		int code;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			if (post) {
				byte[] data = query.getBytes("utf-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body length is known in advance, so it is streamed without buffering or
				// chunking.
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				byte[] chunk = new byte[4096];
				int read;
				// read returns -1 at end of stream, so a read of zero bytes does not stop the
				// loop.
				while ((read = in.read(chunk)) >= 0) {
					body.write(chunk, 0, read);
				}
				in.close();
				return new String(body.toByteArray(), "utf-8");
			}
		} catch (IOException e) {
			// Every IOException, timeouts included, becomes one message fit for the user, and the
			// original is kept as the cause.
			throw new IOException("网络连接失败，请检查网络后重试！", e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		// Reached only for a status other than 200, after finally has disconnected; a 404 gives
		// "网络请求错误！(404)".
		throw new IOException("网络请求错误！(" + code + ")");
	}

	/**
	 * 按UTF-8编码表单参数
	 */
	private static String encode(Map params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			Iterator it = params.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				if (sb.length() > 0)
					sb.append('&');
				// String.valueOf turns a null key or value into "null", and URLEncoder encodes a
				// space as "+". Pairs follow the map's iteration order.
				sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "utf-8"));
				sb.append('=');
				sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "utf-8"));
			}
		}
		return sb.toString();
	}

	/**
	 * 关闭进度对话框时取消请求
	 */
	private static final class CancelListener implements DialogInterface.OnCancelListener {
		private final HttpTask task;

		CancelListener(HttpTask task) {
			this.task = task;
		}

		@Override
		public final void onCancel(DialogInterface dialog) {
			// true also interrupts the background thread while the request runs.
			task.cancel(true);
		}
	}
}
