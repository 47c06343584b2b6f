package core.sdk.base.error;

/**
 * Error handed to the ad listeners: a code (0 when none is given) and a message.
 */
public class AdError2 {
    private int code;
    private String message;

    public AdError2(String message) {
        this(0, message);
    }

    public AdError2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message='" + message + "'}";
    }
}
