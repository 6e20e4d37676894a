/*
 * Builds a POST call in one of two shapes, chosen by the builder's ParamType. A string type sends
 * the builder's body with its media type. Any other type builds a multipart upload of existing
 * files plus params. Either way, the builder's per-call timeouts are applied last.
 */
package app.request2;

import com.baidu.duer.net.config.ParamType;

import app.net.BodyRequestBuilder;
import app.net.RequestBuilder2;
import upload.UploadBuilder;
import call.OtaCallback;
import net.jalvovia.HttpClient;

import java.io.File;

public class PostRequest extends BaseRequest2 {

    public PostRequest(RequestBuilder2 builder) {
        super(builder);
    }

    @Override
    public OtaCallback createRequest() {
        // The builder must be a BodyRequestBuilder, or this cast throws ClassCastException.
        BodyRequestBuilder builder=(BodyRequestBuilder)this.builder;
        ParamType type=this.builder.getParamType();
        if(ParamType.string.equals(type)){
           return
                    HttpClient
                    .post()
                    .tag(builder.getTag())
                    .url(builder.getUrl())
                    .params(builder.getParams())
                    .headers(builder.getHeaders())
                    .body(builder.getBody())
                    .mediaType(builder.getMediaType())
                    .build()
                    .writeTimeout(this.builder.getWriteTimeout())
                    .connectTimeout(this.builder.getConnectTimeout())
                    .readTimeout(this.builder.getReadTimeout());
        }

        UploadBuilder uploadBuilder= HttpClient.upload();
        // Each name is treated as a file path. Missing files are skipped, and every file goes
        // under the field mFile with its own name, so null or empty names upload params only.
        if(builder.getNames()!=null&&builder.getNames().size()>0){
            for(String name:builder.getNames()){
                File file=new File(name);
                if(file.exists()){
                    uploadBuilder.addFile("mFile",file.getName(),file);
                }
            }
        }

        return uploadBuilder
                .tag(builder.getTag())
                .url(builder.getUrl())
                .params(builder.getParams())
                .headers(builder.getHeaders())
                .build()
                .writeTimeout(this.builder.getWriteTimeout())
                .connectTimeout(this.builder.getConnectTimeout())
                .readTimeout(this.builder.getReadTimeout());

    }
}
