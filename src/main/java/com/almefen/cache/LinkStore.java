/*
 * Lazily creates one process-wide store whose AdConfig is loaded from the compressed file
 * "links.dat", in the directory that FileUtil.getDir(null) returns. Any failure while reading or
 * decoding leaves the config at its defaults: version "-1" and empty lists.
 */
package com.almefen.cache;

import com.amap.api.mapcore.CameraUpdate;
import com.almefen.speech.core.util.FileUtil;

import org.apache.http.util.EncodingUtils;

/** 链接数据存储 */
public final class LinkStore
{
	//-------------------------------------------------------------
	private AdConfig config = null;
	
	private static LinkStore instance = null;
	
	private LinkStore()
	{
		this.config = new AdConfig();
		try
		{
			String filename = FileUtil.getDir(null) + "links.dat";
			byte[] data = FileUtil.readBytes(filename);
			if (data != null) 
			{
				// The file bytes go through CameraUpdate.gunzip before being read as UTF-8 text.
				this.config.load(EncodingUtils.getString(CameraUpdate.gunzip(data),
						"utf-8"));
			}
		}
		catch(Exception e)
		{
			
		}
	}
	
	/** 获取单例对象  */
	public static LinkStore getInstance()
	{
		// The store is created on the first call, and later calls return the same object.
		if(instance == null)
		{
			instance = new LinkStore();
		}
		return instance;
	}
	
}
