/*
 * Login status held by SpeechUser; its field starts at Unlogin and LoginListener sets Logined.
 */
package com.lansalix.session;

public enum LoginState
{
	Logined,
	Unlogin,
}
