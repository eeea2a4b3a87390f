package unnamed;

/**
 * The end of a sign-in: ret 0 for success, else its code, with the tips to show.
 */
public class LoginEventResult {
    public int ret;
    public String tips;

    /** The result code under the name the mail-plugin callers read. */
    public int getCode() {
        return ret;
    }

    /** The tips under the name the mail-plugin callers read. */
    public String getMessage() {
        return tips;
    }

    @Override
    public String toString() {
        return "LoginEventResult(ret=" + ret + ", tips=" + tips + ")";
    }
}
