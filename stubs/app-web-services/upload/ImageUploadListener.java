/* Stand-in for the app's image upload listener upload.ImageUploadListener (package absent from the first commit): the
 * uploaded image's address, or the failure. */
package upload;

public interface ImageUploadListener {
    void onSuccess(String result);

    void onFailed(String errorContent);
}
