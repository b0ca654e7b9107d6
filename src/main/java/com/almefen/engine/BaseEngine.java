/*
 * Common base for speech engines: it keeps the application context, a parameter set edited through
 * setParam, and the worker whose state tells whether the engine is busy. Building an engine with a
 * non-null context also calls AdCache.init with the application context, once per construction.
 * stop only asks the worker to cancel and does not wait for it to finish.
 */
package com.almefen.engine;

import android.content.Context;
import android.text.TextUtils;

import com.almefen.speech.cache.AdCache;
import com.almefen.speech.config.EngineParams;
import com.almefen.speech.core.util.log.Logger;

public abstract class BaseEngine 
{
	/** 引擎抽象 */
    protected volatile EngineWorker engineThread;

    protected EngineParams params;


    protected Context context = null;
    
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    protected BaseEngine(Context context)
    {
    	this.params = new EngineParams();
        this.engineThread = null;
        // Storing the application context keeps a given Activity from being held by the engine. A
        // null context leaves context null and skips AdCache.
        if(context != null)
    	{
        	// 广告缓存初始化
           AdCache.init(context.getApplicationContext());
           this.context = context.getApplicationContext();
    	}
        else 
        {
			this.context = null;
		}
    }
    
    /**
     * 判断引擎是否正在运行
     */
    protected final boolean isRunning()
    {
        // A worker in exiting or in any working state counts as running; only idle, exited or no
        // worker at all counts as stopped.
        return this.engineThread != null 
                && this.engineThread.getState() != EngineState.idle
                && this.engineThread.getState() != EngineState.exited;
    }

    protected void finalize() throws Throwable
    {
        Logger.log(this.getClass().toString() + " finalize called");
        super.finalize();
    }
    
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    //-------------------------------------------------------------
    public boolean setParam(String key, String value)
    {
        // Null or empty keys are rejected with false before the params set is touched.
        if (TextUtils.isEmpty(key)) 
        {
            return false;
        }
        
        /**
         * key为params时整体清空或重建参数，否则按单个key-value处理
         */
        if(key.equals("params"))
        {
            // The key "params" addresses the whole set: an empty value clears it, any other value
            // goes to setAll, and both cases report true.
            if(TextUtils.isEmpty(value)) 
            {
                /** 清空param内容 */
                this.params.clear();
            }
            else
            {
                /** 重建param内容  */
                this.params.setAll(value);
            }
            return true;
        }
        else
        {
            if (TextUtils.isEmpty(value)) 
            {
                // An empty value for a single key removes that key and returns whatever remove
                // reports.
                return this.params.remove(key);
            } 
            else 
            {
                this.params.put(key, value);
                return true;
            }
        }
    }
    
    /**
     * 取消正在运行的引擎
     */
    public final void stop()
    {
        if (this.engineThread != null) 
        {
            // Returns at once, and the worker may still be running afterwards.
            this.engineThread.cancel();
        }        
    }

}
