/*
 * A request callback: successDo receives the response text and status code, and errorDo signals
 * failure.
 */
package com.brarilin.te.interf;

/**
 * 方法接口回调
 */
public interface ApiClientListener {
    void successDo(String result, int statusCode);

    void errorDo();
}
