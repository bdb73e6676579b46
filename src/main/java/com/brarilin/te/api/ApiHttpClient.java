package com.brarilin.te.api;

import android.content.Context;
import android.os.Looper;

import com.brarilin.te.AppManager;
import com.brarilin.te.constant.APIConfig;
import com.brarilin.te.util.TLog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * Posts to the server (APIConfig.API_URL with the path) and answers on the main thread. Each
 * request is tied to the screen on top when it was made, so cancelAll(screen) drops it.
 */
public class ApiHttpClient {

    private static AsyncHttpClient client = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
                HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            // The client's one HttpContext holds each request's connection; requests running at the
            // same time would read another's, already released, so each gets its own child context.
            return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
                    responseHandler, context);
        }
    };

    static {
        client.setTimeout(15 * 1000);
        client.setMaxRetriesAndTimeout(0, 1000);
    }

    public interface HttpcallBack {
        void OnSuccess(int statusCode, String result);

        void onFailure(int statusCode, String msg);
    }

    /**
     * Signs the map (HttpCore.getRequestParams) and posts it.
     */
    public static void getData(String path, Map<String, String> signMap, HttpcallBack callBack) {
        getData(path, HttpCore.getRequestParams(signMap), callBack);
    }

    public static void getData(String path, RequestParams params, final HttpcallBack callBack) {
        String url = String.format(APIConfig.API_URL, path);
        TLog.log("POST " + url);
        client.post(AppManager.getAppManager().currentActivity(), url, params,
                new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        if (callBack != null) {
                            callBack.OnSuccess(statusCode, toText(responseBody));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        if (callBack != null) {
                            callBack.onFailure(statusCode, error != null ? error.toString() : toText(responseBody));
                        }
                    }
                });
    }

    /**
     * GETs a full address as it is.
     */
    public static void getDirect(String url, AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }

    /**
     * Drops the requests made while that screen was on top.
     */
    public static void cancelAll(Context context) {
        client.cancelRequests(context, true);
    }

    private static String toText(byte[] body) {
        if (body == null) {
            return "";
        }
        try {
            return new String(body, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return new String(body);
        }
    }
}
