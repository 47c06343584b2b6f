package com.quadefen.multipro.data;

/**
 * The envelope of every RestApiService response: code 0 is success, msg is the server's text.
 */
public class RemoteDataWrapper<T> {
    public int code;
    public String msg;
    public T data;

    public boolean isSuccess() {
        return code == 0;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorStr() {
        return msg;
    }
}
