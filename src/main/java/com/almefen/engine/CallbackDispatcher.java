/*
 * Forwards speech callbacks from any thread to the main thread: each callback becomes a Message on
 * a handler bound to the main looper, and CallbackHandler unpacks it and calls the wrapped
 * listener. The message codes are 0 for events, with the status in arg1 and the Bundle in obj, 1
 * for audio bytes, and 2 for errors.
 */
package com.almefen.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lansalix.session.SpeechException;
import com.lansalix.session.SpeechListener;

public class CallbackDispatcher implements SpeechListener 
{
	//-------------------------------------------------------------
	private Handler handler;
    /**
     * Package-visible so that CallbackHandler can read it; when it is null, messages are dropped
     * as they are handled.
     */
    SpeechListener listener = null;
    
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    public CallbackDispatcher(SpeechListener listener) 
    {
        this.handler = new CallbackHandler(this, Looper.getMainLooper());
        this.listener = listener;
    }

   
    //-------------------------------------------------------------
    /**
     * 触发事件 分发到handler中转后上抛到应用
     */
    @Override
    public final void onEvent(int status, Bundle args) 
    {
        // Returns without waiting; the listener runs later on the main thread, in the order the
        // messages were sent.
        Message msg = this.handler.obtainMessage(0, status, 0, args);
        this.handler.sendMessage(msg);
    }

    @Override
    public void onError(SpeechException error) 
    {
        Message msg = this.handler.obtainMessage(2, error);
        this.handler.sendMessage(msg);
    }

    @Override
    public final void onAudioData(byte[] audio) 
    {
        Message msg = this.handler.obtainMessage(1, audio);
        this.handler.sendMessage(msg);
    }

}
