package uploader;

import com.baidu.android.skeleton.Skeleton;

import java.io.File;

import app.upload.UploadListener;

/**
 * Uploads a chat picture or voice clip through the file upload service (app.upload.FileUploader,
 * registered by ChatServiceRegistrar) with the chat message box's upload token; without the service
 * the upload fails at once.
 */
public class FileUploader {
    /** The message box's own token (MessageBoxPaths.PATH_BOS_TOKEN), not the broadcast one. */
    public static final int BOS_TYPE_CHAT = 0;
    private static final FileUploader INSTANCE = new FileUploader();

    private FileUploader() {
    }

    public static FileUploader getInstance() {
        return INSTANCE;
    }

    public void upload(String deviceId, String clientId, File file, UploadListener listener) {
        app.upload.FileUploader service = Skeleton.getInstance().generateServiceInstance(app.upload.FileUploader.class);
        if (service == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        service.upload(BOS_TYPE_CHAT, clientId, deviceId, file.getAbsolutePath(), listener);
    }
}
