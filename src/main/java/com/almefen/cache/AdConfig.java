/*
 * Holds an ad list and an error-entry list parsed from JSON text, and writes them back in the same
 * shape, with the keys "ver", "lang", "ad" and "err". load replaces each list only when its key is
 * present, and AdEntry's expiry check filters the ads. toString rebuilds the text so it can be fed
 * to load again. On both the read and the write side, each list element is kept as a JSON string,
 * not as a nested object.
 */
package com.almefen.cache;

import android.text.TextUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 广告配置 */
public final class AdConfig
{
	//-------------------------------------------------------------
	private Object lock = null;
	
	//-------------------------------------------------------------
	/** 广告版本 */
	private String version = "-1";
	/** 语言标识 */
	private String language = "zh_CN";
	/** 广告集合 */
	private Vector ads = null;
	/** 错误的广告数据集合 */
	private Vector errors = null;
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------	
	public AdConfig()
	{
		// The lock only guards the swap of the two list references in load.
		this.lock = new Object();
		this.ads = new Vector();
		this.errors = new Vector();
	}
	
	/**
	 * 从json文本加载
	 * @param text -- json文本
	 */
	public final void load(String text)
	{
		if(!TextUtils.isEmpty(text))
		{
			try
			{
				JSONObject data = new JSONObject(text);
				// "ver" is stored before "lang" is read, so text that lacks "lang" updates the
				// version but leaves the language and both lists unchanged.
				this.version = data.getString("ver");
				this.language = data.getString("lang");
				
				synchronized(this.lock)
				{
					if(data.has("ad"))
					{
						this.ads = parseItems(data.getJSONArray("ad"), true);
					}
					if(data.has("err"))
					{
						this.errors = parseItems(data.getJSONArray("err"), false);
					}
				}
			}
			catch(JSONException e)
			{
			}
		}
	}
	
	/**
	 * 从json文本解析广告条目，如果isAd==true，则加入未过期的项
	 */
	private static Vector parseItems(JSONArray items, boolean isAd)
	{
		// Elements parsed before a bad one are kept: if the third element is not JSON text, the
		// first two survive and the rest are dropped.
		Vector vector = new Vector();
		try
		{
			for(int i = 0; i < items.length(); ++i)
			{
				// Reading a string and parsing it again matches toJsonArray, which stores each
				// entry as its JSON text.
				JSONObject data = new JSONObject(items.getString(i));
				AdEntry ad = new AdEntry(data, isAd);
				
				// Error entries are all kept; ads are kept only while isAvailable holds at load
				// time.
				if(!isAd || ad.isAvailable())
				{
					vector.add(ad);
				}
			}
		}
		catch(Exception e)
		{
		}
		
		return vector;
	}
	
	private JSONObject toJson()
	{
		JSONObject data = new JSONObject();
		try
		{
			data.put("ver", this.version);
			data.put("lang", this.language);
			data.put("ad", toJsonArray(this.ads));
			data.put("err", toJsonArray(this.errors));
		}
		catch (JSONException e)
		{
		}
		
		return data;
	}
	
	private static JSONArray toJsonArray(Vector ads)
	{
		JSONArray array = new JSONArray();
		for (int i = 0; i < ads.size(); ++i)
		{
			// An AdEntry's toString yields its JSON text, which parseItems reads back.
			array.put(ads.get(i).toString());
		}
		
		return array;
	}
	
	public String toString()
	{
		return this.toJson().toString();
	}
	
}
