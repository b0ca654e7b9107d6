/*
 * Maps a numeric error code to an index into ErrorText's message tables, or wraps another
 * exception under code 20999. toString appends the error-code caption and the code, so 20017 gives
 * the index-3 message, then '.(caption:20017)'.
 */
package com.lansalix.session;

import com.lansalix.strings.ErrorText;

public final class SpeechException extends Exception
{
	//错误码
	private int errorCode = 0;
	private String message = "";

	public SpeechException(int code)
	{
		// Only 10118 and 20008 keep this default of 11; every other code reaches an assignment.
		int labelIndex = 11;
		errorCode = code;
		//根据错误码选择错误信息的下标
		if(errorCode < 20001)
		{
			//10118 使用默认下标
			if (10118 != errorCode)
			{
				if( 10106 == errorCode
					|| 10107 == errorCode
					|| 10124 == errorCode)
				{
					labelIndex = 7;
				}else if(errorCode >= 10200 && errorCode < 10300)
				{
					// This range is half-open, unlike 10400..10407 and 11200..11205, which include
					// both ends.
					labelIndex = 3;
				}
				else if( 10117 == errorCode
						||10101 == errorCode)
				{
					labelIndex = 16;
				}
				else if( 10113 == errorCode)
				{
					labelIndex = 17;
				}
				else if( errorCode >= 10400 && errorCode <= 10407)
				{
					labelIndex = 18;
				}else if( (errorCode >= 11000 && errorCode < 11100))
				{
					// In 11000..11099 only 11005 and 11006 differ; the rest share 18 with
					// 10400..10407.
					if(11005 == errorCode)
						labelIndex = 23;
					else if(11006 == errorCode)
						labelIndex = 24;
					else
						labelIndex = 18;
				}
				else if((10129 == errorCode))
				{
					labelIndex = 19;
				}else if((10109 == errorCode))
				{
					labelIndex = 20;
				}
				else if((10702 == errorCode))
				{
					labelIndex = 21;
				}
				else if(errorCode >= 10500 && errorCode < 10600)
				{
					labelIndex = 22;
				}
				else if(errorCode >= 11200 && errorCode <= 11205)
				{
					labelIndex = 25;
				}else{
					// Any other code below 20001, including negatives and values under 10000,
					// falls back to 3.
					labelIndex = 3;
				}
			}
		}
		else if(errorCode < 20999)
		{
			if(20004 == errorCode)
			{
				labelIndex = 5;
			}else if(20005 == errorCode)
			{
				labelIndex = 10;
			}
			else if(20006 == errorCode)
			{
				labelIndex = 9;
			}
			else if(20007 == errorCode)
			{
				labelIndex = 12;
			}else if(20008 == errorCode)
			{
				//20008 使用默认下标
			}else if(20009 == errorCode)
			{
				labelIndex = 13;
			}else{
				labelIndex = 3;
			}
		}else
		{
			labelIndex = 3;
		}
		message = ErrorText.errorMessage(labelIndex);
	}
	
	public SpeechException(Exception e)
	{
		// Wrapped causes all get 20999 and keep their own toString text; a null e throws
		// NullPointerException here.
		errorCode = 20999;
		message = e.toString();
	}

	//获取错误码
	public final int getErrorCode() 
	{
		return errorCode;
	}
	
	@Override
	public final String toString()
	{
		String info = message + ".";
		info += "(" + ErrorText.errorLabel(0) + ":";
		info += errorCode + ")";
		return info;
	}
}
