/*
 * Declares this module's card types. Each int constant is a card's numeric type id, and its
 * CardDeclare annotation pairs a string type name with the class that creates the card and the
 * entity class that holds its data. The Card annotation on the class marks it as a set of such
 * declarations. All ids and type names in this class are distinct.
 */
package com.baidu.duer.superapp.card;

import com.baidu.android.skeleton.annotation.card.Card;
import com.baidu.android.skeleton.annotation.card.CardDeclare;
import com.baidu.duer.superapp.card.entity.CallTranscriptionCardInfo;
import com.baidu.duer.superapp.card.entity.DeviceGuideCardInfo;
import com.baidu.duer.superapp.card.entity.DeviceTypeTitleCardInfo;
import com.baidu.duer.superapp.card.entity.VoiceNoteCardInfo;
import com.baidu.duer.superapp.device.card.entity.IntelligenceTransCardInfo;

import app.card.trans.CallTranscriptionCard;
import app.card.trans.DeviceGuideCardCreator;
import app.card.trans.DeviceTypeTitleCardCreator;
import app.card.trans.IntelligentRecordCard;
import app.card.trans.IntelligenceTransCard;
import app.card.trans.VoiceNoteCardCreator;

@Card
public class CardTypes {

    /**
     * The two device cards use 4005 and 4008, while the four tws render cards use ids from 4114 to
     * 4119, with 4116 and 4117 not declared here.
     */
    @CardDeclare(type = "device.type_title", creator = DeviceTypeTitleCardCreator.class,
            entity = DeviceTypeTitleCardInfo.class)
    public static final int DEVICE_TYPE_TITLE = 4005;

    @CardDeclare(type = "device.guide", creator = DeviceGuideCardCreator.class,
            entity = DeviceGuideCardInfo.class)
    public static final int DEVICE_GUIDE = 4008;

    @CardDeclare(type = "ai.evnonex.resource.tws.RenderIntelligentTranslation", creator =
            IntelligenceTransCard.class, entity = IntelligenceTransCardInfo.class)
    public static final int INTELLIGENCE_TRANSLATION = 4114;

    @CardDeclare(type = "ai.evnonex.resource.tws.RenderVoiceNotes", creator = VoiceNoteCardCreator.class,
            entity = VoiceNoteCardInfo.class)
    public static final int VOICE_NOTE = 4115;

    @CardDeclare(type = "ai.evnonex.resource.tws.RenderIntelligentSoundRecording", creator =
            IntelligentRecordCard.class, entity = IntelligentSoundRecordingCardInfo.class)
    public static final int INTELLIGENT_SOUND_RECORDING = 4118;

    @CardDeclare(type = "ai.evnonex.resource.tws.RenderCallTranscriptionSwitch", creator =
            CallTranscriptionCard.class, entity = CallTranscriptionCardInfo.class)
    public static final int CALL_TRANSCRIPTION = 4119;
}
