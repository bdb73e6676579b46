/*
 * Status fields shared by the result classes; SUCCESS and FAILURE are strings, so compare them
 * with equals.
 */
package com.brarilin.te.http.result;

public class BaseResult {
    public final static String SUCCESS = "1";
    public final static String FAILURE = "0";
    public String msg;
    public String result;
    public String code;
}
