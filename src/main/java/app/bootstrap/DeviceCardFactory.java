/*
 * Parses device card payloads into item data and builds the matching card creators, in the same
 * shape as the audio card factory. findItemData maps each of six type strings to a bean class,
 * parses the JSON with fastjson, rejects data whose isInvalid is true, runs postProcess and stamps
 * a type ID between 4005 and 4119. createCreator turns each of those six IDs into a new creator,
 * and onRegister sets a pool limit of 1 for the same six.
 */
package app.bootstrap;

import com.alibaba.fastjson.JSON;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CardProvider;
import com.baidu.android.skeleton.card.base.GlobalRecycledViewPool;
import com.baidu.duer.superapp.card.IntelligentSoundRecordingCardInfo;
import com.baidu.duer.superapp.card.entity.CallTranscriptionCardInfo;
import com.baidu.duer.superapp.card.entity.DeviceGuideCardInfo;
import com.baidu.duer.superapp.card.entity.DeviceTypeTitleCardInfo;
import com.baidu.duer.superapp.card.entity.VoiceNoteCardInfo;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import app.card.trans.CallTranscriptionCard;
import app.card.trans.DeviceGuideCardCreator;
import app.card.trans.DeviceTypeTitleCardCreator;
import app.card.trans.IntelligenceTransCard;
import app.card.trans.IntelligentRecordCard;
import app.card.trans.VoiceNoteCardCreator;

public class DeviceCardFactory implements CardProvider {
    /**
     * Each call returns a new creator. An ID outside the six cases, for example the audio ID 2005,
     * returns null.
     */
    @Override
    public BaseCardCreator createCreator(int typeId) {
        BaseCardCreator baseCardCreator;
        switch (typeId) {
            case 4008:
                baseCardCreator = new DeviceGuideCardCreator();
                break;
            case 4005:
                baseCardCreator = new DeviceTypeTitleCardCreator();
                break;
            case 4114:
                baseCardCreator = new IntelligenceTransCard();
                break;
            case 4115:
                baseCardCreator = new VoiceNoteCardCreator();
                break;
            case 4118:
                baseCardCreator = new IntelligentRecordCard();
                break;
            case 4119:
                baseCardCreator = new CallTranscriptionCard();
                break;
            default:
                baseCardCreator = null;
                break;
        }
        return baseCardCreator;
    }

    /**
     * Every branch follows the same steps: parse, fall back to a default instance when parsing
     * gives null and keep it only if valid, postProcess, then tag. Example: "device.guide" with
     * valid JSON gives a DeviceGuideCardInfo tagged 4008, which DeviceGuideCardCreator builds.
     * Unknown types return null, and a null type throws NullPointerException at hashCode.
     */
    @Override
    public BaseItemData findItemData(String type, String json) {
        // Needs no initial value, because every branch either assigns itemData or returns.
        BaseItemData itemData;
        type.hashCode();
        switch (type) {
            // Intelligent translation payloads get 4114, built by IntelligenceTransCard.
            case "ai.evnonex.resource.tws.RenderIntelligentTranslation":
                itemData = JSON.parseObject(json, IntelligenceTransCardInfo.class);
                if (itemData == null) {
                    itemData = new IntelligenceTransCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4114;
                break;
            // Voice note payloads get 4115, built by VoiceNoteCardCreator.
            case "ai.evnonex.resource.tws.RenderVoiceNotes":
                itemData = JSON.parseObject(json, VoiceNoteCardInfo.class);
                if (itemData == null) {
                    itemData = new VoiceNoteCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4115;
                break;
            // Type titles get 4005 and guides get 4008, matching the first two cases in
            // createCreator.
            case "device.type_title":
                itemData = JSON.parseObject(json, DeviceTypeTitleCardInfo.class);
                if (itemData == null) {
                    itemData = new DeviceTypeTitleCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4005;
                break;
            case "device.guide":
                itemData = JSON.parseObject(json, DeviceGuideCardInfo.class);
                if (itemData == null) {
                    itemData = new DeviceGuideCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4008;
                break;
            // Call transcription switch payloads get 4119, built by CallTranscriptionCard.
            case "ai.evnonex.resource.tws.RenderCallTranscriptionSwitch":
                itemData = JSON.parseObject(json, CallTranscriptionCardInfo.class);
                if (itemData == null) {
                    itemData = new CallTranscriptionCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4119;
                break;
            // The sound-recording bean comes from a different package than the other entities. Its
            // ID, 4118, maps to IntelligentRecordCard.
            case "ai.evnonex.resource.tws.RenderIntelligentSoundRecording":
                itemData = JSON.parseObject(json, IntelligentSoundRecordingCardInfo.class);
                if (itemData == null) {
                    itemData = new IntelligentSoundRecordingCardInfo();
                    if (itemData.isInvalid()) {
                        return null;
                    }
                }
                if (itemData.isInvalid()) {
                    return null;
                }
                itemData.postProcess();
                itemData.mTypeId = 4118;
                break;
            // Unlisted types return null without parsing json.
            default:
                return null;
        }
        return itemData;
    }

    /**
     * Sets the shared pool's maximum recycled-view count to 1 for each of the six IDs that
     * findItemData assigns and createCreator handles.
     */
    @Override
    public void onRegister() {
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4005, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4008, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4114, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4115, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4118, 1);
        GlobalRecycledViewPool.getInstance().setMaxRecycledViews(4119, 1);
    }

    @Override
    public void release() {
        Skeleton.getInstance().injectCardFactory(this);
    }
}
