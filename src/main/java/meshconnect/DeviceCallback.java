package meshconnect;

/** The answer of a mesh device call: a result map, or an error code and message. */
public interface DeviceCallback {
    void onSuccess(Object result);

    void onFail(String errCode, String errMsg);
}
