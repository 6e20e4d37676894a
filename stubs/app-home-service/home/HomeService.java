/* Stand-in for the app's home service interface home.HomeService (package absent from the first commit): the Skeleton
 * service the speaker pages ask for the QingTing FM page of a track or album (answered through the callback, with
 * the page address on success) and whether the QingTing account is authorised. No implementation of it stands in
 * this tree. The speaker pages also hand it their click statistics (event, parameters, whether the user is signed
 * in). */
package home;

public interface HomeService {

    interface QingTingIdCallback {
        void onResult(boolean success, String msg);
    }

    void requestQingTingId(String trackId, String albumId, QingTingIdCallback callback);

    boolean isQingTingOauth();

    void onClickEvent(String statisticsEvent, java.util.HashMap<String, Object> params, boolean login);
}
