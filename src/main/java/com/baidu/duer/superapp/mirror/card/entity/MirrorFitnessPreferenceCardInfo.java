package com.baidu.duer.superapp.mirror.card.entity;

import androidx.annotation.Keep;

import com.baidu.android.skeleton.card.base.BaseItemData;

/**
 * The fitness preference card ("operation.RenderFitnessPreference"): an icon, a title, and the text of the link
 * that the card opens.
 */
@Keep
public class MirrorFitnessPreferenceCardInfo extends BaseItemData {
    public String icon;
    public String title;
    public String linkText;
    public String link;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkText() {
        return linkText;
    }

    public String getLink() {
        return link;
    }

    /**
     * Cards of this type are never reported as invalid.
     */
    @Override
    public boolean isInvalid() {
        return false;
    }
}
