/*
 * Offers voice phrases for choosing from a numbered map result list or closing the map. setChoices
 * builds "第N条"/"第N个" phrases per item plus a list of close phrases. getClientContextPayload
 * exposes them as hyper-utterances whose URL is the entry's 0-based index, and onClickLink turns
 * that index back into a select or close event. While registered, a voice-output listener counts
 * finished speech outputs and opens a multi-session listening request once maxCount is reached.
 * Payload and counting only apply when MapManager's mode is 2 or 4.
 */
package com.baidu.duer.superapp.map;

import com.baidu.duer.dcs.devicemodule.custominteraction.message.CustomClientContextHyperUtterace;
import com.baidu.duer.dcs.devicemodule.custominteraction.message.CustomClientContextPayload;
import com.baidu.duer.dcs.devicemodule.voiceoutput.VoiceOutputDeviceModule;
import com.baidu.duer.dcs.util.message.Payload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.ClickLinkPayload;
import com.baidu.duer.superapp.core.dcs.devicemodule.custominteraction.message.HandleUnknownUtterancePayload;

import java.util.ArrayList;
import java.util.List;

import component.AppComponentHolder;
import request.EventRequest;
import lg.MapControlEvent;
import lg.MapItemSelectEvent;
import org.greenrobot.eventbus.EventBus;
import yb.LocationStopper;

/**
 * 百度地图自定义语言候选
 */

public class NavigationChoiceSkill extends LocationStopper {
    /**
     * Entry i matches the click URL "i". The last entry always holds the close phrases.
     */
    public List<List<String>> choices = new ArrayList<>();

    public int currentIndex;
    public int maxCount;

    /**
     * One more than the item count, because it includes the close entry. Equals choices.size()
     * after setChoices.
     */
    public int optionCount;


    /**
     * Looked up once at construction, so the DCS client must already have this device module.
     */
    public VoiceOutputDeviceModule voiceOutputModule =
            (VoiceOutputDeviceModule) AppComponentHolder.getInstance().getDcsClient().getDeviceModule("ai.evnonex.device_interface.voice_output");

    public VoiceOutputDeviceModule.IVoiceOutputListener voiceOutputListener = new VoiceOutputDeviceModule.IVoiceOutputListener() {
        @Override
        public void onVoiceOutputResume() {

        }

        @Override
        public void onVoiceOutputStop() {

        }

        @Override
        public void onVoiceOutputStarted() {

        }

        @Override
        public void onVoiceOutputFinished() {
            if (MapManager.getInstance().getMode() == 2 ||
                    MapManager.getInstance().getMode() == 4) {
                // Example with maxCount 2: the first two finished outputs raise currentIndex to 1
                // and 2, and the third sees 2 == 2, starts listening and detaches, so listening
                // begins after maxCount + 1 outputs.
                if (currentIndex == maxCount) {
                    EventRequest request = new EventRequest.Builder().scene("SCENE_QUERY").setTriggerMode("ASK_MULTI_SESSION_LISTEN").build();
                    AppComponentHolder.getInstance().getDcsClient().beginVoiceRequest2(request);
                    voiceOutputModule.removeVoiceOutputListener(voiceOutputListener);
                } else {
                    currentIndex++;
                }
            }
        }
    };


    @Override
    public int getPriority() {
        return 400;
    }

    @Override
    public void onHandleUnknownUtterance(HandleUnknownUtterancePayload payload) {
        // After an unrecognized utterance the user hears an apology and the output counter stops,
        // so no listening request follows.
        AppComponentHolder.getInstance().getDcsClient().speakRequest("抱歉，我没有明白你在说什么");
        voiceOutputModule.removeVoiceOutputListener(voiceOutputListener);
    }


    @Override
    public void onClickLink(ClickLinkPayload payload) {
        try {
            // The URL is the index string set in getClientContextPayload. Any non-numeric URL
            // falls into the catch and is ignored.
            int index = Integer.valueOf(payload.getUrl());
            // Example with 3 items: optionCount is 4, so 0 to 2 select an item, 3 closes the map,
            // and larger values do nothing.
            if (index < optionCount - 1) {
                EventBus.getDefault().post(new MapItemSelectEvent(index));
                voiceOutputModule.removeVoiceOutputListener(voiceOutputListener);
            } else {
                if (index == optionCount - 1) {
                    EventBus.getDefault().post(new MapControlEvent("CLOSE_MAP"));
                }
            }
        } catch (NumberFormatException exception) {
            // 非数字选项，忽略
        }
    }

    @Override
    public void onRegister() {
        // Resets the counter so each registration counts outputs from zero.
        currentIndex = 0;
        voiceOutputModule.addVoiceOutputListener(voiceOutputListener);
    }


    @Override
    public void onUnregister() {
        voiceOutputModule.removeVoiceOutputListener(voiceOutputListener);
        // Ends the voice request so listening started by this skill does not outlive it.
        AppComponentHolder.getInstance().getDcsClient().endVoiceRequest2();
    }


    @Override
    public Payload getClientContextPayload() {
        if (MapManager.getInstance().getMode() == 2
                || MapManager.getInstance().getMode() == 4) {
            // If setChoices was never called, optionCount is 0 and the payload carries an empty
            // list.
            List<CustomClientContextHyperUtterace> list = new ArrayList<>(optionCount);
            for (int i = 0; i < optionCount; i++) {
                CustomClientContextHyperUtterace hyperUtterace =
                        new CustomClientContextHyperUtterace(choices.get(i), String.valueOf(i));
                list.add(hyperUtterace);
            }

            return new CustomClientContextPayload(true, list);
        }
        return null;
    }

    /**
     * maxCount only drives the output counter and is independent of total.
     */
    public void setChoices(int total, int maxCount) {
        currentIndex = 0;
        this.maxCount = maxCount;
        choices.clear();
        // The phrases are 1-based while the indexes are 0-based, so "第1条" maps to URL "0".
        for (int i = 1; i <= total; i++) {
            List<String> list = new ArrayList<>();
            list.add("第" + String.valueOf(i) + "条");
            list.add("第" + String.valueOf(i) + "个");
            choices.add(list);
        }
        optionCount = total + 1;

        //退出地图选项
        List<String> closeList = new ArrayList<>();
        closeList.add("退出");
        closeList.add("退出导航");
        closeList.add("停止导航");
        closeList.add("退出地图");
        closeList.add("关闭");
        closeList.add("关闭地图");
        choices.add(closeList);

    }

}
