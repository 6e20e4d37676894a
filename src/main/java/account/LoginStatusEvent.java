package account;

/**
 * Posted when the passport SDK reports a login while the user info is being reloaded.
 */
public class LoginStatusEvent {
}
