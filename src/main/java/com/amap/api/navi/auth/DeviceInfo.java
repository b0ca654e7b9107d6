/*
 * Gathers device and app facts once into static fields and turns them into query-string
 * parameters, proxy choices and cached tokens for the REST calls. getInstance must run first: it
 * stores the Context, TelephonyManager and ConnectivityManager that the parameter builders,
 * getNetworkType and the token getters read, and later calls with another Context change nothing.
 * Each token getter builds a parameter string, runs it and a freshly generated key through
 * KeyCrypto, joins the two outputs and encodes them, caching the result on the instance. getProxy
 * and getServerUrl need no instance.
 */
package com.amap.api.navi.auth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.PublicKey;
import java.util.List;
import java.util.Locale;

public final class DeviceInfo {
	private static DeviceInfo deviceInfo = null;
	private static Context context = null;
	private static ConnectivityManager connectivityManager;
	private static TelephonyManager telephonyManager;
	private static String packageName;
	private static String screenSize;
	private static String appName;
	private static String appVersion;
	
	/**
	 * Filled by getInstance from manifest meta-data only while empty, so a value assigned before
	 * the first getInstance call is kept.
	 */
	public static String apiKey = "";
	
	/**
	 * Per-instance token caches, null until the matching getter first builds them.
	 */
	private String naviCache = null;
	private String naviSeaCache = null;
	private String navicarCache = null;
	private String actCache = null;
	
	private DeviceInfo() {}

	/**
	 * Only the first call initialises anything; its Context stays in the static field for all
	 * later calls.
	 */
	public static DeviceInfo getInstance(Context c) {
		if (deviceInfo == null) {
			deviceInfo = new DeviceInfo();
			context = c;
			telephonyManager = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			packageName = context.getApplicationContext().getPackageName();
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
	        Display display = windowManager.getDefaultDisplay();
	        display.getMetrics(dm);
	        int width = dm.widthPixels;
	        int height = dm.heightPixels;
	        // The size is written short side first. For example, a landscape screen with width
	        // 1920 and height 1080 fails height > width and gives "1080*1920"; a square screen
	        // also takes the else branch.
	        if(height > width) {
	        	screenSize = Integer.toString(width) + "*" +  Integer.toString(height);
	        } else {
	        	screenSize = Integer.toString(height) + "*" +  Integer.toString(width);
	        }
	        // These helpers read the static context, so they must run after it is assigned above.
	        appName = getAppName();
	        appVersion = getAppVersion();
	        apiKey = getApiKey(c);
		}
		return deviceInfo;
	}
	
	/**
	 * Joins key=value pairs with ampersands for the navi tokens. The key pair is left out when
	 * apiKey is empty, a null device value is appended as the text null, and isNavi chooses
	 * pro=navi or pro=naviSea.
	 */
	private static String buildParams(boolean isNavi) {
		StringBuilder param = new StringBuilder();
		param.append("ia=1&");
		
		if(apiKey != null && apiKey.length() > 0) {
			param.append("key=").append(apiKey).append("&");
		}
		param.append("ct=").append("android");
		
		String imeiNum = telephonyManager.getDeviceId();
		String imsiNum = telephonyManager.getSubscriberId();
		
		param.append("&ime=").append(imeiNum);
		param.append("&sim=").append(imsiNum);
		param.append("&pkg=").append(packageName);
		param.append("&mod=").append(android.os.Build.MODEL);
		param.append("&sv=").append(android.os.Build.VERSION.RELEASE);
		param.append("&nt=").append(getNetworkType());
		
		String np = telephonyManager.getNetworkOperatorName();
		
		param.append("&np=").append(np);
		// The current time in milliseconds makes each build differ, but the token caches keep the
		// value from the first build.
		param.append("&ctm=").append(System.currentTimeMillis());
		param.append("&re=").append(screenSize);
		param.append("&av=").append("V1.0.0");
		param.append("&apn=").append(appName);
		param.append("&apv=").append(appVersion);
		
		if(isNavi) {
			param.append("&pro=").append("navi");
		} else {
			param.append("&pro=").append("naviSea");
		}
		return param.toString();
	}
	
