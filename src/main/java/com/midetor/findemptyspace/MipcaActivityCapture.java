package com.midetor.findemptyspace;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenletro.app.zxing.decode.CaptureActivityHandler;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Scans a QR code with the camera. Preview frames go to the decode thread; the first code found
 * closes the screen with result 1001 and its text in the "result" extra.
 */
public class MipcaActivityCapture extends BaseShareActivity implements View.OnClickListener, SurfaceHolder.Callback, ResultPointCallback {

	Camera camera = null;
	private CaptureActivityHandler handler = null;
	private SurfaceView previewView = null;
	/**
	 * True while the preview surface exists. surfaceCreated sets it and surfaceDestroyed clears
	 * it.
	 */
	private boolean hasSurface = false;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_capture);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		super.hideRightButton();
		super.setTitleResource(R.string.title_bar_capture);
		previewView = (SurfaceView) findView(R.id.preview_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = previewView.getHolder();
		// The camera can show its preview only once the surface exists.
		if (hasSurface) {
			initCamera(holder);
		} else {
			// Without a surface, surfaceCreated opens the camera once the surface is ready.
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped before the camera is released, because it was built on that
		// camera. onResume opens both again.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			camera = Camera.open();
			camera.setPreviewDisplay(holder);
		} catch (Exception e) {
			// The camera is missing or in use by another app.
			showMessage("无法打开摄像头！");
			finishWithResult(RESULT_CANCELED);
			return;
		}
		// Reached only when open and setPreviewDisplay both succeeded. The handler then decodes
		// the running preview.
		camera.startPreview();
		handler = new CaptureActivityHandler(this, camera);
	}

	/**
	 * Null until the camera runs, and again after onPause.
	 */
	public final Handler getHandler() {
		return handler;
	}

	/* 扫描成功，把二维码的内容返回给调用者 */
	public final void handleDecode(Result result) {
		Intent intent = new Intent();
		intent.putExtra("result", result.getText());
		// Result 1001 tells the caller the "result" extra holds the decoded text.
		setResult(1001, intent);
		finish();
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		// No viewfinder marks the points found on the way.
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated callback from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnForTitleBarLeft) {
			super.finishWithResult(RESULT_CANCELED);
		}
	}
}
