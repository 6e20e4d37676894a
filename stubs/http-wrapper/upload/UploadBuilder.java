/* Stand-in for the OkHttp wrapper library's upload builder (renamed upload.UploadBuilder, package absent from the
 * first commit): a multipart POST of the parameters and the files added, each under its field name and file name. */
package upload;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import call.OtaCallback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import request.RequestBuilder;

public class UploadBuilder extends RequestBuilder<UploadBuilder> {
    private final List<Object[]> files = new ArrayList<>();

    public UploadBuilder addFile(String name, String fileName, File file) {
        files.add(new Object[]{name, fileName, file});
        return this;
    }

    @Override
    public OtaCallback build() {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        int parts = 0;
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getKey() != null && param.getValue() != null) {
                    body.addFormDataPart(param.getKey(), param.getValue());
                    parts++;
                }
            }
        }
        for (Object[] file : files) {
            body.addFormDataPart((String) file[0], (String) file[1],
                    RequestBody.create(MediaType.parse("application/octet-stream"), (File) file[2]));
            parts++;
        }
        // a multipart body needs a part: with nothing to send, the post is empty
        RequestBody requestBody = parts > 0 ? body.build() : RequestBody.create(null, new byte[0]);
        return new OtaCallback(requestBuilder().url(url).post(requestBody).build());
    }
}
