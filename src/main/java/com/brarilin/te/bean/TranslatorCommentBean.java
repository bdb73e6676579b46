package com.brarilin.te.bean;

/**
 * One comment on the translator, from evaluate/listEvaluate (asked with indexTime).
 */
public class TranslatorCommentBean {

    private String content;
    /** Stars, a number as text. */
    private String starLevel;
    /** When it was written, shown as it comes. */
    private String createTime;
    /** The same time in milliseconds; the paging cursor. */
    private String createTimeStamp;

    public String getContent() {
        return content;
    }

    public String getStarLevel() {
        return starLevel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateTimeStamp() {
        return createTimeStamp;
    }
}
