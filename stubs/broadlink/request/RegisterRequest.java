/* Stand-in for the Broadlink IoT SDK's registration parameter (the SDK class renamed into package request): account,
 * password or code, country code, and the rest as the caller gives them. */
package request;

public class RegisterRequest {
    public final String account;
    public final String secret;
    public final String countryCode;
    public final String extra;
    public final String nickname;

    public RegisterRequest(String account, String secret, String countryCode, String extra, String nickname) {
        this.account = account;
        this.secret = secret;
        this.countryCode = countryCode;
        this.extra = extra;
        this.nickname = nickname;
    }

    public RegisterRequest(String account, String secret, String countryCode, String extra) {
        this(account, secret, countryCode, extra, null);
    }
}
