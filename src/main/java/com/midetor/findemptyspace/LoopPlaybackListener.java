/*
 * Restarts the media player from the beginning each time playback ends, so it loops.
 */
package com.midetor.findemptyspace;

import android.media.MediaPlayer;

final class LoopPlaybackListener implements MediaPlayer.OnCompletionListener {

	@Override
	public final void onCompletion(MediaPlayer mp) {
		mp.seekTo(0);
		mp.start();
	}

}
