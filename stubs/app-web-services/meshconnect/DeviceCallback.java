/* Stand-in for the app's mesh device callback meshconnect.DeviceCallback (package absent from the first commit): the
 * answer of a mesh device call, a result map or an error code and message. */
package meshconnect;

public interface DeviceCallback {
    void onSuccess(Object result);

    void onFail(String errCode, String errMsg);
}
