/*
 * Shows a package-purchase page. The path in the bundle's VALUE extra is formatted into
 * APIConfig.API_URL, with HttpCore's default parameters as its query. On every resume, including
 * the first one after onCreate, the keyboard is hidden and the page's addPay script is passed to
 * reloadUrl.
 */
package com.brarilin.te.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;

import java.util.Map;

public class BuyPackageActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);
		String urlParams = "";
		initWebView();
		Map<String, String> param = HttpCore.getDefaultParam(this);
		for (Map.Entry<String, String> entry : param.entrySet()) {
			String value = entry.getValue();
			urlParams = urlParams + entry.getKey() + "=" + value + "&";
		}

		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
		String value = bundle.getString(APIConfig.Constant.VALUE);
		// The query is joined with '?' whatever the path holds, and urlParams keeps its trailing
		// '&'.
		loadUrl(String.format(APIConfig.API_URL, value) + "?" + urlParams);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The window token comes from the base class's mTitle view, so that view must exist by the
		// time onResume runs.
		imm.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);

	}

	@Override
	protected void onResume() {
		super.onResume();
		hideKeyboard();
		reloadUrl("javascript:addPay()");
	}
}
