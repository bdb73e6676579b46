/*
 * A hang-up callback: the success method receives a Void, and errorDo carries no details.
 */
package com.brarilin.te.interf;

public interface WYHangupCallListener {
    void  successDo(Void aVoid );
    void  errorDo();
}
