/*
 * Abstract session over the engine base: subclasses supply start and release.
 */
package com.lansalix.session;

import android.content.Context;

import com.almefen.engine.BaseEngine;

public abstract class SpeechSessionBase extends BaseEngine
{
	protected SpeechSessionBase(Context context)
	{
		super(context);
	}

	public abstract void start(String sessionDesc, SessionCallback cb);
	
	/**
	 * Final, so no session subclass can change parameter handling.
	 */
	@Override
	public final boolean setParam(String key, String value)
	{
		return super.setParam(key, value);
	}
	
	//释放
	public abstract void release();
}
