/*
 * Shows a payment web page for a finished service in the WebView set up by the base class.
 * onCreate reads the service order from the launching bundle and appends it, with the default
 * request parameters, to the "buy/serverPay" API URL as a query string, then loads the page. Each
 * resume calls the page's addPay script and hides the soft keyboard.
 */
package com.brarilin.te.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.base.BaseWebViewActivity;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.constant.ActToActExtra;
import com.brarilin.te.http.bean.HangCallBean;
import com.brarilin.te.http.result.StartServiceResult;

import java.util.Iterator;
import java.util.Map;

/**
 * 挂机的activity,因是WebView类型需要继承 extends BaseWebViewActivity
 */

public class EndServiceWebActivity extends BaseWebViewActivity {

    private HangCallBean hangCallBean;
    private StartServiceResult.TranslatorInfo translatorInfo;


    private String flowId = "";
    private String translatorId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_webview_layout);
        initWebView();


        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra(APIConfig.Constant.BUNDLE);
        // The launching Intent must carry a bundle under APIConfig.Constant.BUNDLE with a
        // hangCallBean. Its serviceOrderId is read below.
        hangCallBean = (HangCallBean) bundle.getSerializable("hangCallBean");
        translatorInfo = (StartServiceResult.TranslatorInfo) bundle.getSerializable("translatorinfo");


        translatorId = (String) bundle.getSerializable(ActToActExtra.TRANSLATOR_ID);
        flowId = (String) bundle.getSerializable("flow_Id");

        // Fills the API URL format with the endpoint path, and the query string is appended after
        // it.
        String url = String.format(APIConfig.API_URL, "buy/serverPay");
        Map<String, String> params = HttpCore.getDefaultParam(this);
        params.put("serviceOrderId", hangCallBean.serviceOrderId);
        String urlParams = "";
        // 获得Map集合键值对
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            // Each entry is appended as key=value followed by "&", in the map's iteration order.
            // For example, {a=1, serviceOrderId=9} gives "a=1&serviceOrderId=9&", with a trailing
            // "&".
            urlParams += entry.getKey() + "=" + entry.getValue() + "&";
        }
        url = url + "?" + urlParams;
        //加载url
        loadUrl(url);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one right after onCreate, so addPay is called
        // each time the screen returns to the foreground.
        reloadUrl("javascript:addPay()");

        //隐藏键盘,影响输入框的输入
        InputMethodManager manager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // The hide request is sent only when the input method reports it is active, and it uses
        // the WebView's window token.
        if (manager.isActive()) {
            manager.hideSoftInputFromWindow(mWebView.getWindowToken(), 0); //隐藏键盘
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
