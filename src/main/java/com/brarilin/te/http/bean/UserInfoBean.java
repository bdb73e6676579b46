/*
 * Serializable account record holding login details, profile data and language settings; every
 * field is a public string except the language ID array. image and userId default to empty strings
 * so they read as non-null on a new instance, while the rest start as null. The toString override
 * builds one readable line by hand.
 */
package com.brarilin.te.http.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    public String loginType;

    public String loginName;

    public String password;

    public String thirdPartId;

    public String nickName;

    /**
     * 译者暂时没有头像？
     */
    public String image = "";

    /**
     * Like image, this starts non-null, so a new instance returns a string here until something
     * assigns null.
     */
    public String userId = "";

    public String email;

    public String phone;

    public String userType;
    /**
     * 翻译类别
     */
    public String type;

    /**
     * 译者真实姓名
     */
    public String trueName;

    /**
     * 译者类别
     */
    public String translatorType;

    /**
     * 第一语种
     */
    public String firstLanguage;

    /**
     * 第一语种ID
     */
    public String srcLangId;

    /**
     * 第二语种
     */
    public String secondLanguage;

    /**
     * 用户设置语种id
     */
    public String[] langAbilityList;

    /**
     * 译者ID
     */
    public String translatorId;

    /**
     * Omits srcLangId, langAbilityList and translatorId, and masks the password; new fields must be
     * added here by hand.
     */
    @Override
    public String toString() {
        // Built by concatenation, so each null field shows as 'null', e.g. email='null'; password
        // shows only 'null' or '***', depending on whether it is set.
        return "UserInfoBean{" +
                "loginType='" + loginType + '\'' +
                ", loginName='" + loginName + '\'' +
                ", password='" + (password == null ? null : "***") + '\'' +
                ", thirdPartId='" + thirdPartId + '\'' +
                ", nickName='" + nickName + '\'' +
                ", image='" + image + '\'' +
                ", userId='" + userId + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", userType='" + userType + '\'' +
                ", type='" + type + '\'' +
                ", trueName='" + trueName + '\'' +
                ", translatorType='" + translatorType + '\'' +
                ", firstLanguage='" + firstLanguage + '\'' +
                ", secondLanguage='" + secondLanguage + '\'' +
                '}';
    }
}
