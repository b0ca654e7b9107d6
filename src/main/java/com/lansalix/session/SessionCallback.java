/*
 * Start and stop notifications passed to a session's start method.
 */
package com.lansalix.session;

public abstract interface SessionCallback
{
	public abstract void onStart();
	
	public abstract void onStop();
}
