/*
 * Represents one ad or command entry read from a JSON object: ads carry an expiry day, a validity
 * flag and a package, and command entries carry a title and an integer code list. The constructor
 * reads the keys in order and stops at the first missing one, so the later fields keep their
 * defaults. toString writes the same keys back so AdConfig can store and reload the entry.
 * isAvailable decides, for ads only, whether the entry survives loading.
 */
package com.almefen.cache;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/** 一条广告实例 */
public final class AdEntry
{
	//-------------------------------------------------------------
	/** 是否广告 */
	private boolean	isAd = false;
	//-------------------------------------------------------------
	/** 日期格式 */
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
	//-------------------------------------------------------------
	/** 条目id */
	private String id = null;
	/** 过期日期 */
	private String expire = null;
	/** 有效标识 */
	private int valid = -1;
	/** 包名 */
	private String packageName = "";
	/** 广告要启动的url */
	private String url = null;
	/** 命令的标题 */
	private String title = null;
	/** 命令的code值 */
	private ArrayList code = null;
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	//-------------------------------------------------------------
	/**
	 * 从json构造一个广告entry
	 * @param data -- json内容
	 * @param ad -- true代表广告，false代表命令数据
	 */
	public AdEntry(JSONObject data, boolean ad)
	{
		try
		{
			this.isAd = ad;
			// Because keys are read in order, an ad lacking "valid" keeps valid at -1 and
			// packageName at "", and it then counts as available.
			this.id = data.getString("id");
			this.url = data.getString("url");
			if(ad)
			{
				this.expire = data.getString("expire");
				this.valid = data.getInt("valid");
				this.packageName = data.getString("pkg");
			}
			else
			{
				this.title = data.getString("title");
				// 记录的是命令code值
				this.code = parseCodes(data.getString("code"));
			}
		}
		catch(JSONException e)
		{
		}
	}
	
	private static String joinCodes(ArrayList list)
	{
		String codes = "";
		// For example, [3, 5, 7] becomes "3,5,7", and an empty list becomes "".
		for (int i = 0; i < list.size(); i++) 
		{
			if(i != 0)
			{
				codes = codes + ",";
			}
			codes = codes + list.get(i);
		}
		return codes;
	}
	
	private static ArrayList parseCodes(String codes)
	{
		/** 命令code列表 */
		ArrayList newlist = new ArrayList();
		try 
		{
			// For example, " 3, 5 ,7" gives [3, 5, 7], and "3,x,5" stops at "x" and returns [3].
			// An empty string yields an empty list, because parseInt fails on "".
			String[] codestr = codes.trim().split(",");
			for (int i = 0; i < codestr.length; i++) 
			{
				newlist.add(Integer.parseInt(codestr[i].trim()));
			}
			return newlist;
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return newlist;
	}

	
	/**
	 * 获取时间戳格式的失效时间
	 */
	private long getExpireMillis()
	{
		Date date = new Date(System.currentTimeMillis());
		try
		{
			// If the text does not match the pattern, the time taken just before this call is used
			// instead.
			date = dateFormat.parse(expire);
		}
		catch(ParseException e)
		{
		}
		
		return date.getTime();
	}
	
	public String toString()
	{
		return toJson();
	}
	
	private String toJson()
	{
		JSONObject data = new JSONObject();
		try 
		{
			data.put("id", this.id);
			data.put("url", this.url);
			if(this.isAd)
			{
				data.put("expire", this.expire);
				// valid is written as a string, not a number.
				data.put("valid", String.valueOf(this.valid));
				data.put("pkg", this.packageName);
			}
			else 
			{
				data.put("title", this.title);
				// If parsing stopped before "code", code is null and is left out, as it was read.
				data.put("code", this.code == null ? null : joinCodes(this.code));
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return data.toString();
	}

	//-------------------------------------------------------------
	/**
	 * 判断广告是否有效
	 */
	public final boolean isAvailable()
	{
		// Non-ad entries and ads with valid -1 are always available. Otherwise the expiry day's
		// midnight must not be earlier than now and valid must not be 0, so an ad with valid 1 and
		// an expiry day already begun is rejected.
		return !this.isAd 
				|| this.valid == -1 || (this.getExpireMillis() >= System.currentTimeMillis() && this.valid != 0);
	}
}
