package com.quadefen.multipro.data;

/**
 * A response whose code is not success, carrying the server's code and text.
 */
public class RemoteDataException extends Exception {
    private final int errorCode;

    public RemoteDataException(int errorCode, String errorStr) {
        super(errorStr);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
