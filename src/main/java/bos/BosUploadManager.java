package bos;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.network.bean.BosTokenData;
import com.baidubce.auth.DefaultBceSessionCredentials;
import com.baidubce.services.bos.BosClient;
import com.baidubce.services.bos.BosClientConfiguration;
import com.baidubce.services.bos.model.PutObjectRequest;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.gateway.GatewayApi;
import app.upload.UploadListener;

/**
 * Uploads a chat file (type 0) to object storage: it asks the gateway for the chat's temporary storage token
 * (app.gateway.GatewayApi.getHiChatBosToken), puts the file under the token's bucket and directory with the BOS client,
 * and tells the listener the object key, or that the upload failed. Other types have no token request and fail.
 */
public final class BosUploadManager {
    private static final int TYPE_CHAT = 0;
    private static final BosUploadManager INSTANCE = new BosUploadManager();

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private BosUploadManager() {
    }

    public static BosUploadManager getInstance() {
        return INSTANCE;
    }

    public void startUpload(int bosType, String deviceId, String clientId, File file, UploadListener listener) {
        if (bosType != TYPE_CHAT || file == null || !file.isFile()) {
            fail(listener);
            return;
        }
        GatewayApi.getHiChatBosToken((isSuccess, token, code, errMsg) -> {
            if (!isSuccess || token == null || TextUtils.isEmpty(token.bucket) || TextUtils.isEmpty(token.endpoint)) {
                fail(listener);
                return;
            }
            executor.execute(() -> put(token, file, listener));
        });
    }

    private void put(BosTokenData token, File file, UploadListener listener) {
        String key = TextUtils.isEmpty(token.directory) ? file.getName() : token.directory + "/" + file.getName();
        try {
            BosClientConfiguration config = new BosClientConfiguration();
            config.setCredentials(new DefaultBceSessionCredentials(token.accessKey, token.secretAccessKey,
                    token.sessionToken));
            config.setEndpoint(token.endpoint);
            BosClient client = new BosClient(config);
            try {
                client.putObject(new PutObjectRequest(token.bucket, key, file));
            } finally {
                client.shutdown();
            }
        } catch (RuntimeException e) {
            fail(listener);
            return;
        }
        if (listener != null) {
            listener.onSuccess(key);
        }
    }

    private static void fail(UploadListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
