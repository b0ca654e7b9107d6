package com.almefen.speech.core.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** 文件工具 */
public final class FileUtil
{
	/**
	 * Directory of the speech data, ending with a separator: the app's files directory, or a
	 * folder on external storage when no context is given.
	 */
	public static String getDir(Context context)
	{
		File dir;
		if(context != null)
		{
			dir = context.getFilesDir();
		}
		else
		{
			// This folder is only named here, never created.
			dir = new File(Environment.getExternalStorageDirectory(), "almefen");
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * Reads a whole file; null when it is missing or cannot be read.
	 */
	public static byte[] readBytes(String filename)
	{
		File file = new File(filename);
		// A directory and a missing path both return null.
		if(!file.isFile())
		{
			return null;
		}
		FileInputStream in = null;
		try
		{
			in = new FileInputStream(file);
			// The array is sized from the length at open; if the file ends early, the loop stops
			// and the tail stays zero.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while(read < data.length)
			{
				int n = in.read(data, read, data.length - read);
				if(n == -1)
				{
					break;
				}
				read += n;
			}
			return data;
		}
		catch(IOException e)
		{
			return null;
		}
		finally
		{
			if(in != null)
			{
				try
				{
					in.close();
				}
				catch(IOException e)
				{
				}
			}
		}
	}
}
