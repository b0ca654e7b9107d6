/*
 * Runs a worker that repeatedly takes the oldest RequestData from RequestThreadPool's shared
 * queue, builds a fresh HTTP client for the current network, posts the body and reports the
 * outcome through the ResponseListener. The pool's static running flag must be true before a
 * worker starts, because the constructor starts the thread at once. The type code decides which
 * headers are added and whether a response is delivered at all.
 */
package com.amap.api.navi.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.amap.api.navi.ResponseListener;
import com.amap.api.navi.auth.DeviceInfo;

import java.io.IOException;
import java.util.Locale;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class RequestThread extends Thread {
	private HttpClient httpClient;
	private RequestData request;
	private NetworkInfo networkInfo = null;
	private ResponseListener listener;
	private Context context;

	/**
	 * Starts the thread itself, so run may begin before the caller even holds the reference.
	 */
	RequestThread(Context context, ResponseListener listener) {
		this.listener = listener;
		this.context = context;
		start();
	}

	/**
	 * Never returns null: a missing or unreadable proxy host becomes the string "null", which
	 * callers treat like an empty host.
	 */
	private static String getDefaultProxyHost() {
		String host;
		try {
			host = Proxy.getDefaultHost();
		} catch (Throwable t) {
			host = null;
		}
		if (host == null) {
			host = "null";
		}
		return host;
	}

	/**
	 * Builds a new client on each call; a port-80 proxy is set only on mobile networks whose APN
	 * name contains wap, and networkInfo must be non-null since its type is read first.
	 */
	private static HttpClient createHttpClient(Context context,
			NetworkInfo networkInfo) {
		String proxyHost = null;
		int proxyPort = -1;
		BasicHttpParams params = new BasicHttpParams();
		// On mobile networks, route through the carrier's WAP proxy if one is in use
		if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
			Uri uri = Uri
					.parse("content://telephony/carriers/preferapn");
			ContentResolver resolver = context.getContentResolver();
			Cursor cursor = null;
			try {
				cursor = resolver.query(uri, null, null, null, null);
				if ((cursor != null) && cursor.moveToFirst()) {
					String apn = cursor.getString(cursor.getColumnIndex("apn"));
					if (apn != null) {
						apn = apn.toLowerCase(Locale.US);
					}
					// ctwap is tested before wap because ctwap also contains wap; an APN named
					// ctwap would otherwise take the second branch.
					if ((apn != null) && apn.contains("ctwap")) {
						String host = getDefaultProxyHost();
						proxyHost = (TextUtils.isEmpty(host))
								|| (host.equals("null")) ? "10.0.0.200"
										: host;
						proxyPort = 80;
					} else if ((apn != null) && apn.contains("wap")) {
						String host = getDefaultProxyHost();
						proxyHost = (TextUtils.isEmpty(host))
								|| (host.equals("null")) ? "10.0.0.172"
										: host;
						proxyPort = 80;
					}
				}
			} catch (SecurityException e) {
				// The preferred APN is not readable; fall back to the network's extra info
				String extraInfo = networkInfo.getExtraInfo();
				if (extraInfo != null) {
					extraInfo = extraInfo.toLowerCase(Locale.US);
					String host = getDefaultProxyHost();
					if (extraInfo.indexOf("ctwap") != -1) {
						proxyHost = (TextUtils.isEmpty(host))
								|| (host.equals("null")) ? "10.0.0.200"
										: host;
						proxyPort = 80;
					} else if (extraInfo.indexOf("wap") != -1) {
						proxyHost = (TextUtils.isEmpty(host))
								|| (host.equals("null")) ? "10.0.0.172"
										: host;
						proxyPort = 80;
					}
				}
			} catch (Throwable t) {
				ErrorLog.log();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		if ((proxyHost != null) && (proxyHost.length() > 0) && (proxyPort != -1)) {
			HttpHost proxy = new HttpHost(proxyHost, proxyPort, "http");
			params.setParameter("http.route.default-proxy",
					proxy);
		}
		// Connecting, reading and waiting for a pooled connection each give up after 15 seconds.
		params.setIntParameter("http.connection.timeout", 15000);

		params.setIntParameter("http.socket.timeout", 15000);

		params.setLongParameter(
				"http.conn-manager.timeout", 15000L);

		// With no Expect: 100-continue handshake, the body goes out together with the headers.
		HttpProtocolParams.setUseExpectContinue(params, false);

		SchemeRegistry registry = new SchemeRegistry();

		PlainSocketFactory factory = PlainSocketFactory
				.getSocketFactory();
		registry.register(new Scheme("http", factory, 80));

		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, registry);

		return new DefaultHttpClient(manager,
				params);

	}

	@Override
	public final void run() {
		while (true){
			// A worker waiting below does not see running turn false; it leaves that wait only
			// when an item arrives or it is interrupted.
			if ((!RequestThreadPool.running) || (isInterrupted())) {
				return;
			}
			synchronized (RequestThreadPool.queue) {
				// Waits at most 20 ms at a time and rechecks; enqueue's notifyAll wakes it sooner,
				// and an interrupt from shutdown makes wait throw and ends the thread.
				while (RequestThreadPool.queue.isEmpty()){
					try {
						RequestThreadPool.queue.wait(20L);
					} catch (InterruptedException e) {
						ErrorLog.log();
						return;
					}
				}
				// Takes the head, so requests run in the order they were queued.
				this.request = ((RequestData) RequestThreadPool.queue
						.remove(0));
			}
			try {
				// Network info is read for each request, so the proxy choice follows whichever
				// network is active now.
				this.networkInfo = ((ConnectivityManager) this.context
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getActiveNetworkInfo();
				this.httpClient = createHttpClient(this.context,
						this.networkInfo);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			HttpPost post = null;
			try {
				post = new HttpPost(this.request.url);
				// Type 1 uses only the first two header lines, each split at colons into name and
				// value: lines A:1 and B:2 add headers A and B, while a single line adds nothing.
				if ((this.request.type == 1)
						&& (this.request.headers != null)) {
					String[] lines = this.request.headers.split("\n");
					if ((lines != null) && (lines.length > 1)) {
						String[] parts = lines[0].split(":");
						if ((parts != null)
								&& (parts.length > 1)) {
							post.addHeader(
									parts[0], parts[1]);
						}
						parts = lines[1].split(":");
						if ((parts != null)
								&& (parts.length > 1))
							post.addHeader(
									parts[0], parts[1]);
					}
				}
				// Type 20 sends fixed form, gzip and agent headers plus a device token and the API
				// key.
				if (this.request.type == 20) {
					post.addHeader("Content-Type",
							"application/x-www-form-urlencoded");
					post.addHeader("Accept-Encoding",
							"gzip");
					post.addHeader("Connection",
							"Keep-Alive");
					post.addHeader("User-Agent",
							"AMAP SDK Android NAVI 1.0.0");
					post.addHeader(
							"X-INFO",
							DeviceInfo.getInstance(this.context)
									.getNaviSeaToken());
					post.addHeader("ia", "1");

					post.addHeader("key",
							DeviceInfo.apiKey);
				}
				// Type 21 builds its token from the request's header text instead of parsing that
				// text as headers.
				if (this.request.type == 21) {
					post.addHeader("Content-Type",
							"application/x-www-form-urlencoded");
					post.addHeader("Accept-Encoding",
							"gzip");
					post.addHeader("Connection",
							"Keep-Alive");
					post.addHeader("User-Agent",
							"AMAP SDK Android NAVI 1.0.0");
					post.addHeader(
							"X-INFO",
							DeviceInfo.getInstance(this.context).getToken(
									this.request.headers));
					post.addHeader("ia", "1");

					post.addHeader("key",
							DeviceInfo.apiKey);
				}
				ByteArrayEntity entity = new ByteArrayEntity(this.request.body);
				post.setEntity(entity);
			} catch (Throwable t) {
				t.printStackTrace();
				ErrorLog.log();
				// A half-built request is not sent; it fails as a network error does.
				if (this.listener != null)
					this.listener.onRequestStatus(this.request.type, 2);
				continue;
			}
			try {
				HttpResponse response = this.httpClient
						.execute(post);
				// Type 21 responses are dropped with no callback of any kind, success or failure.
				if (this.request.type == 21)
					continue;
				// Any status other than 200 is reported as status 2 without reading the body.
				if (response.getStatusLine().getStatusCode() != 200) {
					if (this.listener == null)
						continue;
					this.listener.onRequestStatus(this.request.type, 2);
					continue;
				}
				byte[] data = EntityUtils
						.toByteArray(response.getEntity());
				// A result read after interruption is dropped; the next loop pass sees the flag
				// and returns.
				if (isInterrupted()) {
					continue;
				}
				if (this.listener == null)
					continue;
				// Data is delivered before status 1, so a listener has the bytes before the
				// success signal.
				this.listener.onResponse(this.request.type,
						data, data.length);
				this.listener.onRequestStatus(this.request.type, 1);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
				if (this.listener != null) {
					this.listener.onRequestStatus(this.request.type, 2);
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (this.listener != null)
					this.listener.onRequestStatus(this.request.type, 2);
			} catch (Throwable t) {
				t.printStackTrace();
				if (this.listener != null)
					this.listener.onRequestStatus(this.request.type, 2);
			}
		}
	}
}
