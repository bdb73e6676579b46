/*
 * Serializable holder of three strings whose toString prints nickName and userId but leaves out
 * image.
 */
package com.brarilin.te.http.bean;

import java.io.Serializable;

public class TestAccountBean implements Serializable{
    //昵称
    public String nickName;
    //头像
    public String image;
    //用户ID
    public String userId;

    @Override
    public String toString() {
        return "TestAccountBean{" +
                "nickName='" + nickName + '\'' +
                ", userId='" + userId + '\'' +
                '}';
    }
}
