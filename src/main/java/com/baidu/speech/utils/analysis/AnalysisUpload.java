/*
 * Asks a remote endpoint whether statistics may be uploaded, and posts record bytes given to
 * dataCallBack. checkIsUpload sends a five-byte zero payload, and each JSON line of the response
 * sets the upload and debug permission flags that AnalysisInterceptor reads. dataCallBack returns
 * 1 without any network use while upload permission is not held; otherwise it advances the log id
 * and posts the bytes. Every request goes to ANALYSISURL with a fresh random UUID appended, using
 * headers built by buildHeader.
 */
package com.baidu.speech.utils.analysis;

import android.content.Context;

import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.Policy;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class AnalysisUpload {
    private static final String TAG = "AnalysisUpload";
    /**
     * Prefix for every request, and a UUID is appended each time. setUrl replaces this static
     * value.
     */
    public static String ANALYSISURL="https://upload.example/slp/upload_monitor?log_sn=";
    private static final String version = "47.1.0.1";
    private int LogId =0;
    private Context context;
    private String url;
    private boolean uploadPermission=false;
    private boolean debugPermission=false;
    /**
     * Kept in a field so the finally block can disconnect it after any failure.
     */
    private HttpURLConnection mDownloadConnection = null;
    private static final String KEY_SDK_VERSION   = "sdk-version";
    private static final String KEY_CUID          = "uid";
    private static final String KEY_APP_NAME      = "appname";
    private static final String KEY_OS            = "os";
    private static final String KEY_REAL          = "real";
    private static final String CONTEXT_TYPE      = "Content-Type";
    private static final String KEY_LOG_ID        = "log-id";
    private static final String KEY_DATA_COLLECT_VERSION = "data-collect-version";
    private int pid;


    public static AnalysisUpload analysisUpload;
    public static AnalysisUpload getInstance(){
        if(analysisUpload==null){
            analysisUpload=new AnalysisUpload();
        }
        return analysisUpload;
    }


    public void setUrl(String url){
        ANALYSISURL = url;
    }

    public void setPid(int pid){
        this.pid=pid;
    }

    public boolean getDebugPermission(){
        // Debug permission only counts while upload permission is also granted. Debug true with
        // upload false returns false.
        return uploadPermission&&debugPermission;
    }
    public boolean getUploadPermission(){
        return uploadPermission;
    }

    private void setLogId(){
        // Same wrap as the interceptor's index: after passing 65535 it returns to 0.
        if(LogId>65535){
            LogId=0;
        }else{
            LogId++;
        }
    }
    public void setContext(Context context) {
        this.context = context;
    }

    public void setDebugPermission(boolean debugPermission){
        this.debugPermission=debugPermission;
    }

    public void setUploadPermission(boolean uploadPermission){
        this.uploadPermission=uploadPermission;
    }


    /**
     * Text values are URL-encoded as UTF-8, and "real" is "1" or "0" from the interceptor's
     * realTime flag. The data-collect version is the pid followed by ".1.1.0", so pid 1537 gives
     * "1537.1.1.0". An encoding failure returns the headers added so far.
     */
    private Map<String, String> buildHeader(Context context) {
        Map headers = new HashMap<String, String>();
        try{
            headers.put(KEY_CUID, URLEncoder.encode(Policy.uid(context),"utf-8"));
            headers.put(KEY_SDK_VERSION, URLEncoder.encode(Utility.getSdkVersion(),"utf-8"));
            headers.put(KEY_APP_NAME, URLEncoder.encode(Utility.getPackageName(context),"utf-8"));
            headers.put(KEY_OS, URLEncoder.encode(Utility.getOS(),"utf-8"));
            headers.put(KEY_REAL, AnalysisInterceptor.getInstance().getRealTime()?"1":"0");
            headers.put(KEY_LOG_ID, getLogId());
            headers.put(KEY_DATA_COLLECT_VERSION, URLEncoder.encode(this.pid+".1.1.0"));
            headers.put(CONTEXT_TYPE,"application/octet-stream");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return headers;
    }

    public String getLogId(){
        return LogId+"";
    }


    /**
     * POSTs with a 3 s connect and 4 s read timeout. Each non-empty response line is parsed as
     * JSON and overwrites both permission flags, with missing fields becoming false. Returns 2 for
     * HTTP 200, and 4 for any other status or any caught exception.
     */
    private int httpRequest(String reqURL, Map<String, String> requestHeader, byte[] data, boolean isResponseJson) {

        InputStream downloadStream = null;
        int statusCode = 0;
        try {
            URL downURL = new URL(reqURL);
            mDownloadConnection = (HttpURLConnection) downURL
                    .openConnection();
            mDownloadConnection.setConnectTimeout(3000);
            mDownloadConnection.setReadTimeout(4000);
            for (Map.Entry<String, String> entry : requestHeader.entrySet()) {
                String key = entry.getKey();
                String val = entry.getValue();
                mDownloadConnection.setRequestProperty(key, val);
            }
            mDownloadConnection.setRequestMethod("POST");
            // payload length is stored little-endian in bytes 1..4 after the type byte
            int dataLen = ((data[4] << 24) | ((data[3] << 24) >>> 8) | ((data[2] << 8) & 0x0000FF00) | (data[1] & 0x000000FF));
            // dataLen is used only for this log line. With the five-byte zero probe it is 0. data
            // needs at least five bytes, or the indexing above throws and the call returns 4.
            LogUtil.d(TAG,"httpRequest======"+data[0]+"===dataLen："+dataLen);
            // A body is written only for a non-empty payload.
            if (data.length > 0) {
                mDownloadConnection.setDoOutput(true);
                DataOutputStream out = new DataOutputStream(mDownloadConnection.getOutputStream());
                out.write(data);
                out.flush();
                out.close();
            }

            downloadStream = mDownloadConnection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(downloadStream));
            String event = "";
            while((event = reader.readLine()) != null){
                if(event.length()>0){
                    LogUtil.d(TAG,"httpRequest response "+event+reqURL);
                    JSONObject json = new JSONObject(event);
                    boolean upPermission=json.optBoolean("upload_permission",false);
                    boolean devPermission=json.optBoolean("debug_permission",false);
                    setUploadPermission(upPermission);
                    setDebugPermission(devPermission);
                }
            }
            statusCode = mDownloadConnection.getResponseCode();
            if(mDownloadConnection != null){
                mDownloadConnection.disconnect();
            }
            reader.close();
            downloadStream.close();

        } catch (SocketTimeoutException ioException) {
            LogUtil.d(TAG,"SocketTimeoutException: "+ioException.toString());
            ioException.printStackTrace();
        } catch (javax.net.ssl.SSLException ioException) {
            LogUtil.d(TAG,"SSLException: "+ioException.toString());
            ioException.printStackTrace();
        } catch (Exception e) {
            LogUtil.d(TAG,"Exception: "+e.toString());
            e.printStackTrace();
        } finally {
            if(mDownloadConnection != null){
                mDownloadConnection.disconnect();
            }
        }

        if (statusCode == 200) {
            statusCode =  2;

        } else {
            statusCode =  4;

        }
        return statusCode;
    }



    /**
     * Returns true once the probe has run without an escaping exception, whatever its status.
     * Callers read the resulting flags through getUploadPermission.
     */
    public boolean checkIsUpload() {

        try{
            Map<String, String> headers  = buildHeader(this.context);
            String uuid = UUID.randomUUID() + "";
            this.url = ANALYSISURL + uuid;
            int status = httpRequest(this.url,headers,new byte[5],true);
            return true;
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Returns 1 without a request when upload permission is not held, 2 or 4 from httpRequest, or
     * 0 if an exception escapes before the request. A response may revoke permission, making later
     * calls return 1.
     */
    public int dataCallBack(int dataLen, byte[] pCallBackData, int dataType, boolean isUpload) {
        int statusCode = 0;
        try{
            if(!this.uploadPermission){
                return 1;
            }
            setLogId();
            Map<String, String> headers  = buildHeader(this.context);
            String uuid = UUID.randomUUID() + "";
            this.url = ANALYSISURL + uuid;
            statusCode = httpRequest(this.url, headers, pCallBackData,true);
        }catch (Exception e){
            e.printStackTrace();
        }
        return statusCode;
    }

}
