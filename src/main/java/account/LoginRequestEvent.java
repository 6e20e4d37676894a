package account;

/**
 * Posted when the passport SDK has no session but a BDUSS is still stored: asks for a new login.
 */
public class LoginRequestEvent {
    public final String source;

    public LoginRequestEvent(String source) {
        this.source = source;
    }
}
