/*
 * A two-method callback that reports when the dial panel's opening animation starts and when it
 * finishes.
 */
package com.brarilin.te.interf;

/**
 * 拨号面板开启动画结束消息监听
 */
public interface PhoneLayoutOpenAnimetorOnListner {
    void endAnimtor();
    void startAnimtor();
}
