package com.almefen.settings;

/** 
 * 日志记录等级
 */
public enum LogLevel
{
    /** 全部 */
    all,
    /** 详细 */
    detail,
    /** 普通 */
    normal,
    /** 最少 */
    low,
    /** 无日志 */
    none 
}
