package timbreapi;

/**
 * Result of an image (timbre file) upload: the uploaded file's address, or the failure message.
 */
public interface ImageUploadListener {
    void onSuccess(String url);

    void onFailed(String message);
}
