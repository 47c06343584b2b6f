/*
 * Holds an int code, a data string and a msg string, with no logic.
 */
package com.quadefen.multipro.mine.entity;

public class errorBean {
    public int code;
    public String data;
    public String msg;
}
