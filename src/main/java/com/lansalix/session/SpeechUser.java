/*
 * Holds the single user and runs a login on a LoginThread. login returns false only when already
 * logged in. If the engine is running, it reports error 20017 to the listener at once. Otherwise
 * it loads params, builds the thread and calls its login with a LoginListener, which marks the
 * user Logined on a null error.
 */
package com.lansalix.session;

import android.content.Context;

import com.almefen.speech.config.EngineParams;
import com.almefen.engine.BaseEngine;
import com.lansalix.sdk.voice.user.LoginThread;
import com.almefen.speech.core.util.log.Logger;

public final class SpeechUser extends BaseEngine
{
	private static SpeechUser instance = new SpeechUser();
	private String userId = "";
	private String userToken = "";
	private EngineParams loginParams = new EngineParams();
	/**
	 * Package-private so LoginListener can set it.
	 */
	LoginState loginState = LoginState.Unlogin;
	
	private SpeechUser()
	{
		super(null);
	}

	public static SpeechUser getInstance()
	{
		if(instance == null)
			instance = new SpeechUser();
		return instance;
	}
	/* 用户登录
	 * context 应用程序上下文环境
	 * params 初始化参数
	 * listener 获取返回信息接口
	 *  @return 返回false表示当前已经登录
	 *  @see   {@link SpeechListener}
	 */	
	public final boolean login(Context context, String params, SpeechListener listener)
	{
		Logger.log("SpeechUser Login isLogined=" + loginState);
		// 判断登录状态
		if (LoginState.Logined == this.loginState)
		{
			return false;
		}
		
		if(this.isRunning())
		{
			LoginListener cb = new LoginListener(this, listener);
			cb.onError(new SpeechException(20017));
			return true;
		}
		// Both are cleared, so the thread's login receives a null id and token.
		this.userId = null;
		this.userToken = null;
		this.context = context;
		loginParams.setParams(params);
		this.engineThread = new LoginThread(this.context, this.loginParams);
		this.loginParams.put("crt", "0");
		LoginThread loginEngine = (LoginThread)this.engineThread;
		loginEngine.login(new LoginListener(this, listener), this.userId, this.userToken);
		return true;
	}
}
