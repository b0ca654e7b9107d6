/*
 * Returns localised error text by index, picking one of three table sets from a private locale
 * that starts as Locale.CHINA, so the simplified Chinese tables are used.
 */
package com.lansalix.strings;

import java.util.Locale;

public final class ErrorText
{
	private static Locale locale = Locale.CHINA;
	
	public static String errorMessage(int index)
	{
		String[] errMessages = ChineseStrings.errorMessages;
		if(locale.equals(Locale.US))
		{
			errMessages = EnglishStrings.errorMessages;
		}else if(locale.equals(Locale.TRADITIONAL_CHINESE))
		{
			errMessages = TraditionalChineseStrings.errorMessages;
		}
		// Index 0 and anything past the end return errorLabel(1) instead of throwing.
		if(index <= 0 || index >= errMessages.length)
			return errorLabel(1);
		return errMessages[index];
	}
	
	public static String errorLabel(int index)
	{
		String[] label = ChineseStrings.errorLabels;
		if(locale.equals(Locale.US))
		{
			label = EnglishStrings.errorLabels;
		}else if(locale.equals(Locale.TRADITIONAL_CHINESE))
		{
			label = TraditionalChineseStrings.errorLabels;
		}
		// Bad label indices yield an empty string.
		if(index < 0||index >= label.length)
			return "";
		return label[index];
	}
}
