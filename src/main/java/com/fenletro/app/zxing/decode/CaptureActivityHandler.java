/*
 * Drives a one-frame-at-a-time scan loop between the camera, a background decode thread and the
 * capture screen. The constructor starts the decode thread and requests a single preview frame.
 * onPreviewFrame forwards that frame's bytes and preview size to the decode thread, which answers
 * on this handler with decode_succeeded or decode_failed. A failure requests the next frame only
 * while the state is still PREVIEW, so a success or quitSynchronously ends the loop.
 */
package com.fenletro.app.zxing.decode;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

import com.google.zxing.Result;
import com.midetor.findemptyspace.MipcaActivityCapture;
import com.midetor.findemptyspace.R;

/**
 * Runs the scan on the UI thread: asks the camera for one preview frame at a time, hands it to
 * the decode thread, and gives a decoded result to the capture screen.
 */
public final class CaptureActivityHandler extends Handler implements Camera.PreviewCallback {

	private final MipcaActivityCapture activity;
	private final DecodeThread decodeThread;
	private final Camera camera;
	private DecodeState state;

	public CaptureActivityHandler(MipcaActivityCapture activity, Camera camera) {
		this.activity = activity;
		this.camera = camera;
		decodeThread = new DecodeThread(activity, activity);
		decodeThread.start();
		state = DecodeState.PREVIEW;
		// A one-shot callback delivers exactly one frame per request, so a new frame is asked for
		// only after the previous one has been decoded.
		camera.setOneShotPreviewCallback(this);
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case R.id.decode_succeeded:
			state = DecodeState.SUCCESS;
			activity.handleDecode((Result) message.obj);
			break;
		case R.id.decode_failed:
			// 这一帧没有二维码，预览中就再取一帧
			if (state == DecodeState.PREVIEW) {
				camera.setOneShotPreviewCallback(this);
			}
			break;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		decodeThread.getHandler().obtainMessage(R.id.decode, size.width, size.height, data).sendToTarget();
	}

	public void quitSynchronously() {
		state = DecodeState.DONE;
		camera.setOneShotPreviewCallback(null);
		camera.stopPreview();
		// The quit message is queued behind any pending decode message, and join waits for the
		// decode thread's looper to stop, so the removeMessages calls below run after its last
		// reply.
		Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
		try {
			decodeThread.join();
		} catch (InterruptedException e) {
		}
		// 丢掉退出前已经发出的解码结果
		removeMessages(R.id.decode_succeeded);
		removeMessages(R.id.decode_failed);
	}
}
