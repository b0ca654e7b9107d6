/*
 * Base activity that adds a press-back-twice-to-exit rule, toast helpers callable from any thread,
 * a view lookup that returns null on error, and a shared full-size layout object. onKeyDown and
 * onBackPressed share lastBackPressTime. A back press more than 2000 ms after the last one shows a
 * hint and restarts the timer, and a press within that window leads to finishing. With exitOnBack
 * false, back presses go straight to Activity.
 */
package com.weltetro.activity;

import android.app.Activity;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * 基类
 * @category Activity Base Class
 * 
 */
public abstract class BaseActivity extends Activity {
	/**
	 * 退出标志
	 */
	private Boolean exitOnBack = true;
	/**
	 * 退出中标志
	 */
	private Boolean exiting = false;
	/**
	 * 上次按返回键的时间
	 */
	private long lastBackPressTime;
	/**
	 * Constructor
	 */
	public BaseActivity() {
		super();
	}
	
	/**
	 *按照ID查找界面元素 
	 *@param id 界面元素ID
	 *@return 找到的界面元素，出错时返回null
	 */
	public final Object findView(int id) {
		Object result = null;
		try {
			// Any exception is swallowed so the caller gets null instead, and callers must cast
			// the result.
			result = findViewById(id);
		} catch (Exception e) {
			
		}
		return result;
	}

	/**
	 * 在UI线程中显示一个Toast。
	 * 如果在不是UI线程中调用，那么这个Toast仍然会在UI线程中显示，所以你可以随意在任何线程中调用它。
	 * @param message 消息
	 * @see AppUtils 查看Toast的帮助类
	 */
	public final void showToast(String message){
		runOnUiThread(new ToastRunnable(this, message));
	}
	
	/**
	 * 在UI线程中显示一个Toast。
	 * 如果在不是UI线程中调用，那么这个Toast仍然会在UI线程中显示，所以你可以随意在任何线程中调用它。
	 * @param resId 资源ID
	 * @see AppUtils 查看Toast的帮助类
	 */
	protected final void showToastById(int resId){
		runOnUiThread(new ToastIdRunnable(this, resId));
	}
	
	/**
	 * 设置点击返回时是否需要退出程序，默认是需要
	 * @param exitOnBack 退出标志
	 */
	public final void setExitOnBack(boolean exitOnBack) {
		this.exitOnBack = exitOnBack;
	}
	
	/**
	 * 去掉标题栏，并设置是否全屏。要在setContentView之前调用。
	 * @param fullScreen 全屏标志
	 */
	protected final void setFullScreen(boolean fullScreen) {
		// requestWindowFeature fails once content has been set, which is why this must run before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (fullScreen) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	
	/**
	 * 获取通用的布局参数
	 * @return 布局参数
	 */
	public final ViewGroup.LayoutParams getLayoutParams(){
		// The same instance is returned to every caller, so changing it affects all of them.
		return layoutParams;
	}
	
	/**
	 * 通用的布局参数
	 */
	private ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	
	/**
	 * 获取退出标志
	 * @return 退出标志
	 */
	public final Boolean getExiting() {
		return exiting;
	}
	
	@Override
	public void onBackPressed() {
		if (exitOnBack) {
			// Example: a press at 0 ms shows the hint, and one at 1500 ms is within 2000 and
			// exits. A press at 2500 ms would show the hint again and reset the timer.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
	    		Toast.makeText(getApplicationContext(), "再点击一次退出", Toast.LENGTH_SHORT).show();
	    		lastBackPressTime = System.currentTimeMillis();
	    	} else {
	    		// Set before the delayed finish so that getExiting reads true during the 100 ms
	    		// delay.
	    		exiting = true;
	    		Handler handler = new Handler();
	    		handler.postDelayed(new FinishRunnable(this), 100);
	    	}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 监听按下返回按钮
	 * @param keyCode 按键代码
	 * @param event 事件对象
	 * @return 返回值
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if(exitOnBack){
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	if (System.currentTimeMillis() - lastBackPressTime > 2000) {
		    		Toast.makeText(getApplicationContext(), "再点击一次退出", Toast.LENGTH_SHORT).show();
		    		result = true;
		    		lastBackPressTime = System.currentTimeMillis();
		    	} else {
		    		// The second press goes to Activity. If it reaches onBackPressed,
		    		// lastBackPressTime was just set here, so that method takes its finishing
		    		// branch.
		    		result = super.onKeyDown(keyCode, event);
	        	}
	        } else {
	        	result = super.onKeyDown(keyCode, event);
	        }
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
    }
}
