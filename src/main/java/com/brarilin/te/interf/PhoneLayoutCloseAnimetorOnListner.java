/*
 * A two-method callback that reports when the dial panel's closing animation starts and when it
 * finishes.
 */
package com.brarilin.te.interf;

/**
 * 监听拨号面板退出动画执行结束后的消息
 */
public interface PhoneLayoutCloseAnimetorOnListner {
    void endAnimtor();
    void startAnimtor();
}
