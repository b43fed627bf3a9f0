package unnamed;

/** The end of an Alipay authorisation or payment: done, or failed with a code and a message. */
public interface LoginCallback {
    void onLoginSuccess();

    void onLoginError(int code, String message);
}
