/*
 * Singleton subclass of CallSdkWrapImpl that takes an Android Message, unpacks the arguments from
 * its data Bundle, and calls the matching superclass method with typed values.
 */
package vulture.module.call.sdk.extend;

import android.os.Message;

import com.valvirex.vulture.business.call.model.CallMode;
import com.valvirex.vulture.business.call.model.PeerType;

import vulture.module.call.sdk.CallSdkWrapImpl;

/** 
 * CallSdkWrapImpl的扩展类，将callSDK托管到独立进程时（由vultureSDK发出的信息调用）
 * 客户端对callSDK提供的功能进行调用及数据处理的实现
 */
@SuppressWarnings("ResourceType")
public class CallSdkWrapExtend extends CallSdkWrapImpl{
	
	/**
	 * Created eagerly when the class loads. The private constructor makes this the only instance.
	 */
	private static CallSdkWrapExtend instance = new CallSdkWrapExtend();

    /**
     * 构造函数
     */
    private CallSdkWrapExtend() {
    }
    
    public static CallSdkWrapExtend getInstance(){
        return instance;
    }
    
   //扩展方法--------------------------start-------------------------
    
    @SuppressWarnings("unused")
	public void answerCall(Message input) {
        // The Bundle keys must match exactly. Peer type and call mode are read as Parcelables and
        // cast, and missing primitive keys fall back to the Bundle defaults of 0 or false.
        super.answerCall(input.getData().getInt("callIndex"),input.getData().getString("uri"), 
                (PeerType)input.getData().getParcelable("peertype"), input.getData().getBoolean("nocallcontrol"), 
                        (CallMode)input.getData().getParcelable("callmode"), input.getData().getBoolean("isReplace"));
    }

    @SuppressWarnings("unused")
	public void requestVideoStreams(Message input) {
        super.requestVideoStreams(input.getData().getParcelableArrayList("videoStreamRequests"));
    }

    
  //扩展方法--------------------------end-------------------------
    
}
