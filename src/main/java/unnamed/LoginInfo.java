package unnamed;

/**
 * The login that {@link SdkManager#setLoginInfo} keeps: the session token and the account id.
 */
public class LoginInfo {
    private final String token;
    private final long id;

    public LoginInfo(String token, long id) {
        this.token = token;
        this.id = id;
    }

    public String getToken() {
        return token;
    }
}
