/*
 * Opens the web form for rating a translator. The flowid and translatorid bundle extras are added
 * as flowId and translatorId to HttpCore's default parameters. The result is appended to a fixed
 * evaluation page path formatted into APIConfig.API_URL.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.util.TLog;

import java.util.Map;

public class CommentTranslatorWebActivity extends BaseWebViewActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_webview_layout);

		String urlParams = "";
		initWebView();
		Intent intent = getIntent();
		Bundle bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
		String flowId = bundle.getString("flowid");
		String translatorId = bundle.getString("translatorid");
		Map<String, String> param = HttpCore.getDefaultParam(this);
		param.put("flowId", flowId);
		param.put("translatorId", translatorId);

		// Builds key=value pairs, each followed by '&', so the string ends in '&'.
		for (Map.Entry<String, String> entry : param.entrySet()) {
			String value = entry.getValue();
			urlParams = urlParams + entry.getKey() + "=" + value + "&";
		}
		// The page path already carries ?r=1, so the parameters are joined with '&' rather than
		// '?', and the loaded URL keeps the trailing '&'.
		TLog.error(String.format(APIConfig.API_URL, "static/model/evaluate/userSubmit.html?r=1") + "&" + urlParams);
		loadUrl(String.format(APIConfig.API_URL, "static/model/evaluate/userSubmit.html?r=1") + "&" + urlParams);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		finish();
	}
}
