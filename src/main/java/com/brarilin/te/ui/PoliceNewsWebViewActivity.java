/*
 * Opens a news page in the base web view and appends the app's default request parameters as a
 * query string. The link comes from the intent bundle. A link containing "http" is loaded as it
 * stands, and any other link is formatted into APIConfig.API_URL first.
 */
package com.brarilin.te.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.util.TLog;

import java.util.Map;

public class PoliceNewsWebViewActivity extends BaseWebViewActivity {
    String linkedUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_police_new_webview);
        ImageView common_title_iv_left = (ImageView) findViewById(R.id.common_title_iv_left);
        ImageView common_title_iv_right = (ImageView) findViewById(R.id.common_title_iv_right);
        TextView common_title_tv_title_zh = (TextView) findViewById(R.id.common_title_tv_title_zh);
        TextView common_title_tv_title_en = (TextView) findViewById(R.id.common_title_tv_title_en);
        View common_title_bar_parent = findViewById(R.id.common_title_bar_parent);
        common_title_bar_parent.setVisibility(View.GONE);
        common_title_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        common_title_iv_right.setVisibility(View.GONE);
        common_title_tv_title_zh.setText(R.string.news_content_zh);
        common_title_tv_title_en.setText(R.string.news_content_en);
        // initWebView runs before any loadUrl call below.
        initWebView();
        // 加载H5页面
        linkedUrl = getIntent().getBundleExtra(APIConfig.Constant.BUNDLE).getString(APIConfig.Constant.VALUE);
        Map<String, String> defaultParam = HttpCore.getDefaultParam(this);
        String urlParams = "";
        // Each pair is written as "key=value&", so a map with one pair a=1 yields "a=1&", trailing
        // separator included.
        for (Map.Entry<String, String> entry : defaultParam.entrySet()) {
            urlParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        // contains matches "http" anywhere in the link, so both http and https links, and any link
        // with that text inside, skip the API prefix.
        if (linkedUrl.contains("http")) {
            // When a query already exists the parameters are joined with "&" (directly after a
            // trailing "?"), otherwise with "?".
            // E.g. "p?id=1" becomes "p?id=1&a=1&".
            if (linkedUrl.contains("?")) {
                if (linkedUrl.indexOf("?") == linkedUrl.length() - 1) {
                    TLog.error("onCreate" +  linkedUrl + urlParams);
                    loadUrl(linkedUrl + urlParams);

                } else {
                    TLog.error("onCreate"+ linkedUrl + "&" + urlParams);
                    loadUrl(linkedUrl + "&" + urlParams);
                }
            } else {

                TLog.error("onCreate"+ linkedUrl + "?" + urlParams);
                loadUrl(linkedUrl + "?" + urlParams);
            }
        } else {
            // Same joining rules as above, but the "?" checks look at the raw link while the
            // parameters are appended to the formatted API URL.
            if (linkedUrl.contains("?")) {
                if (linkedUrl.indexOf("?") == linkedUrl.length() - 1) {
                    loadUrl(String.format(APIConfig.API_URL, linkedUrl) + urlParams);
                } else {
                    loadUrl(String.format(APIConfig.API_URL, linkedUrl) + "&" + urlParams);
                }
            } else {
                loadUrl(String.format(APIConfig.API_URL, linkedUrl) + "?" + urlParams);
            }
        }
    }


    @Override
    public void onBackPressed() {
        finish();
    }

}
