package com.almefen.engine;

/**
 * Engine lifecycle; the loop ends on exiting or exited, and isRunning treats idle and exited as
 * not running.
 */
public enum EngineState 
{
    /** 引擎空闲 */
    idle,

    /** 引擎初始化 */
    init,
    /** 引擎启动 */
    start,
    /** 引擎录音中 */
    recording,
    /** 引擎停止录音 */
    stoprecord,
    /** 引擎等待结果 */
    waitresult,

    /** 引擎退出 */
    exiting,
    /**引擎退出完成 */
    exited
}
