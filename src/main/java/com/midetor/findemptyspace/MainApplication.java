/*
 * Process-wide application object that sets up crash reporting and the shared image loader at
 * startup and offers helpers the activities reach through it. Settings are stored in the
 * "system_info" preferences and the logged-in user in "login_info". Each user field is encrypted
 * with DesCipher on save and decrypted on read. getDeviceUuid derives the identifier that requests
 * send as "uuid". The static instance is set in onCreate, so getInstance returns null before then.
 */
package com.midetor.findemptyspace;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.weltetro.crash.CrashHandler;
import com.weltetro.crash.CrashReporter;
import com.weltetro.crypto.DesCipher;
import com.midetor.findemptyspace.data.FESCore;
import com.midetor.findemptyspace.model.Flags;
import com.midetor.findemptyspace.model.User;

import java.util.UUID;

public class MainApplication extends Application {
	private static  MainApplication instance;
	public static MainApplication getInstance(){
		return instance;
	}
	/**
	 * ImageLoader is a singleton fetched at construction. It becomes usable only after onCreate
	 * calls init, and activities use it together with imageOptions.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions imageOptions;


	public final void saveSystemSettings(Flags flags) {
		SharedPreferences settings = getSharedPreferences("system_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putBoolean("AutoTrace",  flags.getAutoTrace());
		editor.putBoolean("SaveFlow", flags.getSaveFlow());
		
		// commit writes both flags synchronously before returning.
		editor.commit();
	}

	public final void saveUser(User user) {
		SharedPreferences settings = getSharedPreferences("login_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		editor.putString("UserID", DesCipher.encrypt(String.valueOf(user.getId())));
		editor.putString("UserAccount", DesCipher.encrypt(user.getAccount()));
		editor.putString("UserName", DesCipher.encrypt(user.getName()));
		editor.putString("UserPhone", DesCipher.encrypt(user.getPhone()));
		
		editor.commit();
	}
	

	public final void clearUser() {
		SharedPreferences settings = getSharedPreferences("login_info", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		
		// Logging out writes empty strings instead of removing the keys; getLoginUser treats an
		// empty UserID as no user.
		editor.putString("UserID", "");
		editor.putString("UserAccount", "");
		editor.putString("UserName", "");
		editor.putString("UserPhone", "");
		
		editor.commit();
	}

	public final User getLoginUser(){
		SharedPreferences settings = this.getSharedPreferences("login_info", MODE_PRIVATE);
		User user = new User();
		String userId;
		long id;
		String account;
		String name;
		String phone;
		
		
		userId = settings.getString("UserID", "");
		// A user is returned only when the stored id decrypts to digits, the id is nonzero, and
		// account, name and phone are all non-empty after decrypting. Every other case returns
		// null.
		if (!"".equals(userId)){
			userId = DesCipher.decrypt(userId);
			if (!"".equals(userId) && TextUtils.isDigitsOnly(userId)){
				 id = Long.valueOf(userId);
				 account =  DesCipher.decrypt(settings.getString("UserAccount", ""));
				 name =  DesCipher.decrypt(settings.getString("UserName", ""));
				 phone =  DesCipher.decrypt(settings.getString("UserPhone", ""));
				
				 user.setId(id);
				 user.setAccount(account);
				 user.setName(name);
				 user.setPhone(phone);
				
				if (user.getId() == 0 || "".equals(user.getAccount()) || "".equals(user.getName()) || "".equals(user.getPhone())){
					user = null;
				}
			} else {
				user = null;
			}
		} else {
			user = null;
		}
		
		return user;
		
	}
	
	
	public final Flags getSystemSettings() {
		SharedPreferences settings = this.getSharedPreferences("system_info", MODE_PRIVATE);
		Flags flags = new Flags();
		boolean autoTrace;
		boolean saveFlow;
		// When nothing has been saved, AutoTrace defaults to on and SaveFlow to off. MainActivity
		// keeps tracking location on resume while AutoTrace is on.
		autoTrace = settings.getBoolean("AutoTrace", true); 
		saveFlow = settings.getBoolean("SaveFlow", false);
		flags.setAutoTrace(autoTrace);
		flags.setSaveFlow(saveFlow);
		return flags;
	}	
	
	public final String getDeviceUuid() {
		final TelephonyManager tm = (TelephonyManager) this
				.getBaseContext().getSystemService(
						Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null", so the hashCode calls
		// below never hit a null.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(
						this.getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The UUID's high 64 bits come from the Android id's hash. The low bits combine the device
		// id's hash, shifted into the upper 32 bits, with the serial's hash. The string form goes
		// to deriveKey, and its result is what this method returns.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		return com.amap.api.util.common.AppUtils.deriveKey(deviceId == null || deviceId.length() == 0 ? "~!@#$%^&*()_+|" : deviceId);

	}
	

	public final String getAppVersion() {
		    try {
                PackageInfo pi = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // This fixed label is returned only when the package manager can't find this
                // package.
                return "Ver 1.0";
            }
	}
		
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The reporter is attached to the crash handler before init is called.
		CrashReporter reporter = CrashReporter.getInstance(this);
		FESCore.getErrorReportUrl();
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.setReporter(reporter);
		crashHandler.init(this);
		
		// 图片加载的显示选项
		this.imageOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.showImageOnLoading(R.drawable.empty_image)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.build();

		imageLoader.init(ImageLoaderConfiguration
				.createDefault(this));

	}
	
	 @Override
     public void onLowMemory() {
     }
     
     @Override
     public void onTerminate() {
     }
}
