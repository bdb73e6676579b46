/*
 * Shows a web page inside a dialog that has a title bar, a loading panel and an error panel, and
 * lets the page report a submitted form. The constructor inflates dialoge_table, wires the close
 * and refresh icons, and sets up the MyWebView with JavaScript, storage, geolocation and a script
 * bridge. Callers then set the chat account and flow id and call loadUrl. The WebView callbacks
 * update the title and switch the loading, error and page views, using loadingFail as shared state
 * that loadUrl and reloadUrl reset. The baseUrl from the last loadUrl is the origin against which
 * geolocation prompts and bridge calls are checked.
 */
package com.brarilin.te.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarilin.te.R;
import com.brarilin.te.core.WYIMManager;
import com.brarilin.te.util.TLog;
import com.brarilin.te.widget.MyWebView;

/**
 * The dialog is reused across hides: the close icon calls hide(), not dismiss(), so the WebView
 * and its page stay alive for the next show().
 */
@SuppressLint({"Registered", "JavascriptInterface"})
public class TableDialog extends Dialog {

    // MyWebView exposes a progressbar field that onProgressChanged drives. That field may be null,
    // hence the checks before each use.
    private MyWebView dialogTableMwb;//h5单元契合的dialog
    private View dialogView;
    /*网页h5 加载失败*/
    private LinearLayout commonLlLoadingError;
    // The title bar text, replaced by the page title when a page finishes without error.
    private TextView commonTitleTvTitleZh;
    /*开始时 刷新进度条*/
    private LinearLayout
            commonWebviewLinearlayout;
    /*是否加载失败*/
    private boolean
            loadingFail;
    /*刷新链接*/
    private String baseUrl;
    /*当前正在显示的页面地址*/
    private volatile String currentPageUrl;
    /*接受方聊天账户 信息*/
    private String sendToAccount;
    /*需要刷新的单元契合id*/
    private String flowId;
    /*蒙层 点击关闭 或者刷新然后所以的监听*/
    private CloseAndRefeshClickLinstener mCloseAndRefeshClickLinstener;
    private TableDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private TableDialog(Context context, int theme) {
        super(context, theme);
    }


