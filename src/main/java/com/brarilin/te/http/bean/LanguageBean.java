/*
 * Serializable pair of a language ID and its display name, both strings.
 */
package com.brarilin.te.http.bean;

import java.io.Serializable;

public class LanguageBean implements Serializable {
    //语种ID
    public String langId;
    //语种名称
    public String langName;
}
