/*
 * Loads one fixed external web page, with no parameters or extras, into the base class's WebView
 * once initWebView has prepared it.
 */
package com.brarilin.te.ui;

import android.os.Bundle;

import com.brarilin.te.R;
import com.brarilin.te.base.BaseWebViewActivity;

public class CommonWebViewActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);

		initWebView();
		loadUrl("https://hao.360.cn/?src=bm");
	}
}
