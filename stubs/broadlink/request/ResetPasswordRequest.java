/* Stand-in for the Broadlink IoT SDK's password-reset parameter (the SDK class renamed into package request): the
 * account (e-mail) and the new password. */
package request;

public class ResetPasswordRequest {
    public final String account;
    public final String password;

    public ResetPasswordRequest(String account, String password) {
        this.account = account;
        this.password = password;
    }
}
