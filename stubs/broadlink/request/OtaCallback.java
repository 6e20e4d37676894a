/* Stand-in for the Broadlink IoT SDK's verification-code parameter (the SDK class renamed into package request): the
 * phone, the code sent to it and the new password. */
package request;

public class OtaCallback {
    public final String phone;
    public final String code;
    public final String password;

    public OtaCallback(String phone, String code, String password) {
        this.phone = phone;
        this.code = code;
        this.password = password;
    }
}
