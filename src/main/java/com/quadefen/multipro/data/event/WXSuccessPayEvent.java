package com.quadefen.multipro.data.event;

/**
 * @类名: WXSuccessPayEvent.java
 */
public class WXSuccessPayEvent{
    /**
     * Carries no data. Receiving the event is the whole signal.
     */
    public WXSuccessPayEvent() { }    //微信支付成功
}
