/*
 * Runs barcode decoding on its own looper thread. The constructor puts the formats to try (nine
 * one-dimensional, QR and Data Matrix) and the result point callback into a hints table. run then
 * creates a DecodeHandler bound to this thread, and getHandler lets other threads wait for it.
 * start must be called before getHandler, because only run releases the latch.
 */
package com.fenletro.app.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;
import com.midetor.findemptyspace.MipcaActivityCapture;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

final class DecodeThread extends Thread 
{
	// 扫描  
    private final MipcaActivityCapture activity;  
    private final Hashtable hints;
    private Handler handler;  
    private final CountDownLatch latch;  
  
    DecodeThread(MipcaActivityCapture activity, ResultPointCallback resultPointCallback) {  
  
        this.activity = activity;  
        latch = new CountDownLatch(1);  
  
        hints = new Hashtable(3);  
  
        Vector decodeFormats = new Vector();  
        decodeFormats.addAll(DecodeFormats.oneDFormats);  
        decodeFormats.addAll(DecodeFormats.qrCodeFormats);  
        decodeFormats.addAll(DecodeFormats.dataMatrixFormats);  
  
  
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);  
  
        // Hashtable rejects null values, so a null callback makes this constructor throw.
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);  
    }  
  
  
  
    // 等待解码线程创建好Handler后返回
    final Handler getHandler() {  
        try {  
            // If the wait is interrupted, the interrupt is dropped and the returned handler may
            // still be null.
            latch.await();  
        } catch (InterruptedException ie) {  
        }  
        return handler;  
    }  
  
    @Override  
    public final void run() {  
        Looper.prepare();  
        handler = new DecodeHandler(activity, hints);  
        latch.countDown();  
        Looper.loop();  
    }  
}
