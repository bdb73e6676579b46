/*
 * Four public string fields with no logic; isCurrent is text, not a boolean.
 */
package com.brarilin.te.http.bean;

public class AvailableSetBean {
    public String data;
    public String name;
    public String type;
    public String isCurrent;
}
