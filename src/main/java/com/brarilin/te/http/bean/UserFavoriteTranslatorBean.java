/*
 * Data holder for one translator record, keeping IDs, names, language pairs, avatar and online
 * status as strings; the IDs are text even where the field comment says int.
 */
package com.brarilin.te.http.bean;

public class UserFavoriteTranslatorBean {

    public String id;

    public String translatorId; //译者id  int

    public String trueName; //译者名字

    public String translatorType; //译者类型

    public String firstLanguage; //第一语种

    public String secondLanguage; //第二语种

    public String srcLangId;  //第一语种id

    public String tarLangId; //第二语种id

    public String image; //头像

    public String trStatus; //译者在线状态   0-Offline 1-Online  2-Busy

    @Override
    public String toString() {
        // Lists all ten fields in declaration order, each wrapped in single quotes; concatenation
        // turns a null field into the text null, e.g. trueName='null'.
        return "UserFavoriteTranslatorBean{" +
                "id='" + id + '\'' +
                ", translatorId='" + translatorId + '\'' +
                ", trueName='" + trueName + '\'' +
                ", translatorType='" + translatorType + '\'' +
                ", firstLanguage='" + firstLanguage + '\'' +
                ", secondLanguage='" + secondLanguage + '\'' +
                ", srcLangId='" + srcLangId + '\'' +
                ", tarLangId='" + tarLangId + '\'' +
                ", image='" + image + '\'' +
                ", trStatus='" + trStatus + '\'' +
                '}';
    }
}
