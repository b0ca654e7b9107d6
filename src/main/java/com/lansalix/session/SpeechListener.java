/*
 * Receives errors, events carrying a Bundle, and raw audio byte arrays.
 */
package com.lansalix.session;

import android.os.Bundle;

public interface SpeechListener
{
	void onError(SpeechException exception);

	void onEvent(int eventType, Bundle param);

	void onAudioData(byte[] data);
}
