/*
 * Relays login results to a listener and records success on the owning SpeechUser.
 */
package com.lansalix.session;

import com.almefen.engine.CallbackDispatcher;

final class LoginListener extends CallbackDispatcher
{
	private SpeechUser user;

	public LoginListener(SpeechUser user, SpeechListener listener)
	{
		super(listener);
		this.user = user;
	}

	@Override
	public final void onError(SpeechException e) 
	{
		// A null error means success; the state is set before forwarding.
		if(e == null)
			user.loginState = LoginState.Logined;
		super.onError(e);
	}
}
