package com.lansalix.sdk.voice.user;

import android.content.Context;

import com.almefen.engine.EngineState;
import com.almefen.engine.EngineWorker;
import com.almefen.speech.config.EngineParams;
import com.almefen.speech.core.util.log.Logger;
import com.lansalix.sdk.voice.service.SpeechService;
import com.lansalix.session.SpeechException;
import com.lansalix.session.SpeechListener;

/**
 * Logs the user in through the speech service on the engine thread and reports the result to the
 * listener through onError: null on success, else the service's error.
 */
public final class LoginThread extends EngineWorker
{
	//-------------------------------------------------------------
	private Context context = null;
	/** 登录参数，与SpeechUser持有同一对象 */
	private EngineParams params = null;
	private SpeechListener listener = null;
	private String userId = null;
	private String userToken = null;

	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	public LoginThread(Context context, EngineParams params)
	{
		this.context = context;
		this.params = params;
	}

	/**
	 * 开始登录
	 */
	public final void login(SpeechListener listener, String userId, String userToken)
	{
		// Set before start so step, on the engine thread, sees this call's listener and
		// credentials.
		this.listener = listener;
		this.userId = userId;
		this.userToken = userToken;
		this.start();
	}

	@Override
	protected final void step() throws Exception
	{
		// The params are read here, on the engine thread, so entries added after the thread was
		// built are sent too.
		Logger.log("LoginThread login params=" + this.params);
		int ret = SpeechService.login(this.userId, this.userToken, this.params);
		if(ret != 0)
		{
			throw new SpeechException(ret);
		}
		// This is the only place that marks a finished login. cleanup treats any other state
		// without an error as cancelled.
		this.state = EngineState.exiting;
	}

	@Override
	protected final void cleanup()
	{
		// Only a step that went through leaves exiting; a cancelled login must not count as done.
		if(this.error == null && this.state != EngineState.exiting)
		{
			// With this, the listener never gets null for a login that did not finish.
			this.error = new SpeechException(20017);
		}
		// The state is exited before the listener hears, so a new login from the callback can
		// start.
		super.cleanup();
		// The listener gets null only when step reached exiting and no error was set.
		this.listener.onError(this.error);
	}
}
