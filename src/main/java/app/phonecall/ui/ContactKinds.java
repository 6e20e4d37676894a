/*
 * String keys for contact kinds; PHONE also serves as the URI scheme of the call links that
 * PhoneCallUiHandler builds and accepts.
 */
package app.phonecall.ui;

public class ContactKinds {

    public static final String CONTACT = "contact";

    public static final String PHONE = "phone";

    public static final String SMS = "sms";

    public static final String ALERT = "alert";
}
