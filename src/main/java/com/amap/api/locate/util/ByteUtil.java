package com.amap.api.locate.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Byte helpers for the request and response bodies.
 */
public final class ByteUtil {

	// Reads the stream to its end
	public static byte[] readAll(InputStream ins) throws IOException {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		while (true) {
			// Blocks until data or end of stream; the method returns only at end of stream.
			int read = ins.read(buffer);
			if (read == -1) {
				break;
			}
			byteArrayOutputStream.write(buffer, 0, read);
		}
		return byteArrayOutputStream.toByteArray();
	}

	// Compresses the data with GZIP; null if that fails
	public static byte[] pack(byte[] data) {
		byte[] packed = null;
		try {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			// Null data throws here, is caught below, and the method returns null.
			gzipOutputStream.write(data);
			// close writes the GZIP trailer, so the bytes are taken only after it.
			gzipOutputStream.close();
			packed = byteArrayOutputStream.toByteArray();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return packed;
	}
}