	/**
	 * Returns the first proxy the default ProxySelector offers for uri. It returns null when there
	 * is no selector, when select throws, or when the list is empty.
	 */
	private static Proxy selectProxy(URI uri) {
		Proxy proxy = null;
		ProxySelector selector = ProxySelector.getDefault();
		if(selector != null) {
			List<Proxy> proxys = null;
			try {
				proxys = selector.select(uri);
			} catch (Throwable e) {
			}
			if(proxys != null && proxys.size() > 0) {
				proxy = proxys.get(0);
			}
		}
		return proxy;
	}
	
	/**
	 * Carries the same fields as buildParams with pro fixed to navi, plus act holding the given
	 * module name.
	 */
	private static String buildActParams(String act) {
		StringBuilder param = new StringBuilder();
		param.append("ia=1&");
		if(apiKey != null && apiKey.length() > 0) {
			param.append("key=").append(apiKey).append("&");
		}
		param.append("ct=").append("android");
		String imeiNum = telephonyManager.getDeviceId();
		String imsiNum = telephonyManager.getSubscriberId();
		
		param.append("&ime=").append(imeiNum);
		param.append("&sim=").append(imsiNum);
		param.append("&pkg=").append(packageName);
		param.append("&mod=").append(android.os.Build.MODEL);
		param.append("&sv=").append(android.os.Build.VERSION.RELEASE);
		param.append("&nt=").append(getNetworkType());
		
		String np = telephonyManager.getNetworkOperatorName();
		
		param.append("&np=").append(np);
		param.append("&ctm=").append(System.currentTimeMillis());
		param.append("&re=").append(screenSize);
		param.append("&av=").append("V1.0.0");
		param.append("&apn=").append(appName);
		param.append("&apv=").append(appVersion);
		param.append("&pro=").append("navi");
		param.append("&act=").append(act);
		return param.toString();
	}
	
