package http;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * One request for {@link HttpClient}: address, headers, query and form parameters, body, tag and the
 * callback with the type the answer's body is read as (String keeps the raw text).
 * It goes out as POST when set so or when it carries a body; else as GET.
 */
public class ApiRequest<T> {
    protected Class<T> responseType;
    protected String url;
    protected ResponseCallback2<T> callback;
    protected Object tag;
    protected final String requestId = UUID.randomUUID().toString();
    protected final Map<String, String> headers = new LinkedHashMap<>();
    protected Map<String, String> urlParams = new LinkedHashMap<>();
    protected Map<String, String> postParams = new LinkedHashMap<>();
    protected String body;
    protected MultipartBody multipartBody;
    protected RequestBody requestBody;
    protected boolean post;
    protected boolean shouldCache;
    protected boolean needAuth;
    protected boolean flag;
    protected volatile Call call;

    public ApiRequest(Class<T> responseType, String url, ResponseCallback2<T> callback) {
        this.responseType = responseType;
        this.url = url;
        this.callback = callback;
    }

    /** Called by {@link HttpClient} right before the request is built. */
    public void prepare() {
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ResponseCallback2<T> getCallback() {
        return callback;
    }

    public void setCallback(ResponseCallback2<T> callback) {
        this.callback = callback;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getRequestId() {
        return requestId;
    }

    /** What HttpClient.cancel takes to cancel this request (its request id). */
    public String getRequest() {
        return requestId;
    }

    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addParam(String key, Object value) {
        addUrlParam(key, value);
    }

    public void addUrlParam(String key, Object value) {
        if (key != null) {
            urlParams.put(key, value == null ? null : String.valueOf(value));
        }
    }

    public void addPostParam(String key, Object value) {
        if (key != null) {
            postParams.put(key, value == null ? null : String.valueOf(value));
        }
    }

    public void setParams(Map<String, ?> params) {
        urlParams = new LinkedHashMap<>();
        if (params != null) {
            for (Map.Entry<String, ?> e : params.entrySet()) {
                addUrlParam(e.getKey(), e.getValue());
            }
        }
    }

    public Map<String, String> getParams() {
        return urlParams;
    }

    public Map<String, String> getUrlParams() {
        return urlParams;
    }

    public Map<String, String> getPostParams() {
        return postParams;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setBody(MultipartBody multipartBody) {
        setMultipartBody(multipartBody);
    }

    public void setJsonBody(String json) {
        setBody(json);
        addHeader("Content-Type", "application/json; charset=UTF-8");
    }

    public MultipartBody getMultipartBody() {
        return multipartBody;
    }

    public void setMultipartBody(MultipartBody multipartBody) {
        this.multipartBody = multipartBody;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
    }

    public boolean isPost() {
        return post || body != null || multipartBody != null || requestBody != null || !postParams.isEmpty();
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean getShouldCache() {
        return shouldCache;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    public void setCacheEnabled(boolean enabled) {
        setShouldCache(enabled);
    }

    public void setCacheable(boolean cacheable) {
        setShouldCache(cacheable);
    }

    public void setUseCache(boolean useCache) {
        setShouldCache(useCache);
    }

    public void setNeedCache(boolean needCache) {
        setShouldCache(needCache);
    }

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public void setAuthRequired(boolean required) {
        setNeedAuth(required);
    }

    public void setRequireToken(boolean required) {
        setNeedAuth(required);
    }

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /** Cancels this request if it is on its way. */
    public void cancel() {
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    void setCall(Call call) {
        this.call = call;
    }
}
