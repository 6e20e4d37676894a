package popup;

import android.content.Context;
import android.view.View;

import com.baidu.duer.superapp.device.R;

/**
 * The one-time "new function" guide to the earphones' voice command; its confirm button runs the caller's listener
 * (VoiceCmdGuidCheck starts the default-assistant check there).
 */
public class NewFunGuidPopup extends VoiceAssisOpenGuidPopup {
    public NewFunGuidPopup(Context context, View.OnClickListener listener) {
        super(context, listener);
    }

    @Override
    protected int messageRes() {
        return R.string.device_tws_voice_cmd_tips;
    }
}
