package login;

import android.content.Context;

/**
 * Video-account login service, through which a page starts the video-service (iQIYI) login. Skeleton serves it; no
 * implementation is bound, so pages get no service.
 */
public interface EarDetectionService {
    void login(Context context, AudioRouter callback);
}
