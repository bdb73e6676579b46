/*
 * The success callback carries only a Void, so no data comes back; errorDo receives an error code
 * string.
 */
package com.brarilin.te.interf;

public interface WYAcceptTeleListener {
    void  successDo( Void aVoid );
    void  errorDo(String errorCode );
}
