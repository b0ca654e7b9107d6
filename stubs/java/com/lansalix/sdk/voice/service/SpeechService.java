/*
 * Stand-in for the speech cloud's login service, which checks the app id the application was
 * registered with. No app id is known to it, so it always refuses: a missing app id is an invalid
 * parameter (10106), any other one is an application without licence (11200). It never returns 0.
 */
package com.lansalix.sdk.voice.service;

import com.almefen.speech.config.EngineParams;

public final class SpeechService
{
	/**
	 * Logs in with the given user and parameters; returns 0 on success, else the error code.
	 */
	public static int login(String userId, String token, EngineParams params)
	{
		String appid = params.get("appid");
		if(appid == null || appid.length() == 0)
		{
			return 10106;
		}
		return 11200;
	}
}
