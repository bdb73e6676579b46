/*
 * A send-message callback: successDo receives an int size, and errorDo an int code.
 */
package com.brarilin.te.interf;

public interface WYSendMessageListener {
    void  successDo(int size);
    void  errorDo(int code);
}
