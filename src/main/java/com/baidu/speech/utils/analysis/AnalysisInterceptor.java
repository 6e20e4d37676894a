/*
 * Collects per-session speech recognition statistics into a shared AsrWpItem and hands each
 * finished record to native code for local storage. send sees outgoing commands: "asr.start"
 * creates a fresh item and captures settings such as URLs, decoder mode, pid and key, and
 * "asr.cancel" marks a user cancel. onEvent sees engine callbacks (ready, begin, partial, end,
 * finish, exit), fills in timings, result codes and mode, then writes the item's string form
 * through setLogHead and writeLocalFile on "asr.finish" or "asr.exit". Upload and debug
 * permissions come from AnalysisUpload, and setContext must be called before init, which reads the
 * cache directory from the context.
 */
package com.baidu.speech.utils.analysis;

import android.content.Context;

import com.baidu.speech.utils.AsrError;
import com.baidu.speech.utils.ConfigUtil;
import com.baidu.speech.utils.LogUtil;
import com.baidu.speech.utils.quic.QuicEngine;

import org.json.JSONObject;

public class AnalysisInterceptor {

    private static final String TAG = "AnalysisInterceptor";

    private static AnalysisInterceptor instance;
    private Context context;
    /**
     * Captured from the "asr.start" parameters and chosen by ConfigUtil.DEC_TYPE when a record is
     * written.
     */
    private String chunkUrl,wsUrl,wsUrlLong;

    private static final boolean DEBUG=false;
    /**
     * Null until the first "asr.start", and onEvent ignores every event while it is null.
     */
    private static AsrWpItem asrWpItem;

    /**
     * True until the first "asr.partial" of a session, and reset on "asr.finish" so the next
     * session measures its first partial again.
     */
    private boolean firstParital =true;

    private boolean firstTTs=true;

    private long beginTime=0;
    private long firstTtsTime=0;
    /**
     * Reset to 0 on "asr.start" and set on "asr.end", so "asr.finish" only measures end-to-finish
     * time when an end was seen in this session.
     */
    private long endTime=0;


    /**
     * Session counter raised on each "asr.finish" and wrapped back to 0 once it has passed 65535.
     */
    private int asrIndex=0;
    private int longConnectionIndex=0;

    private long longSpeechStartTime=0;

    private int dcsPostEventIndex=0;

    /**
     * Start time of the previous "asr.start", or 0 before the first one.
     */
    private long currentAsrStart=0;

    private boolean isUserCancel=false;
    private boolean realTime=true;
    /**
     * sub_error of the last "asr.finish", checked on "asr.exit" to decide whether a user cancel
     * overrides the code. It is not cleared on "asr.start".
     */
    private int errorCode=0;
    /**
     * Value of "decoder": 1 or 3 counts as offline at start, and any value above 1 is reported as
     * "online2offline" when a final result turns out offline.
     */
    private int asrMode=0;
    /**
     * True when "vad.endpoint-timeout" is 0 or missing. It selects the long ws URL when records
     * are written.
     */
    private boolean isLong=false;

    /**
     * Set once the native store has been initialised, and cleared on "asr.ready" if upload
     * permission is no longer held.
     */
    private boolean isAnalysisInterceptorRuning = false;
    public static synchronized AnalysisInterceptor getInstance(){
        if(instance==null){
            instance = new AnalysisInterceptor();
        }
        return instance;
    }

    private final static int maxSaveFile=30000;


    public void analySetCallBack(){
        setCallBack();
    }


    public boolean getRealTime() {
        return realTime;
    }


    public void setContext(Context context){
        this.context = context;
    }

    public void setRealTime(boolean status){
        this.realTime = status;
    }

