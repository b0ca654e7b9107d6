/*
 * English counterparts of the Chinese tables, chosen by ErrorText when its locale equals
 * Locale.US.
 */
package com.lansalix.strings;

public final class EnglishStrings
{
	static
	{
		// Help and status texts are locals of this static block, listed in the same order as the
		// Chinese ones.
		String[] helpStrings = {
			"Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
			"http://dev.voicecloud.cn/msc/help.html",
			"I know",
			"Details",
			"Cancel",
			"Done",
			"Settings",
			"More",
			"Restart",
			"Retry",
			"Replay",
			"Request result",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n"
		};
		
		String[] statusStrings = {
			"Help",
			"Connecting server...",
			"Speak now",
			"Getting result...",
			"Getting audio...",
			"Error",
			"iFLYTEK TTS",
			"Uploading data"
		};
	}
		
	/**
	 * 28 entries parallel to ChineseStrings.errorMessages; for example, index 3 is what
	 * SpeechException shows for unlisted codes such as 20017, and index 23 is the text for 11005.
	 */
	public static String[] errorMessages = {
		"",
		"Network failure",
		"Connect timeout",
		"Invalid network connection",
		"Permission denied",
	    "Invalid result",
	    "Connect to server failed",
	    "Invalid parameter",
	    "Unexpected error",
	    "Recording failed",
		"No match",
		"No speech detected",
		"Coding error",
		"Invalid text",
		"Open file failed",
		"Audioplayer error",
		"Out of memory",
		"Text overflow",
		"Login check failed",
		"Network is busy",
		"Invalid data",
		"Invalid grammar",
		"Local resource failed",
		"invalid user",
		"invalid password",
		"Permission denied VoiceApp",
		"Browser not installed",
		"Play interrupt",
	};
	
	/**
	 * Caption for toString at 0, out-of-range fallback at 1.
	 */
	public static String[] errorLabels = {
		"Error code",
		"Unexpected error"
	};
}
