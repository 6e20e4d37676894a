package timbreapi;

import java.io.File;

/**
 * The timbre service: opens the custom-timbre guide and uploads a timbre file.
 */
public interface ImageUploadService {
    void openTimbreGuide();

    void uploadFile(File file, ImageUploadListener listener);
}