    /**
     * Runs the permission probe only while upload permission is not yet granted. If the probe's
     * response grants it, the native store is set up under the app cache directory with
     * maxSaveFile and the realTime flag. Once permission is held, later calls skip both the probe
     * and the native setup and just return true.
     */
    public boolean init(){
        AnalysisUpload.getInstance().setContext(this.context);
        if(!AnalysisUpload.getInstance().getUploadPermission() ){
            boolean isUpload = AnalysisUpload.getInstance().checkIsUpload();
            LogUtil.d(TAG,"AnalysisInterceptor :"+this.context.getCacheDir()+"check"+isUpload);
            LogUtil.d(TAG,"AnalysisInterceptor :"+AnalysisUpload.getInstance().getUploadPermission());
            if(AnalysisUpload.getInstance().getUploadPermission()){
                LogUtil.d(TAG,"AnalysisInterceptor :"+this.context.getCacheDir());
                initLocalAsrWpData(this.context.getCacheDir().getPath(),
                        maxSaveFile, true, true, true, false, realTime);
                isAnalysisInterceptorRuning = true;
            }
            return AnalysisUpload.getInstance().getUploadPermission();
        }else{
            return AnalysisUpload.getInstance().getUploadPermission();
        }
    }

    public void stop(){
        stopData();
    }


