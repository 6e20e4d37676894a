package com.baidu.duer.superapp.core.webview.uicontrol;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextHyperUtterace;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.CustomClientContextPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;
import com.baidu.duer.superapp.core.dcs.framework.uicontrol.BaseUiControlHandler;
import app.evnonex.DuerSdkManager;

import java.util.ArrayList;
import java.util.List;

public class AudioUiControlHandler extends BaseUiControlHandler {
    /**
     * Values of the action_type query parameter: 0 marks play phrases and 1 marks open and view
     * phrases. handleLink passes the parsed number straight to playAudio.
     */
    private static final String ACTION_TYPE_PLAY = "0";
    private static final String ACTION_TYPE_OPEN = "1";

    private static final String URI_SCHEME = "audio";
    private static final String URI_AUTHORITY = "superapp";
    private static final String URI_PARAMETER_AUDIO_INDEX = "index";
    private static final String URI_PARAMETER_AUDIO_TYPE = "audio_type";
    private static final String URI_PARAMETER_ACTION_TYPE = "action_type";
    private static final String URI_PARAMETER_AUDIO_ACTION = "audio_action";
    private static final String AUDIO_TYPE_UNICAST = "audio_type_unicast";
    private static final String AUDIO_TYPE_MUSIC = "audio_type_music";
    private static final String AUDIO_ACTION_PLAY = "audio_action_play";
    private static final String AUDIO_ACTION_UNFAVORITE = "audio_action_unfavorite";

    /**
     * Supplies the item count and list flags and receives play and unfavorite actions. It may be
     * null; then payloads assume 50 items and play links are ignored.
     */
    private IAudioControlView mAudioControlView;

    public AudioUiControlHandler(IAudioControlView audioControlView) {
        this.mAudioControlView = audioControlView;
    }

    @Override
    public int getId() {
        return 200;
    }

    @Override
    public void onClickLink(ClickLinkPayload clickLinkPayload) {
        String url = clickLinkPayload.getUrl();
        // The link is decoded before parsing because every link built below is wrapped in
        // Uri.encode. Links with any other scheme are ignored.
        Uri uri = Uri.parse(Uri.decode(url));
        if (TextUtils.equals(uri.getScheme(), URI_SCHEME)) {
            handleLink(uri);
        }
    }

    @Override
    public void onHandleUnknownUtterance(HandleUnknownUtterancePayload
                                                 handleUnknownUtterancePayload) {
        // Ends the control session first, then speaks a fixed reply saying nothing matching was
        // found on this page.
        endUiControl();
        DuerSdkManager.getInstance().getDuerSdk().speakRequest("对不起，当前页没有找到呢");
    }

    @Override
    public Payload onGenerateClientContextPayload() {
        List<CustomClientContextHyperUtterace> hyperUtteraceList = new ArrayList<>();
        // Fallback item count used when no view is attached.
        int number = 50;
        if (mAudioControlView != null) {
            number = mAudioControlView.getTotalNumber();
        }
        // Items are numbered from 1, as spoken. For example, 10 items on a favorite list that also
        // needs open and view give 40 phrases: play, open, view and unfavorite for each item. A
        // count of zero or less yields an empty list.
        for (int i = 1; i <= number; i++) {
            CustomClientContextHyperUtterace playUtterance = getPlayUtterance(i);
            hyperUtteraceList.add(playUtterance);
            if (mAudioControlView != null && mAudioControlView.isNeedOpenAndView()) {
                CustomClientContextHyperUtterace openUtterance = getOpenUtterance(i);
                CustomClientContextHyperUtterace viewUtterance = getViewUtterance(i);
                hyperUtteraceList.add(openUtterance);
                hyperUtteraceList.add(viewUtterance);
            }
            if (mAudioControlView != null && mAudioControlView.isFavoriteList()) {
                CustomClientContextHyperUtterace unfavoriteUtterance = getUnfavoriteUtterance(i);
                //取消收藏的指令
                hyperUtteraceList.add(unfavoriteUtterance);
            }
        }
        return new CustomClientContextPayload(true, hyperUtteraceList);
    }

    private void handleLink(Uri uri) {
        // All three parameters may be null. A null or non-numeric index makes Integer.parseInt
        // throw NumberFormatException, and so does a missing action_type on a play link.
        String index = uri.getQueryParameter(URI_PARAMETER_AUDIO_INDEX);
        String actionType = uri.getQueryParameter(URI_PARAMETER_ACTION_TYPE);
        String audioAction = uri.getQueryParameter(URI_PARAMETER_AUDIO_ACTION);
        if (TextUtils.equals(audioAction, AUDIO_ACTION_PLAY)) {
            // Spoken numbers are 1-based while the view is 0-based, so index=3 with action_type=1
            // calls playAudio(1, 2). An index of 0 or below is dropped.
            int itemIndex = Integer.parseInt(index);
            if (itemIndex > 0 && mAudioControlView != null) {
                mAudioControlView.playAudio(Integer.parseInt(actionType), itemIndex - 1);
            }
        } else if (TextUtils.equals(audioAction, AUDIO_ACTION_UNFAVORITE)) {
            // Unfavorite links carry no action_type, so only the index is read here.
            int itemIndex = Integer.parseInt(index);
            if (itemIndex > 0) {
                mAudioControlView.unfavoriteAudio(itemIndex - 1);
            }
        }
    }

