/*
 * Runs on the decode thread and turns one camera preview frame into a barcode result. A decode
 * message carries the frame bytes, with the width in arg1 and the height in arg2. The frame's
 * luminance is binarized and passed to a MultiFormatReader set up with the given hints. The
 * outcome goes back to the capture screen's handler as decode_succeeded, carrying the Result, or
 * as decode_failed. A quit message stops this thread's looper.
 */
package com.fenletro.app.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.midetor.findemptyspace.MipcaActivityCapture;
import com.midetor.findemptyspace.R;

import java.util.Hashtable;

/**
 * The decode thread's handler: decodes one preview frame and tells the capture screen's handler
 * whether a code was found.
 */
final class DecodeHandler extends Handler {

	private final MipcaActivityCapture activity;
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(MipcaActivityCapture activity, Hashtable hints) {
		multiFormatReader = new MultiFormatReader();
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode:
			decode((byte[]) message.obj, message.arg1, message.arg2);
			break;
		case R.id.quit:
			Looper.myLooper().quit();
			break;
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// 预览帧是YUV格式（NV21），前width*height个字节就是亮度
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0,
				width, height, false);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
		} finally {
			// reset runs in finally, on success and on ReaderException alike, so the reader starts
			// each frame afresh.
			multiFormatReader.reset();
		}

		if (rawResult != null) {
			Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult).sendToTarget();
		} else {
			Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
		}
	}
}
