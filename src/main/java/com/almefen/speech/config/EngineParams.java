/*
 * Holds engine parameters in a LinkedHashMap, so toString writes them back in the order their keys
 * were first added. setParams merges comma-separated text into the map, and setAll clears the map
 * before merging. toString joins the pairs again with ',' and '='.
 */
package com.almefen.speech.config;

import java.util.LinkedHashMap;

/**
 * Engine parameters as key-value pairs, written and read as text of the form
 * "key1=value1,key2=value2".
 */
public final class EngineParams
{
	//-------------------------------------------------------------
	private LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	/**
	 * 加入文本中的参数，已有的key被覆盖；没有'='的项被忽略
	 */
	public final void setParams(String text)
	{
		if(text == null)
		{
			return;
		}
		String[] items = text.split(",");
		for(int i = 0; i < items.length; i++)
		{
			int pos = items[i].indexOf('=');
			// The test pos > 0 also skips an item that starts with '=', such as "=5", because its
			// key would be empty.
			if(pos > 0)
			{
				// Both sides are trimmed, so " a = 1 " stores key "a" with value "1". A repeated
				// key keeps its first position in the order.
				this.put(items[i].substring(0, pos).trim(), items[i].substring(pos + 1).trim());
			}
		}
	}

	/**
	 * 清空后按文本重建参数
	 */
	public final void setAll(String text)
	{
		this.clear();
		this.setParams(text);
	}

	public final void put(String key, String value)
	{
		this.params.put(key, value);
	}

	public final String get(String key)
	{
		return this.params.get(key);
	}

	/** 删除参数，返回该key是否存在 */
	public final boolean remove(String key)
	{
		return this.params.remove(key) != null;
	}

	public final void clear()
	{
		this.params.clear();
	}

	public String toString()
	{
		StringBuilder text = new StringBuilder();
		for(String key : this.params.keySet())
		{
			if(text.length() > 0)
			{
				text.append(",");
			}
			text.append(key).append("=").append(this.params.get(key));
		}
		return text.toString();
	}
}
