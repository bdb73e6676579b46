/*
 * Data holder whose fields, including the time, language IDs and type code, are all strings that
 * start as null.
 */
package com.brarilin.te.http.bean;

public class ChatHistoryListBean {
    public String userName;
    //用户或译者ID
    public String userId;
    //用户或译者头像
    public String image;
    public String firstLangId;
    public String secondLangId;
    //聊天的远端用户类型
    public String trType; //用户 1 译者 2
    public String lastTime;

    public String montherLangId;
}
