/*
 * Shows a web page in an overlay that closes on a tap on its close icon or its parent layout,
 * while the back key is ignored. It builds a query string from HttpCore's default parameters and
 * appends it either to the full address passed in the bundle or to an API address formatted from
 * the passed value. The launching intent must carry a BUNDLE extra holding a VALUE string.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;

import java.util.Map;

public class ShowAddWebViewActivity extends BaseWebViewActivity {
    String value;
    ImageView close;
    RelativeLayout showAddParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showadd);
        String urlParams = "";
        initWebView();
        showAddParent = (RelativeLayout) findViewById(R.id.showadd_parent);
        close = (ImageView) findViewById(R.id.showadd_imageView);
        common_title_bar_parent.setVisibility(View.GONE);
        Map<String, String> params = HttpCore.getDefaultParam(this);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each pair is followed by '&', so {a=1, b=2} gives "a=1&b=2&" with a trailing
            // separator, and an empty map leaves the string empty.
            urlParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
        value = bundle.getString(APIConfig.Constant.VALUE);
        String flag = bundle.getString(APIConfig.Constant.FLAG);
        // A VALUE containing "http" is used as a full address with the parameters after an '&';
        // any other VALUE fills APIConfig.API_URL and the parameters follow a '?'.
        if (value.contains("http")) {
            if (TextUtils.isEmpty(flag)) {
                loadUrl(value + "&" + urlParams);
            } else {
                loadUrl(value + "&" + urlParams);
            }
        } else {
            loadUrl(String.format(APIConfig.API_URL, value) + "?" + urlParams);
        }

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        showAddParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Left empty so the back key never closes this screen; only the close icon or a tap on the
     * parent layout does.
     */
    @Override
    public void onBackPressed() {

    }
}
