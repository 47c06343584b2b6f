/*
 * Pairs an integer status code with a message text.
 */
package com.quadefen.multipro.common.entity;

public class StatusBean {
    public int status;
    public String message;
}
