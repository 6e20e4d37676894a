/*
 * Holds a single public dialog type key string for the privacy protocol.
 */
package app.dialog;

public class DialogTypes {
    public static String PRIVACY_PROTOCOL_TYPE= "DIALOG_TYPE_PRIVACY_PROTOCOL";
}
