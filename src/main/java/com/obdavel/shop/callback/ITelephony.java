/*
 * Declares two call-control operations: ending a call, which returns a boolean, and answering a
 * ringing call.
 */
package com.obdavel.shop.callback;

public interface ITelephony {
    public boolean endCall();
 
    public void answerRingingCall();
}
