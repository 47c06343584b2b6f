package com.quadefen.multipro.common.entity;

/**
 * The envelope of every HttpManager response: code, msg, flag and the payload, filled by Gson.
 */
public class JsonInfo<T> {
    private int code;
    private String msg;
    private int flag;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMessage() {
        return msg;
    }

    public int getFlag() {
        return flag;
    }

    public T getData() {
        return data;
    }
}
