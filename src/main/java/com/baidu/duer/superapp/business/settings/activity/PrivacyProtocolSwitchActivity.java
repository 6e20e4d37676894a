/*
 * Settings screen with two server-backed switches, one for audio training and one for voice
 * improvement. onCreate wires the listeners, marks both switches unavailable and calls
 * loadSwitchStates, which enqueues two GET requests. Each switch becomes available and takes the
 * server state only when its response parses, so a failed load leaves it unavailable. A change
 * either sends a set request at once or first opens a dialog whose cancel button puts the switch
 * back. Set results are posted to the switch view, where they show a toast and revert the switch
 * unless the server confirms.
 */
package com.baidu.duer.superapp.business.settings.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.business.settings.R;
import com.baidu.duer.superapp.business.settings.bean.AudioTrainingGetResult;
import com.baidu.duer.superapp.business.settings.bean.AudioTrainingSetResult;
import com.baidu.duer.superapp.business.settings.bean.VoiceImproveGetResult;
import com.baidu.duer.superapp.business.settings.bean.VoiceImproveSetResult;
import com.baidu.duer.superapp.commonui.CommonDialog;
import com.baidu.duer.superapp.core.CommonTitleActivity;
import com.baidu.duer.superapp.core.view.SettingSecondaryItemView;

import util.ToastUtil;

import app.request.JsonRequest;
import app.request.NetworkConstants;

import http.ApiRequest;
import http.ResponseCallback2;
import http.HttpClient;
import http.Response2;

public class PrivacyProtocolSwitchActivity extends CommonTitleActivity {


