package callback;

/** The family album's host screen: opens the phone album to pick media to upload. */
public interface AlbumUploadController {
    void openPhoneAlbumSelect();
}
