/*
 * Holds a wakeup switch card, a token plus a serializable Card with title, subtitle, background
 * image, superscript and a text-and-link button, whose validity depends on the runtime device held
 * by DeviceManager.
 */
package com.baidu.duer.superapp.device.card.entity;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.device.DeviceManager;
import com.baidu.duer.superapp.device.runtime.TwsRuntimeDeviceImp;

import java.io.Serializable;

public class TwsWakeupSwitchCardInfo extends BaseItemData {


    public String token;
    public Card card;

    @Override
    public boolean isInvalid() {
        // True only when a runtime device with a provider exists, is a TwsRuntimeDeviceImp, and
        // its provider hides the wakeup switch; the null checks run first so the later calls
        // cannot throw.
        if(DeviceManager.getInstance().getRuntimeDevice() != null
                && DeviceManager.getInstance().getRuntimeDevice().getProvider() != null
                && DeviceManager.getInstance().getRuntimeDevice() instanceof TwsRuntimeDeviceImp
                && DeviceManager.getInstance().getRuntimeDevice().getProvider().isWakeupSwitchHidden()){
            return true;
        }
        return false;
    }

    public static class Card implements Serializable{

        public String title;
        public String subtitle;
        public String bgImage;
        public String superscript;
        public ButtonInfo button;
    }

    public static class ButtonInfo implements Serializable{
        public String text;
        public String link;
    }
}
