/*
 * Loads a web page whose address comes from the launching bundle, with HttpCore's default
 * parameters appended as a query string. The title-bar back row and the back key close it only for
 * two known values.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.widget.RippleView;

import java.util.Map;

public class ShowWebViewActivity extends BaseWebViewActivity {
    ImageView imageView;
    String value;
    String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_webview_layout);
        String urlParams = "";
        initWebView();
        Map<String, String> params = HttpCore.getDefaultParam(this);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Builds "key=value&" for every default parameter, so {a=1} gives "a=1&" and the
            // trailing '&' stays part of the address.
            urlParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
        value = bundle.getString(APIConfig.Constant.VALUE);
        flag = bundle.getString(APIConfig.Constant.FLAG);
        // VALUE must be non-null. A value containing "http" is taken as a full address; anything
        // else, such as SERVICETERMS from the settings screen, is formatted into APIConfig.API_URL
        // followed by '?'.
        if (value.contains("http")) {
            if (TextUtils.isEmpty(flag)) {
                loadUrl(value + "&" + urlParams);
            } else {
                loadUrl(value + "&" + urlParams);
            }
        } else {
            loadUrl(String.format(APIConfig.API_URL, value) + "?" + urlParams);
        }
        mBackView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // The back row closes the page only for SERVICETERMS or CHARGE_DETAIL; for any
                // other value a tap does nothing.
                if (APIConfig.Constant.SERVICETERMS.equals(value)) {
                    finish();
                } else if (APIConfig.Constant.CHARGE_DETAIL.equals(value)) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key follows the same rule as the back row
        // and does nothing for other values.
        if (APIConfig.Constant.SERVICETERMS.equals(value)) {
            finish();
        } else if (APIConfig.Constant.CHARGE_DETAIL.equals(value)) {
            finish();
        }
    }
}
