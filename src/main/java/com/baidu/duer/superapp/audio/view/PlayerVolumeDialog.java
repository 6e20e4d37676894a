/*
 * Inflates the volume layout and retitles it when the selected device has type "general_mirror".
 * While dragging, the seek bar and the number label stay in step, and a SET_VOLUME event is posted
 * only when the user lets go of the thumb. setVolume pushes an outside value into both views,
 * clamped to 1–100. It only has an effect after createContentView has run, because the views are
 * null before then. The window is anchored to the bottom and stretched to full width each time it
 * is shown.
 */
package com.baidu.duer.superapp.audio.view;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.commonui.dialog.AbstractCustomDialog;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.log.AudioLog;
import com.baidu.duer.superapp.service.lantarix.DlpAudioControlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A bottom-anchored, full-width volume dialog. Volume changes leave only as DlpAudioControlEvent
 * posts on EventBus.
 */
public class PlayerVolumeDialog extends AbstractCustomDialog {
    public final Context context;

    public SeekBar seekBar;
    public TextView soundText;

    public PlayerVolumeDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public View createContentView() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.audio_player_sound_dialog_layout,
            null);

        // With no selected device, or any other type, the layout's own title stays.
        BaseDevice selectedDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (selectedDevice != null && "general_mirror".equals(selectedDevice.getType())) {
            TextView textView = (TextView) rootView.findViewById(R.id.title);
            textView.setText(com.baidu.duer.superapp.core.R.string.core_mirror_player_sound);
        }

        soundText = rootView.findViewById(R.id.sound_text);
        seekBar = rootView.findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label never shows 0: a progress of 0 is displayed as "1".
                int targetValue = progress > 0 ? progress : 1;
                soundText.setText(String.valueOf(targetValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                AudioLog.d("OnSeekBarChangeListener", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // The same floor applies to the value sent, so 0 is sent as 1 and 57 stays 57.
                int targetValue = progress == 0 ? 1 : progress;
                DlpAudioControlEvent dlpAudioControlEvent =
                    new DlpAudioControlEvent(DlpAudioControlEvent.EventType.SET_VOLUME, null);
                dlpAudioControlEvent.enabled = true;
                // The chosen level travels in the event's duration field, with enabled set to
                // true.
                dlpAudioControlEvent.duration = targetValue;
                EventBus.getDefault().post(dlpAudioControlEvent);

                AudioLog.d("OnSeekBarChangeListener",
                        "onStopTrackingTouch " + seekBar.getProgress() + " progress=" + targetValue);
            }
        });

        // Cancel only dismisses the dialog; no volume event is posted.
        rootView.findViewById(R.id.cancel)
            .setOnClickListener(view -> onCancelClicked(view));
        return rootView;
    }

    @Override
    public void setDialogPosition() {
        getWindow().setGravity(Gravity.BOTTOM);
    }

    public void sendSpeakerControllerStatus() {
        DlpAudioControlEvent dlpAudioControlEvent = new DlpAudioControlEvent(
            DlpAudioControlEvent.EventType.SPEAKER_CONTROLLER_STATUS, null);
        // Posts a SPEAKER_CONTROLLER_STATUS event with a null payload and nothing else set.
        EventBus.getDefault().post(dlpAudioControlEvent);
    }

    public void setVolume(int volume) {
        int targetValue = 0;
        // Clamps the value, for example -5 to 1, 0 to 1, 150 to 100, while 40 stays 40.
        if (volume <= 0) {
            targetValue = 1;
        } else if (volume > 100) {
            targetValue = 100;
        } else {
            targetValue = volume;
        }

        // Before the content view exists, seekBar is null and the value is dropped, not stored.
        // soundText is set in the same step, so both views are filled together.
        if (seekBar != null) {
            seekBar.setProgress(targetValue);
            soundText.setText(String.valueOf(targetValue));
        }
    }

    @Override
    public void show() {
        super.show();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window width is reset to the display width on every show; the bottom gravity comes
        // from setDialogPosition.
        lp.width = display.getWidth();
        getWindow().setAttributes(lp);
    }

    private void onCancelClicked(View view) {
        dismiss();
    }
}
