/* Stand-in for the app's web host callback webhost.ActivityHostCallback (package absent from the first commit): a
 * screen that takes the data a page sends (sendData) itself, instead of the web fragment's own handling. */
package webhost;

public interface ActivityHostCallback {
    void sendData(String msg);
}
