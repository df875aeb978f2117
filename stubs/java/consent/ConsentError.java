// Stand-in for the consent SDK's form error (the SDK is not served here).
package consent;

public class ConsentError {
    private final int code;
    private final String message;

    public ConsentError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