    // The dialog cannot be closed by the back key or an outside tap, so the close icon is the only
    // way to leave it.
    public TableDialog(Context context) {
        super(context, R.style.tableDialog);
        dialogView = View.inflate(context, R.layout.dialoge_table, null);
        setContentView(dialogView);
        iniView();
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /*初始化h5页面*/
    private void iniView() {
        ImageView commonTitleIvLeft = (ImageView) dialogView.findViewById(R.id.common_title_iv_left);
        ImageView commonTitleIvRight = (ImageView) dialogView.findViewById(R.id.common_title_iv_right);
        commonTitleTvTitleZh = (TextView) dialogView.findViewById(R.id.common_title_tv_title_zh);
        TextView commonTitleTvTitleEn = (TextView) dialogView.findViewById(R.id.common_title_tv_title_en);
        // Hides first, then tells the listener, which may be unset.
        commonTitleIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
                if(mCloseAndRefeshClickLinstener!=null){
                    mCloseAndRefeshClickLinstener.clickClose();
                }
            }
        });

        // Reloads baseUrl rather than the page currently shown, then notifies the listener.
        commonTitleIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadUrl();
                if(mCloseAndRefeshClickLinstener!=null){
                    mCloseAndRefeshClickLinstener.clickRefesh();
                }
            }
        });
        commonTitleTvTitleEn.setVisibility(View.GONE);
        commonLlLoadingError = (LinearLayout) dialogView.findViewById(R.id.common_ll_loading_error);
        commonWebviewLinearlayout = (LinearLayout)dialogView.findViewById(R.id.common_webview_linearlayout);
        dialogTableMwb  = (MyWebView)dialogView.findViewById(R.id.common_mwb);
            // Must run after dialogTableMwb is assigned above, since initWebView configures that
            // view.
            initWebView();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        //设置支持Javascript,如果不设置这个，其它的就没用了
        dialogTableMwb.getSettings().setJavaScriptEnabled(true);//这个是启用JavaScript应用程序
        //设置JavaScriptCanOpenWindowsAutomatically属性,如果是true的话,Javascript可以自动打开新窗口
        dialogTableMwb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // The page is drawn with a software layer instead of hardware acceleration.
        dialogTableMwb.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

        //表示依赖于系统中安装的那些，用于支持缩放
        dialogTableMwb.getSettings().setBuiltInZoomControls(true);
        //开启 database storage API 功能
        dialogTableMwb.getSettings().setDatabaseEnabled(true);

        // Geolocation data goes under the app's private database directory. The settings that
        // follow also enable DOM storage and register this dialog as the adf bridge, whose
        // @JavascriptInterface methods page scripts can call.
        String dir = getContext().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        //设置地理定位数据库路径
        dialogTableMwb.getSettings().setGeolocationDatabasePath(dir);
        //启用地理定位
        dialogTableMwb.getSettings().setGeolocationEnabled(true);
        //开启 DOM storage API 功能
        dialogTableMwb.getSettings().setDomStorageEnabled(true);
        //支持通过JS打开新窗口
        dialogTableMwb.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //注册 js交互对象
        dialogTableMwb.addJavascriptInterface(this, "adf");
        //WebViewClient主要帮助WebView处理各种通知、请求事件的
        dialogTableMwb.setWebViewClient(new WebViewClient() {
            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
            }

            // Every link the page follows is loaded inside this same WebView; returning true tells
            // WebView the navigation is handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadingFail) {//不是加载失败
                    // A title is shown only if it is non-empty and contains neither "404" nor "/".
                    // A title such as "host/path" is skipped, and the previous text stays.
                    if (view != null && !TextUtils.isEmpty(view.getTitle()) && !view.getTitle().contains("404")
                            &&!view.getTitle().contains("/")) {
                        commonTitleTvTitleZh.setText(view.getTitle());
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each page as it starts loading. The field is volatile because
                // needSendTips reads it from the JavaScript bridge thread, not the UI thread.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Shows the error panel and hides the page and loading views. loadingFail then
                // stops onProgressChanged and onPageFinished from undoing this until loadUrl or
                // reloadUrl resets it.
                loadingFail = true;
                commonLlLoadingError.setVisibility(View.VISIBLE);
                dialogTableMwb.setVisibility(View.GONE);
                commonWebviewLinearlayout.setVisibility(View.GONE);
            }
        });

        dialogTableMwb.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String titleStr) {
                super.onReceivedTitle(view, titleStr);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Location is granted only to a page with the same host and scheme as baseUrl, and
                // the grant is not retained.
                callback.invoke(origin, isFromBaseOrigin(origin), false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the progress bar and loading panel are hidden. Below 100, for example at
                // 40, the bar is shown and set to 40, the error panel is hidden, and the page and
                // loading panel are shown again.
                super.onProgressChanged(view, newProgress);
                if (!loadingFail) {//不是加载失败
                    if (newProgress == 100) {
                        if (dialogTableMwb != null) {
                            if (dialogTableMwb.progressbar != null) {
                                dialogTableMwb.progressbar.setVisibility(View.GONE);
                            }
                            commonWebviewLinearlayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (dialogTableMwb != null && dialogTableMwb.progressbar != null) {
                            if (dialogTableMwb.progressbar.getVisibility() == View.GONE) {
                                dialogTableMwb.progressbar.setVisibility(View.VISIBLE);
                            }
                            //通知进度条更新
                            dialogTableMwb.progressbar.setProgress(newProgress);
                            if (commonLlLoadingError.getVisibility() == View.VISIBLE) {
                                commonLlLoadingError.setVisibility(View.GONE);
                            }
                            if (dialogTableMwb.getVisibility() == View.GONE) {
                                dialogTableMwb.setVisibility(View.VISIBLE);
                            }
                            if (commonWebviewLinearlayout.getVisibility() == View.GONE) {
                                commonWebviewLinearlayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        });
    }
    //传递打开的网页地址
    public void loadUrl(String currentUrl) {
        TLog.error("loadUrl" + currentUrl);
        // Cleared before loading, so the callbacks for this load update the views even after an
        // earlier error.
        loadingFail = false;//设置好默认为加载成功

        dialogTableMwb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置加载模式
        // The cache is cleared and app cache turned off on each call, so every loadUrl fetches the
        // page again.
        dialogTableMwb.clearCache(true);//清除缓存
        dialogTableMwb.getSettings().setAppCacheEnabled(false);//取消应用缓存
        dialogTableMwb.loadUrl(currentUrl);//加载页面URL
        // Stored as the reload target and the origin checked by isFromBaseOrigin.
        baseUrl = currentUrl;
    }
    /*重新加载页面*/
    public void reloadUrl() {
        // Reloads the URL from the last loadUrl and clears the error flag so that progress
        // callbacks show the page again.
        loadingFail = false;
        dialogTableMwb.loadUrl(baseUrl);//重新加载
    }
 /*点击h5按钮跳转*/
    @JavascriptInterface
    public void gotOtherActivity(String name) {
    }
    //点击h5 区域监听
    @JavascriptInterface
    public void finishCurrentActivity() {
    }
    // The flow id and chat account are passed as they stand to sendFormRefresh in needSendTips, so
    // both should be set before the page calls it.
    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }
    /*设置聊天账户*/
    public void setSendToAccount(String sendToAccount) {
        this.sendToAccount = sendToAccount;
    }
    @JavascriptInterface
    public void needSendTips() {//提交表格后告知对方
        // Runs on the JavaScript bridge thread and acts only when the current page shares the host
        // and scheme of baseUrl. It then calls WYIMManager's sendFormRefresh with the account and
        // flow id, and queues a reload of baseUrl on the UI thread.
        if (!isFromBaseOrigin(currentPageUrl)) {
            return;
        }
        //保存成功，需要告知信息,刷新h5界面
        WYIMManager.getInstance().sendFormRefresh(sendToAccount,flowId);
        // The WebView may only be driven from the UI thread.
        dialogTableMwb.post(new Runnable() {
            @Override
            public void run() {
                reloadUrl();
            }
        });
    }

    /*判断地址是否与打开的网页同源*/
    private boolean isFromBaseOrigin(String url) {
        // baseUrl is copied to a local so that both checks read the same value. A null or empty
        // URL on either side gives false.
        String base = baseUrl;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(base)) {
            return false;
        }
        Uri pageUri = Uri.parse(url);
        Uri baseUri = Uri.parse(base);
        // Host and scheme are compared without regard to case; ports and paths are not compared.
        // So an https base and an http page on the same host give false, while the same scheme and
        // host in a different case give true.
        return baseUri.getHost() != null
                && baseUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && baseUri.getScheme() != null
                && baseUri.getScheme().equalsIgnoreCase(pageUri.getScheme());
    }
    public void setCloseAndRefeshClickLinstener(CloseAndRefeshClickLinstener closeAndRefeshClickLinstener) {
        mCloseAndRefeshClickLinstener = closeAndRefeshClickLinstener;
    }
    // clickClose fires after the dialog is hidden, and clickRefesh after the reload has started.
    public interface CloseAndRefeshClickLinstener {
        void clickClose();
        void clickRefesh();
    }

}
