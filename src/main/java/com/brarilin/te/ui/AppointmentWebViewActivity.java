/*
 * Opens a web page for one appointment. It hides the native title bar and installs a WebViewClient
 * that keeps every link inside the same WebView. It then builds a query string from HttpCore's
 * default parameters plus the appointmentId from the launching intent's bundle, and loads the
 * appointment URL with it. initWebView must run before setWebViewClient, because mWebView is used
 * right after it. The URL is loaded last, so the client is already in place for the first page.
 */
package com.brarilin.te.ui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.util.TLog;

import java.util.Map;

public class AppointmentWebViewActivity extends BaseWebViewActivity {
	String linkedUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		 setContentView(R.layout.activity_police_new_webview);

		final ImageView common_title_iv_left = (ImageView) findViewById(R.id.common_title_iv_left);
		ImageView common_title_iv_right = (ImageView) findViewById(R.id.common_title_iv_right);
		final TextView common_title_tv_title_zh = (TextView) findViewById(R.id.common_title_tv_title_zh);
		TextView common_title_tv_title_en = (TextView) findViewById(R.id.common_title_tv_title_en);


		// The whole title bar parent is hidden here; the back listener and the title text set
		// below still act on its children.
		findViewById(R.id.common_title_bar_parent).setVisibility(View.GONE);
		common_title_iv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		common_title_iv_right.setVisibility(View.GONE);

		common_title_tv_title_en.setVisibility(View.GONE);

		initWebView();
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				super.doUpdateVisitedHistory(view, url, isReload);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The page title is shown when it has no "404" in it, and the text is cleared when
				// the title contains the no_web_show string; a title containing "404" leaves the
				// text unchanged.
				if (view != null && mTitle != null) {
					if(!view.getTitle().contains("404")) {
						if(view.getTitle().contains("404") || view.getTitle().contains(getString(R.string.no_web_show))){
							common_title_tv_title_zh.setText("");
						}else{
							common_title_tv_title_zh.setText(view.getTitle());
						}
					}
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// the default implementation cancels the load
				super.onReceivedSslError(view, handler, error);
			}
		});

		// linkedUrl is always this constant, so which join branch runs below depends only on its
		// value.
		linkedUrl = APIConfig.Url.HTTP_APPOINTMENT;
		Bundle bundle =getIntent().getBundleExtra(APIConfig.Constant.BUNDLE);

		String appointmentId = bundle.getString(ActToActExtra.APPOINTMENT_ID);
		// Each pair is appended as key=value followed by '&', so the map, which holds at least
		// appointmentId, always yields a string ending in '&'; two pairs a=1 and b=2 give a=1&b=2&
		// in the map's iteration order.
		String data = "";
		Map<String, String> param = HttpCore.getDefaultParam(this);
		param.put("appointmentId", appointmentId);
		for (Map.Entry<String, String> entry : param.entrySet()) {

			String value = entry.getValue();
			data = data + entry.getKey() + "=" + value + "&";
		}

		// Absolute URLs are used as given. Anything else is formatted into APIConfig.API_URL. The
		// query is then joined with '&' when the URL already has '?' (directly when it ends with
		// '?'), and with '?' otherwise.
		if(linkedUrl.contains("http")){

			if (linkedUrl.contains("?")) {
				if(linkedUrl.indexOf("?") == linkedUrl.length()-1){
					TLog.error("onCreate" + linkedUrl + data);
					loadUrl(linkedUrl + data);
					}else {
					TLog.error("onCreate" + linkedUrl + "&" + data);
					loadUrl(linkedUrl + "&" + data);
				}
			}else{
				TLog.error("onCreate" + linkedUrl + "?" + data);
				loadUrl(linkedUrl + "?" + data);
				}
			}else{
					if (linkedUrl.contains("?")) {
						if(linkedUrl.indexOf("?") == linkedUrl.length()-1){
							loadUrl(String.format(APIConfig.API_URL, linkedUrl) + data);
							}else {
								loadUrl(String.format(APIConfig.API_URL, linkedUrl) + "&" + data);
							}
						}else{
							loadUrl(String.format(APIConfig.API_URL, linkedUrl) + "?" + data);
					}
			}
		}

	@Override
	public void onBackPressed() {
		finish();
	}
	}
