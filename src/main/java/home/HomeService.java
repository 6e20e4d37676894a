package home;

/**
 * Home service, which the speaker pages ask for the QingTing FM page of a track or album (answered through the
 * callback, with the page address on success) and whether the QingTing account is authorised, and hand their click
 * statistics (event, parameters, whether the user is signed in). Skeleton serves it; no implementation is bound.
 */
public interface HomeService {

    interface QingTingIdCallback {
        void onResult(boolean success, String msg);
    }

    void requestQingTingId(String trackId, String albumId, QingTingIdCallback callback);

    boolean isQingTingOauth();

    void onClickEvent(String statisticsEvent, java.util.HashMap<String, Object> params, boolean login);
}
