/*
 * Base for text holders; chars starts null until something fills it.
 */
package com.almefen.engine;

/** 文本数据缓冲  */
public abstract class TextBuffer 
{
	/** 文本数据 */
	public char[] chars;

	public TextBuffer() 
	{
		chars = null;
	}
}
