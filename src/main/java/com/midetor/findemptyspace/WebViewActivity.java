/*
 * Shows the page named by the intent's url extra in a WebView, titled with its title extra. The
 * left title button finishes the screen without setting a result.
 */
package com.midetor.findemptyspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

public class WebViewActivity extends BaseShareActivity implements View.OnClickListener{
	
	private WebView webView = null;

	@Override
	final void initViews() {
		setContentView(R.layout.activity_web_view);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setLeftClickListener(this);
		super.setLeftButtonBackground(R.drawable.btn_back);
		// The right button's background is set here but the button is hidden at the end of
		// onCreate.
		super.setRightButtonBackground(android.R.drawable.progress_horizontal);
		webView = (WebView)findView(R.id.webView);
		Intent intent = this.getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		super.setTitleText(title);
		webView.loadUrl(url);
		
		// 不显示右侧按钮
		super.hideRightButton();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btnForTitleBarLeft:
			finish();
			break;
		}
	}

}
