/*
 * Runs on the main looper and turns the messages CallbackDispatcher posts back into listener
 * calls, using the same codes: 0 calls onEvent with arg1 as the status and obj as the Bundle, 1
 * calls onAudioData, and 2 calls onError.
 */
package com.almefen.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.almefen.speech.core.util.log.Logger;
import com.lansalix.session.SpeechException;

final class CallbackHandler extends Handler 
{
	//-------------------------------------------------------------
	private CallbackDispatcher dispatcher;
  //-------------------------------------------------------------
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    CallbackHandler(CallbackDispatcher dispatcher, Looper looper) 
    {
        super(looper);
        this.dispatcher = dispatcher;
    }

   //-------------------------------------------------------------
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    public final void handleMessage(Message msg) 
    {
        // A null listener makes every message a no-op, and nothing is logged for it.
        if (this.dispatcher.listener == null) 
        {
            return ;
        }
        
        Logger.log("SpeechListener onMsg = " + msg.what);
        
        // A code other than 0, 1 or 2 is logged and otherwise ignored.
        switch(msg.what) 
        {
            case 0:
                // The casts rely on obj holding the type the dispatcher stored for that code.
                this.dispatcher.listener.onEvent(msg.arg1, (Bundle)msg.obj);
                break;
            case 1:
                this.dispatcher.listener.onAudioData((byte[])msg.obj);
                break;
            case 2:
                this.dispatcher.listener.onError((SpeechException)msg.obj);
                break;
        }

        super.handleMessage(msg);
    }
}
