/*
 * A single no-argument callback that carries no message content.
 */
package com.brarilin.te.interf;

public interface WYIncomingMessegeListener {
    void  acceptMessage();
}
