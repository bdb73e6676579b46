/*
 * A single no-argument callback, fired when the dial panel's empty area is clicked.
 */
package com.brarilin.te.interf;

/**
 * 拨号面板空白区域的点击事件监听
 */
public interface PhoneLayoutEmptyOnClickListner {
    void emptyClick();
}
