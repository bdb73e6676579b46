/*
 * Plain data holder of public string fields, plus a nested inner class that carries a click URL
 * and an index.
 */
package com.brarilin.te.http.bean;

public class AdResultData {
    public AdContentData contentData;
    public String remark;
    public String content;
    public String code;

    public class AdContentData {
        public String clickURL;
        public String index;
    }
}