    /**
     * Event names are tested by separate ifs rather than else-ifs, and "asr.partial" is handled in
     * two blocks. Any exception, including a JSON parse failure on params, is caught and printed,
     * so a bad event never reaches the caller.
     */
    public void onEvent(String name, String params, byte[] data, int offset, int length){
        try {
            if(asrWpItem==null){
                return;
            }
            if("asr.ready".equals(name)){
                if(!AnalysisUpload.getInstance().getUploadPermission()){
                    if(isAnalysisInterceptorRuning){
                        isAnalysisInterceptorRuning = false;
                    }
                }
                // Re-probes permission on each ready while it is missing, and marks the item for
                // debug info when debug permission is held.
                init();
                if(AnalysisUpload.getInstance().getDebugPermission()){
                    asrWpItem.setDebugInfo();
                }

            }
            if("asr.begin".equals(name)){
                beginTime=System.currentTimeMillis();
            }
            if("asr.sn".equals(name)) {
                JSONObject json=new JSONObject(params);
                asrWpItem.setSn(json.optString("sn"));
            }

            if("asr.partial".equals(name)){
                // Only the first partial after begin is timed. For example, begin at 1000 ms and a
                // first partial at 1350 ms records 350.
                if(firstParital){
                    long time = System.currentTimeMillis()-beginTime;
                    asrWpItem.setStartParitalTimeinterval(time);
                }
                firstParital =false;
            }

            if("asr.end".equals(name)){
                endTime=System.currentTimeMillis();
                if(AnalysisUpload.getInstance().getDebugPermission()){
                    QuicEngine.getInstance().onNetworkQualityStats();
                }
            }

            if("wp.data".equals(name)){
                JSONObject json=new JSONObject(params);
                asrWpItem.setWpSn(json.optString("wake_sn",""));
                asrWpItem.setWpWords(json.optString("word",""));
            }
            if("asr.partial".equals(name)) {
                JSONObject json = new JSONObject(params);

                // For a final result, "raw_text" in origin_result marks an offline result. With
                // asrMode 2 or more, it is recorded as a switch from online to offline.
                if(json.optString("result_type").equals("final_result")){
                    JSONObject jsons1=json.optJSONObject("origin_result");

                    if(jsons1.has("raf")){
                        asrWpItem.setAudioFrame(jsons1.optInt("raf"));
                    }

                    if(jsons1.has("raw_text")){
                        if(asrMode>1){
                            asrWpItem.setAsrSwitch("online2offline");
                        }else{
                            asrWpItem.setAsrSwitch("none");
                        }
                        asrWpItem.setRealMode("offline");
                    }else{
                        asrWpItem.setRealMode("online");
                    }
                }

            }
            if("asr.finish".equals(name)){
                // An endTime of 0 means no "asr.end" arrived since "asr.start", so no
                // end-to-finish interval is recorded.
                if(endTime!=0){
                    long time = System.currentTimeMillis()-endTime;
                    asrWpItem.setEndFinalTimeinterval(time);
                }

                // Wraps after passing 65535. 65535 becomes 65536, and the next finish sets it to
                // 0.
                if(asrIndex>65535){
                    asrIndex=0;
                }else{
                    asrIndex++;
                }

                JSONObject json=new JSONObject(params);

                this.firstParital =true;
                this.firstTTs=true;

                //通用部分
                asrWpItem.setIndex(asrIndex);

                //结果码
                errorCode=json.optInt("sub_error",0);
                asrWpItem.setErrorCode(errorCode);
                asrWpItem.setErrorDes(json.optString("desc",""));
                //tts状态
                asrWpItem.setTtsErrorCode(json.optInt("tts_error_code",0));
                asrWpItem.setTtsSubErrorCode(json.optInt("tts_error_des",0));

                //设置切换状态


                try{
                    String protocolSwitchType = json.optString("net_type_ctrl");
                    asrWpItem.setProtocolLinkSwitchType(protocolSwitchType);
                }catch (Exception e){
                    e.printStackTrace();
                }
                // A record is written at finish only with upload permission and long speech
                // enabled. Otherwise only the "asr.exit" write happens.
                if(AnalysisUpload.getInstance().getUploadPermission() && ConfigUtil.isEnableLongSpeech()){

                            try{
                                final int netType = ConfigUtil.DEC_TYPE;
                                // DEC_TYPE indexes Utility.NetType.values(), and an out-of-range
                                // index throws here and is caught, leaving the protocol and URL
                                // unset. Type 1 records the chunk URL, and type 2 records the long
                                // or short ws URL depending on isLong.
                                asrWpItem.setProtocolType(Utility.NetType.values()[netType].mDescription);
                                if(netType == 1){
                                    asrWpItem.setUrl(this.chunkUrl);
                                }else if(netType == 2){
                                    if(isLong){
                                        asrWpItem.setUrl(this.wsUrlLong);
                                    }else{
                                        asrWpItem.setUrl(this.wsUrl);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                    LogUtil.d("AnalysisInterceptor","asrWpItem.toString()"+asrWpItem.toString());
                    // The length passed is the UTF-8 byte count, not the character count. Ten
                    // ASCII characters plus one two-byte character give 12.
                    setLogHead(1);
                    writeLocalFile(asrWpItem.toString(),asrWpItem.toString().toString().getBytes("UTF-8").length,1);
                    if(AnalysisUpload.getInstance().getDebugPermission()){
                        // Clears the keepalive interval after writing so the next record does not
                        // carry it again.
                        asrWpItem.cleanKeepaliveTimeinterval();
                    }
                }
            }

            if("asr.exit".equals(name)){

                        try{
                            final int netType = ConfigUtil.DEC_TYPE;
                            asrWpItem.setProtocolType(Utility.NetType.values()[netType].mDescription);
                            if(netType == 1){
                                asrWpItem.setUrl(this.chunkUrl);
                            }else if(netType == 2){
                                if(isLong){
                                    asrWpItem.setUrl(this.wsUrlLong);
                                }else{
                                    asrWpItem.setUrl(this.wsUrl);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                // A cancel during a session whose last finish carried no error is recorded as
                // 100013, with its description taken from AsrError.
                if(isUserCancel && errorCode==0){
                    asrWpItem.setErrorCode(100013);
                    asrWpItem.setErrorDes(AsrError.getDescFromCode(100013));
                }

                // Written on every exit while permission is held, so with long speech enabled one
                // session can be written at both finish and exit.
                if(AnalysisUpload.getInstance().getUploadPermission()) {
                    LogUtil.i(TAG, "asrWpItem.toString()" + asrWpItem.toString());
                    setLogHead(1);
                    writeLocalFile(asrWpItem.toString(), asrWpItem.toString().toString().getBytes("UTF-8").length, 1);
                    if (AnalysisUpload.getInstance().getDebugPermission()) {
                        asrWpItem.cleanKeepaliveTimeinterval();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only "asr.start" and "asr.cancel" are acted on. Other commands pass through untouched.
     */
    public void send(String name, String params, byte[] data, int offset, int length){
        try {

            if("asr.start".equals(name)){
                // Each start replaces the shared item, so later events fill the new record.
                asrWpItem =new AsrWpItem();
                isUserCancel = false;
                endTime=0;
                JSONObject json=new JSONObject(params);
                asrWpItem.setIndex(asrIndex);

                int startType=json.optInt("trigger-mode",0);

                // Wake-up serial and words are cleared unless trigger-mode is 2.
                if(startType!=2){
                    asrWpItem.setWpSn("");
                    asrWpItem.setWpWords("");
                }

                asrWpItem.setStartType(""+startType);

                //设置间隔

                if(currentAsrStart==0){
                    // The first start records an interval of 0. Later starts record the time since
                    // the previous start, e.g. 5000 ms then 8000 ms gives 3000.
                    asrWpItem.setTimeInterval(currentAsrStart);
                }else{
                    currentAsrStart =System.currentTimeMillis()-currentAsrStart;
                    //写入间隔时间
                    asrWpItem.setTimeInterval(currentAsrStart);
                }

                //时间
                asrWpItem.setTimestamp(System.currentTimeMillis());
                int pid=json.optInt("pid");
                asrWpItem.setPid(pid);
                AnalysisUpload.getInstance().setPid(pid);
                asrWpItem.setKey(json.optString("key"));

                // The chunk URL is only updated when "url" is empty or missing. Otherwise the
                // previous value is kept.
                if(json.optString("url","").equals("")){
                    this.chunkUrl=json.optString("decoder-server.url","");
                }
                this.wsUrl=json.optString("decoder-server.ws-url","");
                this.wsUrlLong=json.optString("decoder-server.long.ws-url","");
                if(json.optInt("vad.endpoint-timeout",0)==0){
                    isLong=true;
                }else{
                    isLong=false;
                }

                asrWpItem.setAppid(json.optString("appid",""));

                asrMode=json.optInt("decoder");
                asrWpItem.setAsrMode(asrMode);
                if(asrMode==1||asrMode==3){
                    asrWpItem.setRealMode("offline");
                }else{
                    asrWpItem.setRealMode("online");
                }

                asrWpItem.setNetType(""+Utility.getNetType(context));

                // Overwrites the interval value with the current start time, which the next start
                // measures against.
                currentAsrStart = System.currentTimeMillis();
            }else if ("asr.cancel".equals(name)) {
                isUserCancel = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置保活间隔（仅在有调试权限时记录）
     */
    public void setKeepAliveTimeInterval(long keepaliveTimeinterval){
        // Ignored before the first "asr.start" or without debug permission. The same holds for the
        // two setters below.
        if(asrWpItem!=null){
            if(AnalysisUpload.getInstance().getDebugPermission() ){
                asrWpItem.setKeepaliveTimeinterval(keepaliveTimeinterval);
            }

        }
    }


    public void setTurbonetStats(String turbonetStats){
        if(asrWpItem!=null){
            if(AnalysisUpload.getInstance().getDebugPermission() ){
                asrWpItem.setTurbonetStats(turbonetStats);
            }

        }
    }

    public void setTurbonetError(String turbonetError){
        if(asrWpItem!=null){
            if(AnalysisUpload.getInstance().getDebugPermission() ){
                asrWpItem.setProtocolErrorDes(turbonetError);
            }

        }
    }

    /**
     * Native methods. The Java side passes only paths and flags, the record string with its UTF-8
     * length, and a log type.
     */
    private native void initLocalAsrWpData(String localPath, int maxSaveFile, boolean onlyAsr, boolean onlyWp,
                                           boolean onlyDebug, boolean singleWrite, boolean realTime);

    private native void writeLocalFile(String log ,int logLen, int logType);

    private native void setCallBack();

    private native void setLogHead(int status);

    private native void stopData();

}
