/*
 * Serves as the body of an engine worker thread: it calls step repeatedly and turns any exception
 * into engine.error before cleanup runs. The worker's state and its stopRequested flag are read
 * before every step. So a stop request, or a move to exiting or exited, takes effect only after
 * the current step returns.
 */
package com.almefen.engine;

import com.almefen.speech.core.util.log.Logger;
import com.lansalix.session.SpeechException;

import java.io.IOException;

final class EngineLoop implements Runnable 
{
    private EngineWorker engine;

    EngineLoop(EngineWorker engine) 
    {
        this.engine = engine;
    }

    public final void run() 
    {
        try 
        {
            /** 引擎退出或者操作取消则退出循环 */
            while ((engine.state != EngineState.exiting)
                    && !engine.stopRequested 
                    && (engine.state != EngineState.exited)) 
            {
                /** 引擎状态机处理 */
                engine.step();
            }

        } 
        catch (IOException e) 
        {
            // An IOException is recorded as SpeechException 20010 instead of being wrapped like
            // the other exceptions.
            e.printStackTrace();
            /** IO异常对应的错误码 */
            engine.error = new SpeechException(20010);
        } 
        catch (SpeechException e) 
        {
            e.printStackTrace();
            engine.error = e;
        } 
        catch (InterruptedException e) 
        {
            e.printStackTrace();
            engine.error = new SpeechException(e);
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            engine.error = new SpeechException(e);
        } 
        finally 
        {
            // This runs on every exit, after a normal end or any caught exception, so cleanup can
            // read engine.error.
            if (engine.error != null)
            {
                Logger.log(engine.getClass().toString() + " occur Error = " + engine.error.toString());
            }

            engine.cleanup();
        }
    }
}
