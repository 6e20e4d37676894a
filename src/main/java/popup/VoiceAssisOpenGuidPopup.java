package popup;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.baidu.duer.superapp.device.R;
import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopup;
import com.baidu.duer.superapp.device.voicecmd.guid.GuidPopupCallback;

/**
 * The guide that asks the user to make this app the phone's default voice assistant: a dialog with the device's
 * voice-command text, whose confirm button runs the caller's listener (VoiceCmdGuidCheck changes the default assistant
 * there).
 */
public class VoiceAssisOpenGuidPopup implements GuidPopup {
    protected final Context context;
    protected final View.OnClickListener listener;
    protected GuidPopupCallback callback;
    private AlertDialog dialog;

    public VoiceAssisOpenGuidPopup(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    protected int messageRes() {
        return R.string.device_default_voice_cmd_tips;
    }

    @Override
    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage(messageRes())
                    .setPositiveButton(android.R.string.ok, (d, which) -> {
                        if (listener != null) {
                            listener.onClick(null);
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
        }
        dialog.show();
    }

    @Override
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void setCallback(GuidPopupCallback callback) {
        this.callback = callback;
    }
}
