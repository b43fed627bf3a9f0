package unnamed;

/** The end of an Alipay sign-in: the signed-in account, or why it failed. */
public interface AuthCallback {
    void onSuccess(LoginResult result);

    void onFailure(String message);
}
