package app.lantarix;

import c31.b_2;
import c31.c_2;
import c31.d_2;
import c31.e_2;

import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import interconnect.AudioPlayRequest;

public class DlpSubscriberIndex implements d_2 {

    private static final Map<Class<?>, c_2> subscriberInfos = new HashMap<>();

    static {
    putSubscriberInfo(new b_2(DlpModule.class, true,
            new e_2[] {
                        new e_2("onDlpAudioControlEvent", DlpAudioControlEvent.class, ThreadMode.MAIN),
                        new e_2("onDlpAudioPlayEvent", AudioPlayRequest.class, ThreadMode.MAIN),
            }));
    }

    private static void putSubscriberInfo(c_2 subscriberInfo) {
        subscriberInfos.put(subscriberInfo.b(), subscriberInfo);
    }

    @Override
    public c_2 a(Class<?> subscriberClass) {
        // Returns null for classes not listed.
        c_2 info = subscriberInfos.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
