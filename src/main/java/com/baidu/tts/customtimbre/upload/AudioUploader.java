/*
 * Streams recorded audio to a server over an OkHttp WebSocket and reports the server's text
 * result. connect() opens the socket and queues a request frame carrying JSON session parameters;
 * once the socket opens, a Handler-driven heartbeat frame goes out about every second. sendData()
 * wraps each chunk in a Packet frame, adding end and close frames after the last chunk, and a
 * result frame from the server is passed to onResult before the client closes. The flags stopped,
 * closeSent and finalReceived, reset by connect(), decide which close and failure events are
 * reported as errors.
 */
package com.baidu.tts.customtimbre.upload;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.baidu.tts.chainofresponsibility.logger.LoggerProxy;
import com.baidu.tts.customtimbre.CtrError;
import com.baidu.tts.customtimbre.record.AudioChunk;
import com.baidu.tts.device.DeviceInfo2;
import com.baidu.tts.tools.CommonUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioUploader{

    private static final String LOG_TAG="RecoderRequest";
    /**
     * Guards pendingData, which sendData may fill on one thread while onOpen clears it on an
     * OkHttp thread.
     */
    private final byte[] lock = new byte[0];
    private WebSocket socket=null;
    private OkHttpClient client=null;
    private Context context=null;

    public byte[] params=null;
    private UploadCallback callback=null;
    /**
     * Bound to the Looper of the thread that constructs the uploader, and Handler() throws on a
     * thread without one; the heartbeat runs there, not on OkHttp's threads.
     */
    private Handler handler=new Handler();

    /**
     * Chunk data that arrives through sendData before connect() has created the socket.
     */
    private ArrayList<byte[]> pendingData=new ArrayList<>();
    /**
     * Written only by the heartbeat, so it holds the time of the previous heartbeat.
     */
    private long lastSendTime=0;
    private boolean stopped=false;
    private boolean closeSent=false;
    private boolean finalReceived=false;
    public AudioUploader(Context ctx,UploadCallback cb){
        context=ctx;
        callback=cb;
    }
    private Runnable heartbeat=new Runnable() {
        @Override
        public void run() {
            try{
                // Since the task is reposted after 1000 ms and only it sets lastSendTime, a
                // heartbeat normally goes out on each run. Its frame is 6 bytes: length 2, type
                // 0x04, one zero byte.
                if(System.currentTimeMillis()-lastSendTime>=1000){
                    Packet packet=new Packet(Packet.PACKET_HEARTBEAT,new byte[1]);
                    socket.send(ByteString.of(packet.data));
                    lastSendTime=System.currentTimeMillis();
                }
                // Reposting comes after the send, so an exception from the send skips it and ends
                // the heartbeat.
                if(handler!=null){
                    handler.postDelayed(this,1000);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    };

    public void stopHeartbeat(){
        // A null token removes every pending heartbeat and any other message on this handler.
        if(handler!=null)handler.removeCallbacksAndMessages(null);
    }
    public void connect(JSONObject jsonObject){
        // Resetting the flags lets the same uploader connect again after a stop or a result.
        stopped=false;
        closeSent=false;
        finalReceived=false;
        pendingData.clear();
        LoggerProxy.d(LOG_TAG,"web socket onpen connect begine");
        OkHttpClient.Builder builder=new OkHttpClient.Builder();
        // A new client with 3-second connect, read and write timeouts is built on every connect.
        client=builder.readTimeout(3,TimeUnit.SECONDS).writeTimeout(3,TimeUnit.SECONDS).connectTimeout(3,TimeUnit.SECONDS).build();
        String sn=jsonObject.optString("server.sessionid",CommonUtility.generateSerialNumber());
        int index=jsonObject.optInt("server.index",1);
        String url=jsonObject.optString("server.url","wss://vse.voice-service.example/ws/audio_detect");
        // Session id and index form the query: session id "abc" with index 2 gives "?sn=abc_2".
        url=url+"?sn="+sn+"_"+index;
        Request request=new Request.Builder().url(url).build();
        SocketListener socketListener=new SocketListener();
        socket= client.newWebSocket(request,socketListener);
        // The request frame is queued right after newWebSocket returns; OkHttp holds queued
        // messages until the handshake completes, and send returns false if the socket is already
        // closing or its queue is full.
        params=buildParams(jsonObject);
        boolean ret=socket.send(ByteString.of(params));
        LoggerProxy.d(LOG_TAG,"url connect: "+url+" ret:"+ret);
        if(!ret){
            if(callback!=null){
                callback.onError5(3005,CtrError.getDescFromCode(3005));
            }
        }

    }
    public final class SocketListener extends WebSocketListener{

        /**
         * Private, so only the enclosing uploader creates listeners.
         */
        private SocketListener(){}

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LoggerProxy.d(LOG_TAG,"onClosing  mIsClose:"+closeSent);
            // A server-initiated close before stop() and before a result is reported as 3006; the
            // close is then answered once and the heartbeat cancelled.
            if(!stopped && !finalReceived && callback!=null){
                callback.onError5(3006,CtrError.getDescFromCode(3006));
            }
            if(socket!=null&&!closeSent){
                closeSent=true;
                socket.close(1000,"Close");

            }
            if(handler!=null)handler.removeCallbacksAndMessages(null);
        }
        @Override
        public void onFailure(WebSocket webSocket,Throwable t,Response response){
            LoggerProxy.d(LOG_TAG,"onFailure"+t.toString());
            // Transport failures go to onSocketError as 3002 unless the client itself stopped or
            // already began closing.
            if(!stopped&&!closeSent&&callback!=null){
                callback.onSocketError(3002,t.toString());
            }
        }
        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            LoggerProxy.d(LOG_TAG,"onOpen: ");
            // onOpen runs on an OkHttp thread; posting moves the heartbeat onto the handler's
            // thread.
            if(handler!=null)handler.post(heartbeat);
            synchronized(lock){
                if(pendingData.size()>0){
                    // queued chunks are read and then dropped without being sent
                    for(int i=0;i<pendingData.size();i++){
                        byte[] data=pendingData.get(i);
                    }
                    pendingData.clear();
                }
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            LoggerProxy.d(LOG_TAG,"onMessage: "+text);
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {

            LoggerProxy.d(LOG_TAG,"onMessage: "+bytes.toString());
            if(stopped)return;
            try{


                byte[] data=bytes.toByteArray();
                int dataLen=0;
                // Rebuilds the 4-byte little-endian length: byte 1 is masked to drop sign
                // extension, byte 2 is shifted to the top and back down with an unsigned shift
                // into bits 16-23, byte 3 fills the top byte. Example: 05 00 00 00 gives 5. The
                // value is only logged.
                dataLen|=data[0]&0xff;
                dataLen|=(data[1]<<8)&0xff00;
                dataLen|=(data[2]<<24)>>>8;
                dataLen|=(data[3]<<24);

                // Frames shorter than five bytes throw here or above and are reported as 3004;
                // types other than 0xf0 are ignored.
                int dataType=data[4]&0xff;
                LoggerProxy.d(LOG_TAG,"response onMessage: dataType: "+dataType+ " dataLen: "+dataLen);
                if(dataType==Packet.PACKET_RESULT){
                    // Set before onResult so the close that follows is not reported as 3006 in
                    // onClosing.
                    finalReceived=true;
                    // The payload after the 5-byte header is decoded with the platform default
                    // charset.
                    byte[] rdata= Arrays.copyOfRange(data,5,data.length);
                    LoggerProxy.d(LOG_TAG,new String(rdata));
                    if(callback!=null){
                        callback.onResult(new String(rdata));
                    }
                     // The client closes with code 1000 once a result arrives, at most once
                     // because of closeSent.
                     if(socket!=null&&!closeSent){
                         closeSent=true;
                         socket.close(1000,"Close");
                    }
                }
            }catch(Exception e){
                e.printStackTrace();
                if(callback!=null){
                    callback.onError5(3004,e.toString());
                }
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            LoggerProxy.d(LOG_TAG,"onClosed "+code);
        }
    }

    // Frame layout: 4-byte little-endian length (payload + type byte), 1 type byte, payload.
    public class Packet{
        public static final int PACKET_REQUEST=0x00;
        public static final int PACKET_DATA=0x01;
        public static final int PACKET_END=0x02;
        public static final int PACKET_ABORT=0x03;
        public static final int PACKET_HEARTBEAT=0x04;
        public static final int PACKET_RESULT=0xf0;
        public static final int PACKET_CLOSE=0x05;
        public byte[] data=null;
        public int type=PACKET_REQUEST;
        /**
         * Example: a 3-byte payload gives len 4 and an 8-byte frame 04 00 00 00, the type byte,
         * then the payload. The payload must not be null.
         */
        public Packet(int t,byte[] inP){
            type=t;
            int total=4+1+inP.length;
            byte[] cargo=new byte[total];
            byte[] dlen=new byte[4];
            byte[] tdata=new byte[1];
            int len=inP.length+1;
            dlen[0]=(byte)(len&(0xff));
            dlen[1]=(byte)(len>>8&0xff);
            dlen[2]=(byte)(len>>16&0xff);
            dlen[3]=(byte)(len>>24&0xff);

            tdata[0]=(byte)type;
            System.arraycopy(dlen,0,cargo,0,dlen.length);
            System.arraycopy(tdata,0,cargo,dlen.length,tdata.length);
            System.arraycopy(inP,0,cargo,dlen.length+tdata.length,inP.length);
            data=cargo;
        }
    }
    /**
     * Reads session settings from "server." and "audio." keys, with defaults for missing ones,
     * adds device id, device info and SDK version, and returns the JSON as a PACKET_REQUEST frame,
     * or null if building the JSON throws.
     */
    public byte[]buildParams(JSONObject jsonObject){
        int pid=jsonObject.optInt("server.pid",999);
        String key=jsonObject.optString("server.key","YOUR_APP_KEY");
        String sn=jsonObject.optString("server.sessionid");
        int index=jsonObject.optInt("server.index",1);
        int repeat=jsonObject.optInt("server.repeat",0);
        String content=jsonObject.optString("server.label_text");
        int contentID=jsonObject.optInt("server.label_idx");
        String version=jsonObject.optString("server.label_version","0");
        int sex=jsonObject.optInt("server.sex",1);
        String similiationId=jsonObject.optString("server.mid","modelid");
        int sampleRate=jsonObject.optInt("audio.sample_rate",48000);
        String pfm=jsonObject.optString("server.platform",Build.MODEL);
        try {
            JSONObject json = new JSONObject();
            json.put("mid", similiationId);
            json.put("pid", pid);
            json.put("key", key);
            json.put("session", sn);
            json.put("index", index);
            json.put("repeat", repeat);
            json.put("label_text", content);
            json.put("label_idx", contentID);
            json.put("label_version", version);
            json.put("sex", sex);
            json.put("sample_rate", sampleRate);
            String scuid = CommonUtility.getDeviceID(context);
            json.put("cuid", scuid);
            json.put("pfm", pfm);
            json.put("device_info",DeviceInfo2.getDeviceInfo(context));
            json.put("sdk_version",DeviceInfo2.getSdkVersion()+"#2");

            // toString(4) pretty-prints only for the log; the frame carries the compact form.
            LoggerProxy.d(LOG_TAG, "upload params json:" + json.toString(4));

            // getBytes uses the platform default charset.
            byte[] data=json.toString().getBytes();
            Packet packet=null;
            packet=new Packet(Packet.PACKET_REQUEST,data);
            return packet.data;
        }catch(JSONException e){
            e.printStackTrace();
        }
        return null;
    }

    public void stop(){
        // Set before close() so that the failure, closing and message callbacks that follow are
        // ignored.
        stopped=true;
        // The abort frame is queued before the close. The heartbeat is not cancelled here;
        // stopHeartbeat or onClosing does that.
        if(socket!=null){
            Packet packet=new Packet(Packet.PACKET_ABORT,new byte[1]);
            socket.send(ByteString.of(packet.data));
            closeSent=true;
            socket.close(1000,"Close");
        }
    }
    public void sendData(AudioChunk chunk){
        LoggerProxy.d(LOG_TAG,"sendData: "+chunk.data.length+" "+chunk.last);
        // Before connect() there is no socket, so only the chunk's bytes are queued; its last flag
        // is not kept.
        if(socket==null){
            synchronized(lock){
                pendingData.add(chunk.data);
            }
            return;
        }
        Packet packet=null;
        try{
            // An empty chunk sends no data frame, so the recorder's closing empty chunk yields
            // only end and close frames.
            if(chunk.data.length>0){
                 packet=new Packet(Packet.PACKET_DATA,chunk.data);
                socket.send(ByteString.of(packet.data));
            }

            if(chunk.last){
                // End and close frames carry the chunk's data again as payload; for an empty last
                // chunk each is 5 bytes with length field 1.
                packet=new Packet(Packet.PACKET_END,chunk.data);
                socket.send(ByteString.of(packet.data));

                 packet=new Packet(Packet.PACKET_CLOSE,chunk.data);
                socket.send(ByteString.of(packet.data));
            }
        }catch(Exception e){
            e.printStackTrace();
            if(callback!=null){
                callback.onError5(3005,e.toString());
            }
        }
    }
    /**
     * onSocketError carries transport failures (3002); onError5 carries send, close and parse
     * errors (3004-3006) with a description; onResult gets the server's result text.
     */
    public interface UploadCallback{
        public void onSocketError(int errorCode,String desc);
        public void onError5(int errorCode,String desc);
        public void onResult(String result);
    }

}