    /**
     * Builds the phrase for playing item N together with its link. For 3, the link holds index=3,
     * audio_type_music, action_type=0 and audio_action_play, and the whole link is then encoded.
     */
    private CustomClientContextHyperUtterace getPlayUtterance(int index) {
        List<String> utteranceList = new ArrayList<>();
        utteranceList.add(String.format("播放第%d个", index));
        String playUtteranceUrl = new Uri.Builder()
                .scheme(URI_SCHEME)
                .authority(URI_AUTHORITY)
                .appendQueryParameter(URI_PARAMETER_AUDIO_INDEX, String.valueOf(index))
                .appendQueryParameter(URI_PARAMETER_AUDIO_TYPE, AUDIO_TYPE_MUSIC)
                .appendQueryParameter(URI_PARAMETER_ACTION_TYPE, ACTION_TYPE_PLAY)
                .appendQueryParameter(URI_PARAMETER_AUDIO_ACTION, AUDIO_ACTION_PLAY)
                .build()
                .toString();
        return new CustomClientContextHyperUtterace(utteranceList, Uri.encode(playUtteranceUrl));
    }

    /**
     * Builds the same link as getOpenUtterance, with action_type 1, so both phrases lead to the
     * same playAudio call; only the spoken text differs.
     */
    private CustomClientContextHyperUtterace getViewUtterance(int index) {
        List<String> utteranceList = new ArrayList<>();
        utteranceList.add(String.format("查看第%d个", index));
        String viewUtteranceUrl = new Uri.Builder()
                .scheme(URI_SCHEME)
                .authority(URI_AUTHORITY)
                .appendQueryParameter(URI_PARAMETER_AUDIO_INDEX, String.valueOf(index))
                .appendQueryParameter(URI_PARAMETER_AUDIO_TYPE, AUDIO_TYPE_MUSIC)
                .appendQueryParameter(URI_PARAMETER_ACTION_TYPE, ACTION_TYPE_OPEN)
                .appendQueryParameter(URI_PARAMETER_AUDIO_ACTION, AUDIO_ACTION_PLAY)
                .build()
                .toString();
        return new CustomClientContextHyperUtterace(utteranceList, Uri.encode(viewUtteranceUrl));
    }

    private CustomClientContextHyperUtterace getOpenUtterance(int index) {
        List<String> utteranceList = new ArrayList<>();
        utteranceList.add(String.format("打开第%d个", index));
        String openUtteranceUrl = new Uri.Builder()
                .scheme(URI_SCHEME)
                .authority(URI_AUTHORITY)
                .appendQueryParameter(URI_PARAMETER_AUDIO_INDEX, String.valueOf(index))
                .appendQueryParameter(URI_PARAMETER_AUDIO_TYPE, AUDIO_TYPE_MUSIC)
                .appendQueryParameter(URI_PARAMETER_ACTION_TYPE, ACTION_TYPE_OPEN)
                .appendQueryParameter(URI_PARAMETER_AUDIO_ACTION, AUDIO_ACTION_PLAY)
                .build()
                .toString();
        return new CustomClientContextHyperUtterace(utteranceList, Uri.encode(openUtteranceUrl));
    }

    /**
     * Leaves out action_type, matching the unfavorite branch of handleLink, which never reads it.
     */
    private CustomClientContextHyperUtterace getUnfavoriteUtterance(int index) {
        List<String> utteranceList = new ArrayList<>();
        utteranceList.add(String.format("取消第%d个收藏", index));
        String openUtteranceUrl = new Uri.Builder()
                .scheme(URI_SCHEME)
                .authority(URI_AUTHORITY)
                .appendQueryParameter(URI_PARAMETER_AUDIO_INDEX, String.valueOf(index))
                .appendQueryParameter(URI_PARAMETER_AUDIO_TYPE, AUDIO_TYPE_MUSIC)
                .appendQueryParameter(URI_PARAMETER_AUDIO_ACTION, AUDIO_ACTION_UNFAVORITE)
                .build()
                .toString();
        return new CustomClientContextHyperUtterace(utteranceList, Uri.encode(openUtteranceUrl));
    }
}
