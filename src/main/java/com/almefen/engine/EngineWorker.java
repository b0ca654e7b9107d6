package com.almefen.engine;

import com.lansalix.session.SpeechException;

/**
 * One run of an engine: a state machine that EngineLoop steps on a thread of its own until it
 * exits, fails or is cancelled.
 */
public abstract class EngineWorker 
{
	//-------------------------------------------------------------
	/** 引擎状态 */
	protected volatile EngineState state = EngineState.idle;
	/** 取消标识 */
	protected volatile boolean stopRequested = false;
	/** 运行中发生的错误，正常结束为null */
	protected volatile SpeechException error = null;

	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	/**
	 * 启动引擎线程
	 */
	protected final void start()
	{
		// The state leaves idle before the thread runs, so the engine counts as running at once.
		this.state = EngineState.init;
		// Each call starts one more thread with its own loop over this worker; the state is
		// already init when that thread begins.
		new Thread(new EngineLoop(this)).start();
	}

	/**
	 * 状态机处理一步，由EngineLoop在引擎线程中循环调用
	 */
	protected abstract void step() throws Exception;

	/**
	 * 引擎线程结束时调用，无论正常退出还是出错
	 */
	protected void cleanup()
	{
		// Runs on the engine thread after the last step, so an override should still call this to
		// make getState report exited.
		this.state = EngineState.exited;
	}

	/** 获取引擎状态 */
	public final EngineState getState()
	{
		return this.state;
	}

	/**
	 * 取消引擎，在下次状态检查时退出循环
	 */
	public void cancel()
	{
		// Only sets the flag; a step already running finishes first, and the loop leaves at its
		// next check.
		this.stopRequested = true;
	}
}