	/**
	 * On API 11 and above the system ProxySelector is asked; older releases go through
	 * getProxyFallback, which reads the connectivity and APN settings.
	 */
	public static Proxy getProxy(Context context){
		Proxy proxy = null;
		URI uri = null;
		try {
			uri = new URI("http://restapi.amap.com");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		if (Build.VERSION.SDK_INT >= 11) {
			proxy = selectProxy(uri);
		} else {
			proxy = getProxyFallback(context);
		}
		
		// a direct connection is handed out as no proxy at all
		if (proxy != null && proxy.type() == Proxy.Type.DIRECT) {
			proxy = null;
		}
		
		return proxy;
	}
	
	/**
	 * The base address of AMap's REST services (route planning, key check): the FES_SERVER setting
	 * (environment, else the system property fes.server) where it is given, which points at the
	 * stand-ins on this machine; else amapUrl, AMap's own host.
	 */
	public static String getServerUrl(String amapUrl) {
		String url = System.getenv("FES_SERVER");
		if (url == null || url.length() == 0) {
			url = System.getProperty("fes.server", amapUrl);
		}
		return url;
	}

	/**
	 * Returns the active network's type name. It returns an empty string when ACCESS_NETWORK_STATE
	 * is not granted, when no manager is held, or when nothing is connected.
	 */
	private static String getNetworkType() {
		if (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "";
		}
		if (connectivityManager == null) {
			return "";
		}
		NetworkInfo net = connectivityManager.getActiveNetworkInfo();
		String netType = "";
		if (net == null) {
			netType = "";
		} else {
			netType = net.getTypeName();
		}
		return netType;
	}

	/**
	 * Reads the key from the application's manifest meta-data only when none is set yet. A missing
	 * metaData bundle throws inside the try; it is printed and leaves apiKey as it was.
	 */
	private static String getApiKey(Context context) {
		if (apiKey == null || apiKey.equals("")) {
			try {
				ApplicationInfo ai = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				apiKey = ai.metaData.getString("com.amap.api.v2.apikey");
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return apiKey;
	}
	
	/**
	 * Returns the application label, or an empty string when the package lookup fails.
	 */
	private static String getAppName() {
		String name = "";
		try {
			PackageManager packageManager = context.getPackageManager();
		    ApplicationInfo applicationInfo;
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			name = (String) packageManager.getApplicationLabel(applicationInfo);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}
	
	@SuppressWarnings("deprecation")
	private static Proxy getProxyFallback(Context context) {
		try {
			String host = null;
			int port = 80;
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNet = connectivityManager.getActiveNetworkInfo();
			if (activeNet == null) {
				return null;
			}
			if (activeNet.getType() == ConnectivityManager.TYPE_WIFI) {
				host = android.net.Proxy.getHost(context);
				port = android.net.Proxy.getPort(context);
			} else {
				int apnPort = 80;
				boolean apnFailed = false;
				try {
					Uri uri = Uri
							.parse("content://telephony/carriers/preferapn");
					Cursor mCursor = context.getContentResolver().query(uri,
							null, null, null, null);
					if (mCursor != null && mCursor.moveToFirst()) {
						int pos = mCursor.getColumnIndex("proxy");
						if (pos != -1) {
							host = mCursor.getString(pos);
							// An empty proxy column counts as no proxy.
							if (host != null && host.equals("")) {
								host = null;
							}
						}

						pos = mCursor.getColumnIndex("port");
						if (pos != -1) {
							String portString = mCursor.getString(pos);
							if (portString != null && !portString.equals("")) {
								// A non-numeric port throws NumberFormatException here, which is
								// treated as a failed APN read.
								apnPort = Integer.parseInt(portString);
							}
						}
					}

					if (mCursor != null) {
						mCursor.close();
					}
				} catch (Throwable t) {
					apnFailed = true;
				}
				// the APN extra info is only consulted when reading the preferred APN failed
				if (apnFailed) {
					String local = activeNet.getExtraInfo();
					if (local != null && !local.equals("")) {
						local = local.toLowerCase(java.util.Locale.US);
						if (local.startsWith("cmwap") || local.startsWith("3gwap")
								|| local.startsWith("uniwap")) {
							host = android.net.Proxy.getDefaultHost();
							if (host == null || host.equals("") || host.equals("null")) {
								host = "10.0.0.172";
							}
						} else if (local.startsWith("ctwap")) {
							host = android.net.Proxy.getDefaultHost();
							if (host == null || host.equals("") || host.equals("null")) {
								host = "10.0.0.200";
							}
						} else {
							// Any other APN name means no proxy.
							port = apnPort;
							host = null;
						}
					} else {
						// With no extra info, the system default host and port are used as they
						// stand.
						host = android.net.Proxy.getDefaultHost();
						port = android.net.Proxy.getDefaultPort();
					}
				} else {
					// After a successful APN read, the APN port (80 when the column is absent or
					// empty) goes with whatever host was found.
					port = apnPort;
				}
			}
			// A proxy is built only when a host was found; the address is left unresolved, so the
			// host name is looked up at connect time rather than here.
			if (host != null) {
				return new java.net.Proxy(java.net.Proxy.Type.HTTP,
						InetSocketAddress.createUnresolved(host, port));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	private static String getAppVersion() {
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packageInfo;
		try {
			packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	
	/**
	 * Built once per instance. The generated key goes through encryptWithPublicKey with the key
	 * from getPublicKey, the pro=navi parameters go through encryptWithKey with that generated
	 * key, and the two outputs are concatenated, packed and encoded.
	 */
	public final String getNaviToken() {
		if(naviCache == null){
			String keyStr = KeyCrypto.generateKey();
			byte[] data = null;
			try {
				PublicKey pubKey = KeyCrypto.getPublicKey(context);
				byte[] keyData = KeyCrypto.encryptWithPublicKey(keyStr.getBytes("UTF-8"), pubKey);
				byte[] auth =  KeyCrypto.encryptWithKey(keyStr.getBytes("UTF-8"), buildParams(true).getBytes("UTF-8"));
				
				// The key part comes first, then the parameter part: for example, 128 and 300
				// bytes give a 428-byte array with the second part starting at offset 128.
				data = new byte[keyData.length + auth.length];
				System.arraycopy(keyData, 0, data, 0, keyData.length);
				System.arraycopy(auth, 0, data, keyData.length, auth.length);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			naviCache = BytesEncoder.encode(com.amap.api.locate.util.ByteUtil.pack(data));
		}
		return naviCache;
	}
	
	/**
	 * navicar has its own cache, and every other module name shares actCache. The first
	 * non-navicar name's token is therefore returned for all later names of that kind, because act
	 * is fixed in that first build.
	 */
	public final String getToken(String moduleName) {
		if("navicar".equals(moduleName)) {
			if(navicarCache == null) {
				String keyStr = KeyCrypto.generateKey();
				byte[] data = null;
				try {
					PublicKey pubKey = KeyCrypto.getPublicKey(context);
					byte[] keyData = KeyCrypto.encryptWithPublicKey(keyStr.getBytes("UTF-8"), pubKey);
					byte[] auth =  KeyCrypto.encryptWithKey(keyStr.getBytes("UTF-8"), buildActParams(moduleName).getBytes("UTF-8"));
					
					data = new byte[keyData.length + auth.length];
					System.arraycopy(keyData, 0, data, 0, keyData.length);
					System.arraycopy(auth, 0, data, keyData.length, auth.length);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				navicarCache = BytesEncoder.encode(com.amap.api.locate.util.ByteUtil.pack(data));
			}
			return navicarCache;
		} else {
			if(actCache == null) {
				String keyStr = KeyCrypto.generateKey();
				byte[] data = null;
				try {
					PublicKey pubKey = KeyCrypto.getPublicKey(context);
					byte[] keyData = KeyCrypto.encryptWithPublicKey(keyStr.getBytes("UTF-8"), pubKey);
					byte[] auth =  KeyCrypto.encryptWithKey(keyStr.getBytes("UTF-8"), buildActParams(moduleName).getBytes("UTF-8"));
					
					data = new byte[keyData.length + auth.length];
					System.arraycopy(keyData, 0, data, 0, keyData.length);
					System.arraycopy(auth, 0, data, keyData.length, auth.length);
				} catch (Throwable e) {
					e.printStackTrace();
				}
				actCache = BytesEncoder.encode(com.amap.api.locate.util.ByteUtil.pack(data));
			}
			return actCache;
		}
	}
	
	/**
	 * Built the same way as getNaviToken, but from the pro=naviSea parameters and kept in its own
	 * cache.
	 */
	public final String getNaviSeaToken() {
		if(naviSeaCache == null){
			String keyStr = KeyCrypto.generateKey();
			byte[] data = null;
			try {
				PublicKey pubKey = KeyCrypto.getPublicKey(context);
				byte[] keyData = KeyCrypto.encryptWithPublicKey(keyStr.getBytes("UTF-8"), pubKey);
				byte[] auth =  KeyCrypto.encryptWithKey(keyStr.getBytes("UTF-8"), buildParams(false).getBytes("UTF-8"));
				
				data = new byte[keyData.length + auth.length];
				System.arraycopy(keyData, 0, data, 0, keyData.length);
				System.arraycopy(auth, 0, data, keyData.length, auth.length);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			naviSeaCache = BytesEncoder.encode(com.amap.api.locate.util.ByteUtil.pack(data));
		}
		return naviSeaCache;
	}

}
