/* Stand-in for the app's image upload service interface upload.ImageUploadService (package absent from the first
 * commit): the Skeleton service a web screen uploads a picked picture through. Its implementation is not in the tree,
 * so nothing is uploaded here. */
package upload;

import java.io.File;

public interface ImageUploadService {
    void upload(File imageFile, ImageUploadListener listener);
}
