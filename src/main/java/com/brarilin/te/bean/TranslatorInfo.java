/*
 * Serializable pair of an image and a display name. Both fields start as empty strings, but the
 * constructor overwrites them with its arguments, nulls included.
 */
package com.brarilin.te.bean;

import java.io.Serializable;

public class TranslatorInfo implements Serializable{
    private String userName = "";
    private String image = "";

    public TranslatorInfo(String image, String nickName) {
        this.image = image;
        this.userName = nickName;
    }

    /**
     * The nickName accessors read and write the userName field, and toString labels that field
     * nickName.
     */
    public String getNickName() {
        return userName;
    }

    public void setNickName(String nickName) {
        this.userName = nickName;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "TranslatorInfo{" +
                "nickName='" + userName + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
