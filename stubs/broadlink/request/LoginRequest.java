/* Stand-in for the Broadlink IoT SDK's login parameter (the SDK class renamed into package request): account name and
 * password. */
package request;

public class LoginRequest {
    public final String name;
    public final String password;

    public LoginRequest(String name, String password) {
        this.name = name;
        this.password = password;
    }
}
