/*
 * Carries a message and an integer error code describing an aborted payment.
 */
package com.quadefen.multipro.data.event;

/**
 * @类名: PayAbortEvent.java
 */
public class PayAbortEvent {
    public String msg;
    public int code;//错误码
    public PayAbortEvent(String msg,int code){
        this.msg=msg;
        this.code=code;
    }
    public PayAbortEvent(){

    }

}
