/* Stand-in for androidx.databinding (data binding runtime): the app-level mapper the build would generate, listing the modules' mappers. */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    private static final String[] MODULE_MAPPERS = {
            "com.baidu.duer.superapp.calltranscription.DataBinderMapperImpl",
            "com.baidu.duer.superapp.equalizer.DataBinderMapperImpl",
            "com.baidu.duer.superapp.rtc.DataBinderMapperImpl",
            "com.baidu.duer.superapp.audio.DataBinderMapperImpl",
            "com.baidu.duer.superapp.voicenote.DataBinderMapperImpl",
            "com.baidu.duer.superapp.dma.setting.DataBinderMapperImpl",
            "com.baidu.duer.superapp.device.DataBinderMapperImpl",
            "com.baidu.duer.superapp.hearinghealth.DataBinderMapperImpl",
            "com.baidu.duer.ttschange.DataBinderMapperImpl",
            "com.obvovik.call.DataBinderMapperImpl",
    };

    DataBinderMapperImpl() {
        for (String name : MODULE_MAPPERS) {
            addMapper(name);
        }
    }
}