    /**
     * AudioTrainingSetCallback and its tasks reach this field through getAudioTrainingSwitch. It
     * is assigned in onCreate, so those classes rely on onCreate having run.
     */
    public SettingSecondaryItemView audioTrainingSwitch;
    public SettingSecondaryItemView voiceImproveSwitch;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_privacy_protocol_switch_layout);
        audioTrainingSwitch = findViewById(R.id.audio_training_switch);
        voiceImproveSwitch = findViewById(R.id.voice_improve_switch);

        // Turning audio training on sends the request at once. Turning it off opens a confirmation
        // dialog, and only that dialog's positive button sends the off request.
        audioTrainingSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView settingItemView, boolean isChecked) {
                if (isChecked) {
                    setAudioTraining(true);
                } else {
                    showAudioTrainingDialog();
                }
            }
        });

        // Both directions of the voice-improvement switch go through a dialog. A set request is
        // sent only from that dialog's positive button.
        voiceImproveSwitch.setOnCheckedChangeListener(new SettingSecondaryItemView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SettingSecondaryItemView settingItemView, boolean isChecked) {
                if (isChecked) {
                    showVoiceImproveOnDialog();
                } else {
                    showVoiceImproveOffDialog();
                }

            }
        });

        // Both switches stay unavailable until loadSwitchStates parses their GET responses.
        audioTrainingSwitch.setAvailable(false);
        voiceImproveSwitch.setAvailable(false);
        loadSwitchStates();
    }


    @Override
    public String getTitleName() {
        return getResources().getString(R.string.settings_about_voice_interaction_protocol_title);
    }

    /**
     * Static accessor that the separate audio-training callback and task classes use to post work
     * to this activity's switch and update it.
     */
    public static SettingSecondaryItemView getAudioTrainingSwitch(PrivacyProtocolSwitchActivity activity) {
        return activity.audioTrainingSwitch;
    }


    /**
     * Negative button of the audio-training dialog. The user had already unchecked the switch, so
     * it is checked again and no request is sent.
     */
    private void restoreAudioTrainingChecked(View view) {
        audioTrainingSwitch.setChecked(true);
    }

    /**
     * Positive button of the audio-training dialog, which sends status 0.
     */
    private void disableAudioTraining(View view) {
        setAudioTraining(false);
    }

    /**
     * Opened from the audio-training listener after the switch has been unchecked. Either button
     * settles the switch: cancel restores it, and confirm leaves it to the request's result tasks.
     */
    public final void showAudioTrainingDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle(R.string.settings_audio_training_dialog_title)
                .setMessageRes(R.string.settings_audio_training_dialog_message)
                .setNegativeButton(R.string.settings_i_consider, this::restoreAudioTrainingChecked)
                .setPositiveButton(R.string.settings_switch_off_voice_model, this::disableAudioTraining)
                .create();
        dialog.show();
    }

    /**
     * Cancel button of the voice-improvement off dialog. It restores the checked state without a
     * request.
     */
    private void restoreVoiceImproveChecked(View view) {
        voiceImproveSwitch.setChecked(true);
    }

    /**
     * Confirm button of the off dialog. turnVoiceImproveOff's callbacks check the switch again if
     * the server does not confirm.
     */
    private void confirmVoiceImproveOff(View view) {
        turnVoiceImproveOff();
    }

    public final void showVoiceImproveOffDialog() {
        CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle(R.string.settings_warm_tip)
                .setMessage(getString(R.string.settings_voice_improve_off_tip))
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.talk_later, this::restoreVoiceImproveChecked)
                .setPositiveButton(com.baidu.duer.superapp.core.R.string.confirm, this::confirmVoiceImproveOff)
                .create();
        dialog.show();
    }

    /**
     * Cancel button of the join dialog. It undoes the user's check and sends no request.
     */
    private void rejectVoiceImproveOn(View view) {
        voiceImproveSwitch.setChecked(false);
    }

    /**
     * Join button. turnVoiceImproveOn's callbacks uncheck the switch again if the server does not
     * confirm.
     */
    private void enableVoiceImprove(View view) {
        turnVoiceImproveOn();
    }

    public final void showVoiceImproveOnDialog() {

        // The tip text is styled with spans instead of being shown as plain text.
        String tip = getResources().getString(R.string.settings_voice_improve_on_tip);

        SpannableString spannableString = new SpannableString(tip);
        // The whole text is made black first, and the later spans lay their own colors over
        // sub-ranges of it.
        spannableString.setSpan(new ForegroundColorSpan(Color.BLACK), 0, tip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // All span offsets here are fixed character positions in the localized resource string.
        // They must fall within tip.length() for every translation, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77FC")), 48, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This clickable span covers the same range as the colored span above. Tapping it passes
        // NetworkConstants.PRIVACY_URL as the web_url extra and routes through ARouter to the
        // common web activity.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", NetworkConstants.PRIVACY_URL);
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 48, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#3C77FC")), 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Second link, over the next colored range, which opens a fixed web page the same way as
        // the first.
        spannableString.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View view) {
                Bundle bundle = new Bundle();
                bundle.putString("web_url", "https://www.privacy.example/privacylaw/child.html");
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/core/CommonWebActivity").with(bundle).navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 53, 59, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // This grey span only recolors its range and adds no click target.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), 74, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CommonDialog dialog = new CommonDialog.Builder(this)
                .setTitle(R.string.settings_manifest)
                .setMessage(spannableString)
                .setNegativeButton(com.baidu.duer.superapp.core.R.string.cancel, this::rejectVoiceImproveOn)
                .setPositiveButton(R.string.settings_voice_improve_join, this::enableVoiceImprove)
                .create();
        dialog.show();
    }


    // 加载开关状态
    public final void loadSwitchStates() {
        // The two GET requests are enqueued one after the other, complete independently and may
        // finish in either order.
        JsonRequest<VoiceImproveGetResult> voiceImproveGetResultJsonRequest = new JsonRequest<>(VoiceImproveGetResult.class,
                "/xiaoduapp/v1/api/internal/voiceimprove/get", new ResponseCallback2<VoiceImproveGetResult>() {
            @Override
            public void onSuccess(Response2<VoiceImproveGetResult> response) {
                // The callback posts to the switch view to reach its thread. The null check runs
                // in that runnable, and the update is posted once more, so it runs on a later pass
                // of the view's message queue.
                voiceImproveSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        if(response.getBody() == null || response.getBody().data == null) {
                            return;
                        }
                        voiceImproveSwitch.post(new Runnable() {
                            @Override
                            public void run() {
                                voiceImproveSwitch.setAvailable(true);
                                // agree_status 1 checks the switch, and any other value, including
                                // 0, unchecks it.
                                if (response.getBody().data.agree_status == 1) {
                                    voiceImproveSwitch.setChecked(true);
                                } else {
                                    voiceImproveSwitch.setChecked(false);
                                }
                            }
                        });
                    }
                });
            }

            // A failed load does nothing, so the switch keeps the unavailable state that onCreate
            // set.
            @Override
            public void onFail(int code, Throwable e) {

            }
        });
        HttpClient.getInstance().enqueue(voiceImproveGetResultJsonRequest);

        JsonRequest<AudioTrainingGetResult> audioTrainingGetResultJsonRequest = new JsonRequest<>(AudioTrainingGetResult.class,
                "/xiaoduapp/v1/api/internal/audiotraining/get", new ResponseCallback2<AudioTrainingGetResult>() {
            @Override
            public void onSuccess(Response2<AudioTrainingGetResult> response) {
                audioTrainingSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        // A missing level or an empty resources list returns without touching the
                        // switch, which then stays unavailable.
                        if(response.getBody() == null || response.getBody().data == null || response.getBody().data.resources == null || response.getBody().data.resources.isEmpty() || response.getBody().data.resources.get(0).payload == null) {
                            return;
                        }
                        audioTrainingSwitch.post(new Runnable() {
                            @Override
                            public void run() {
                                audioTrainingSwitch.setAvailable(true);
                                // Here payload status is an int compared with 1, unlike the
                                // boolean status read by AudioTrainingSetSuccessTask.
                                if (response.getBody().data.resources.get(0).payload.status == 1) {
                                    audioTrainingSwitch.setChecked(true);
                                } else {
                                    audioTrainingSwitch.setChecked(false);
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail(int code, Throwable e) {

            }
        });
        HttpClient.getInstance().enqueue(audioTrainingGetResultJsonRequest);
    }


    /**
     * Sends status "1" or "0". The AudioTrainingSetCallback carries enabled so its tasks can
     * choose the toast or revert the switch. The switch listener calls this with true directly,
     * and the dialog's positive button calls it with false.
     */
    public final void setAudioTraining(boolean enabled) {
        ApiRequest<AudioTrainingSetResult> audioTrainingSetResultApiRequest =
                new JsonRequest<>(AudioTrainingSetResult.class,
                        "/xiaoduapp/v1/api/internal/audiotraining/set", new AudioTrainingSetCallback(this, enabled));
        if (enabled) {
            audioTrainingSetResultApiRequest.addParam("status", "1");
        } else {
            audioTrainingSetResultApiRequest.addParam("status", "0");
        }
        HttpClient.getInstance().enqueue(audioTrainingSetResultApiRequest);
    }


    /**
     * Sends status "0". A response with a null body or null data, or with a false result, is
     * handled like a network failure: the failure toast is shown and the switch is checked again.
     */
    public final void turnVoiceImproveOff() {
        ApiRequest<VoiceImproveSetResult> voiceImproveSetResultApiRequest =  new JsonRequest<>(VoiceImproveSetResult.class,
                "/xiaoduapp/v1/api/internal/voiceimprove/set", new ResponseCallback2<VoiceImproveSetResult>() {
            @Override
            public void onSuccess(Response2<VoiceImproveSetResult> response) {
                voiceImproveSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getBody() != null && response.getBody().data != null && response.getBody().data.result) {
                            ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_off_set_success);
                        } else {
                            ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_off_set_failed);
                            voiceImproveSwitch.setChecked(true);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, Throwable e) {
                voiceImproveSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_off_set_failed);
                        voiceImproveSwitch.setChecked(true);
                    }
                });
            }
        });

        // The parameter is added after the callback is built but before enqueue, so it travels
        // with the request.
        voiceImproveSetResultApiRequest.addParam("status", "0");

        HttpClient.getInstance().enqueue(voiceImproveSetResultApiRequest);
    }

    /**
     * Works like turnVoiceImproveOff but sends status "1". On any failure it shows the on-failure
     * toast and unchecks the switch.
     */
    public final void turnVoiceImproveOn() {
        ApiRequest<VoiceImproveSetResult> voiceImproveSetResultApiRequest =  new JsonRequest<>(VoiceImproveSetResult.class,
                "/xiaoduapp/v1/api/internal/voiceimprove/set", new ResponseCallback2<VoiceImproveSetResult>() {
            @Override
            public void onSuccess(Response2<VoiceImproveSetResult> response) {
                voiceImproveSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response.getBody() != null && response.getBody().data != null && response.getBody().data.result) {
                            ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_on_set_success);
                        } else {
                            ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_on_set_failed);
                            voiceImproveSwitch.setChecked(false);
                        }
                    }
                });
            }

            @Override
            public void onFail(int code, Throwable e) {
                voiceImproveSwitch.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShortToast(PrivacyProtocolSwitchActivity.this, R.string.settings_voice_improve_on_set_failed);
                        voiceImproveSwitch.setChecked(false);
                    }
                });
            }
        });

        voiceImproveSetResultApiRequest.addParam("status", "1");

        HttpClient.getInstance().enqueue(voiceImproveSetResultApiRequest);
    }

}
