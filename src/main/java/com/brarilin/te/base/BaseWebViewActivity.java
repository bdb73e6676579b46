/*
 * Hosts a WebView screen that subclasses build on. setContentView inflates the layout, binds the
 * title bar, web view, overlay and logo views, and wires the close and back buttons. initWebView
 * must run after that, because its page and progress listeners use the bound fields to update the
 * title, a progress bar and a loading overlay, and to record each page's URL. The activity is
 * exposed to page script, which can show toasts and dialogs, open login, start payment, close the
 * screen, or move to another activity when the current page's host and scheme match the server's.
 * Back walks web history before closing with RESULT_OK.
 */
package com.brarilin.te.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.api.HttpCore;
import com.brarilin.te.bean.BuyInfoBean;
import com.brarilin.te.bean.PayPalBean;
import com.brarilin.te.bean.WXBuyBean;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.dialog.DialogUtils;
import com.brarilin.te.logic.WXPayLogic;
import com.brarilin.te.ui.LoginActivity;
import com.brarilin.te.util.DensityUtils;
import com.brarilin.te.util.SystemUtil;
import com.brarilin.te.util.ToastUtil;
import com.brarilin.te.widget.MyWebView;
import com.brarilin.te.widget.RippleView;
import com.tendcloud.tenddata.TCAgent;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"Registered", "JavascriptInterface"})
public class BaseWebViewActivity extends BaseActivity {
  public  MyWebView mWebView;
  public  TextView mTitle;//title
  public  RippleView mBackView;
  public  RippleView mCloseView;
  public  LinearLayout mLinearLayout;
  public ImageView imageView;
  public RelativeLayout common_title_bar_parent;
  PayPalBean mPaypalBean;
  // Class-wide field: each wxPay call on any instance replaces it, so it holds the logic of the
  // most recent payment.
  public static WXPayLogic wxPayLogic;
  // Set as each page starts; read by the script bridge, which runs on another thread.
  private volatile String currentPageUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager
        .LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    super.onCreate(savedInstanceState);
    // The event is named after the runtime class, so each subclass reports under its own name.
    TCAgent.onEvent(BaseWebViewActivity.this, getClass().getName());
  }


  // Uses mWebView, mTitle, mCloseView and mLinearLayout bound in initView, so it must be called
  // after setContentView.
  @SuppressLint("SetJavaScriptEnabled")
  public void initWebView() {
    mWebView.getSettings().setJavaScriptEnabled(true);
    mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    mWebView.getSettings().setBuiltInZoomControls(true);
    // Page script sees this activity as the object "adf" and can call only the methods marked
    // @JavascriptInterface, which run on a background thread rather than the UI thread.
    mWebView.addJavascriptInterface(BaseWebViewActivity.this, "adf");
    mWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens inside this same WebView, and returning true tells WebView the app has
        // handled the navigation.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (view != null) {
          if (mTitle != null) {
            // A title containing "404" or the no_web_show text leaves the bar blank instead of
            // showing an error title.
            if (view.getTitle().contains("404") || view.getTitle().contains(getString(R.string.no_web_show))) {
              mTitle.setText("");
            } else {
              mTitle.setText(view.getTitle());
            }
          }
          // The close button is hidden again after every finished page.
          mCloseView.setVisibility(View.GONE);

        }
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currentPageUrl = url;
      }


      @Override
      public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
      }

      @Override
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default implementation cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
      }
    });

    mWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onReceivedTitle(WebView view, String titleStr) {
        super.onReceivedTitle(view, titleStr);

      }

      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // At 100 the progress bar and the overlay are hidden; any lower value shows the bar with
        // that value and keeps the overlay visible.
        if (newProgress == 100) {

          if (mWebView != null && mWebView
              .progressbar != null) {
            mWebView.progressbar.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.GONE);
          }

        } else {
          if (mWebView != null && mWebView
              .progressbar != null) {
            if (mWebView
                .progressbar.getVisibility() == View.GONE) {
              mWebView.progressbar
                  .setVisibility(View.VISIBLE);
            }
            mWebView.progressbar.setProgress(
                newProgress);
            mWebView.setVisibility(View.VISIBLE);
            mLinearLayout.setVisibility(View.VISIBLE);
          }
        }
        super.onProgressChanged(view, newProgress);
      }
    });
  }

  /**
   * Load url.
   *
   * @param baseUrl the base url
   */
  public void loadUrl(String baseUrl) { //loadUrl WebView显示该链接页面
    // Clearing the cache with true also deletes cached files on disk, so each loadUrl fetches the
    // page fresh; reloadUrl skips this step.
    mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
    mWebView.clearCache(true);
    mWebView.getSettings().setAppCacheEnabled(false);

    mWebView.loadUrl(baseUrl);

  }


  /**
   * Reload url.
   *
   * @param url the url to load
   */
  public void reloadUrl(String url) {
    mWebView.loadUrl(url);
  }

  @Override
     /* 重写此方法，进行加载数据 */
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // initView must come first, because initData attaches listeners to mCloseView and mBackView,
    // which stay null until initView binds them.
    initView();//初始化控件
    initData();//初始化数据
    // In a Chinese locale the logo is 75dp wide; otherwise it is 155dp wide and shows a different
    // image. Both use a 10dp left margin.
    if (SystemUtil.judgeSystemLocaleOfChinese(BaseWebViewActivity.this)) {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 75), LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, 0, 0);
      imageView.setLayoutParams(layoutParams);
      imageView.setImageResource(R.mipmap.logo);
    } else {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(this, 155), LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.setMargins(DensityUtils.dp2px(this, 10), 0, 0, 0);
      imageView.setLayoutParams(layoutParams);
      imageView.setImageResource(R.mipmap.take_easy_english);
    }
  }

  /**
   * Init data.
   */
  @Override
  public void initData() {
    mCloseView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
      @Override
      public void onComplete(RippleView rippleView) {//关闭当前Activity
        // Closing reports RESULT_OK, the same result onBackPressed gives when it runs out of web
        // history.
        setResult(RESULT_OK);
        finish();
      }
    });
    mBackView.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
      @Override
      public void onComplete(RippleView rippleView) {
        onBackPressed();
      }
    });
  }

  /**
   * Init view.
   */
  @Override
  public void initView() {
    mTitle = (TextView) findViewById(R.id.common_title_bar_title);
    mWebView = (MyWebView) findViewById(R.id.common_webview);
    mCloseView = (RippleView) findViewById(R.id.common_title_bar_close_rl);
    mBackView = (RippleView) findViewById(R.id.common_title_bar_back_rl);
    mLinearLayout = (LinearLayout) findViewById(R.id.common_webview_linearlayout);
    imageView = (ImageView)findViewById(R.id.common_webview_logo);
    common_title_bar_parent=(RelativeLayout)findViewById(R.id.common_title_bar_parent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 17: 登录界面返回
    if (requestCode == 17 && resultCode == RESULT_OK) {
      String cookieValue = "";
      Map<String, String> params = HttpCore.getDefaultParam(BaseWebViewActivity.this);
      for (Map.Entry<String, String> entry : params.entrySet()) {
        cookieValue += entry.getKey() + "=" + entry.getValue() + "&";
      }

    }
  }

  /**
   * 跳转到指定名称的Activity，并关闭当前页面. Only a page of the app's own server
   * (scheme and host of APIConfig.API_URL) may call it; other pages are ignored.
   *
   * @param AndroidActivityName Activity的完整类名
   */
  @JavascriptInterface
  public void gotOtherActivity(String AndroidActivityName) {
    Uri server = Uri.parse(APIConfig.API_URL);
    Uri page = Uri.parse(currentPageUrl == null ? "" : currentPageUrl);
    // If currentPageUrl is null, the parsed empty URI has no host, so the host test fails and the
    // call is ignored. A page on the server's host but using a different scheme is ignored as
    // well.
    if (!server.getHost().equalsIgnoreCase(page.getHost()) || !server.getScheme().equalsIgnoreCase(page.getScheme())) {
      return;
    }
    Intent intent = null;
    try {
      intent = new Intent(this, Class.forName(AndroidActivityName));
      startActivity(intent);
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    }

    // Runs even when the class name is not found, so an unknown name just closes this screen.
    finish();
  }

  @JavascriptInterface
  public void showMessage(String message) {
    ToastUtil.showMessage(message);
  }

  @JavascriptInterface
  public void showDialog(String message, String content, String sureText, String cancelText, DialogUtils.DialogOnClick listener) {

    DialogUtils.createDialogBox(this, message, content, sureText, cancelText, listener);
  }

  @JavascriptInterface
  public void gotoLogin() {
    Intent intent = new Intent(this, LoginActivity.class);
    // onActivityResult uses request code 17 to recognise the return from this login screen.
    startActivityForResult(intent, 17);
  }

  @JavascriptInterface
  public void finishCurrentActivity() {
    finish();
  }

  /**
   * 微信支付
   *
   * @param params ：支付参数
   */
  @JavascriptInterface
  public void wxPay(String params) {
    WXBuyBean bean = new WXBuyBean();
    try {
      // getString throws on a missing key. Fields read before the failure keep their values, later
      // ones stay null, and WXPayLogic still receives the bean and the raw params.
      JSONObject jsonObject = new JSONObject(params);
      bean.appid = jsonObject.getString("appid");
      bean.orderCode = jsonObject.getString("orderCode");
      bean.partnerid = jsonObject.getString("partnerid");
      bean.prepayid = jsonObject.getString("prepayid");
      bean.attach = jsonObject.getString("attach");
      bean.noncestr = jsonObject.getString("noncestr");
      bean.timestamp = jsonObject.getString("timestamp");
      bean.sign = jsonObject.getString("sign");
      bean.endURL = jsonObject.getString("endURL");
    } catch (JSONException e) {
      e.printStackTrace();
    }
    wxPayLogic = new WXPayLogic(this, bean);
    wxPayLogic.WxPay(params);
  }

  /**
   * 解析购买套餐参数
   *
   * @param params ：支付参数
   */
  @JavascriptInterface
  public void buyPackage(String params) {
    BuyInfoBean bean = new BuyInfoBean();
    try {
      JSONObject jsonObject = new JSONObject(params);
      bean.payInfo = jsonObject.getString("payInfo");
      bean.endURL = jsonObject.getString("endURL");
    } catch (JSONException e) {
      e.printStackTrace();
    }

  }


  @JavascriptInterface
  public void paypalInit(String jsonString) {
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }


  @Override
  public void onBackPressed() {
    // Back steps through page history first; the screen closes with RESULT_OK only when the
    // WebView cannot go back.
    if (mWebView.canGoBack()) {
      mWebView.goBack();
    } else {
      setResult(RESULT_OK);
      finish();
    }
  }
}
