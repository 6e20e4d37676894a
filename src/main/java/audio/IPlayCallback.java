package audio;

import android.net.Uri;

/** What became of a clip AudioPlayer was asked to play. */
public interface IPlayCallback {
    void onPlayStart(Uri uri);

    void onPlayComplete(Uri uri);

    void onPlayError(Uri uri);
}
