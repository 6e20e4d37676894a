package com.baidu.duer.superapp.message;

import android.text.TextUtils;

import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;

import messageapi.MissedCallMessageChangeEvent;
import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MessageCardManager {
    public static final MessageCardManager INSTANCE = new MessageCardManager();
    // 全部消息卡片
    public List<MessageCardInfo> cards = new ArrayList<>();
    // 属于当前设备的消息卡片
    public Set<MessageCardInfo> selectedCards;

    public static MessageCardManager getInstance() {
        return INSTANCE;
    }

    public void setCards(List<MessageCardInfo> cards) {
        if (cards != null && !cards.isEmpty()) {
            this.cards = new ArrayList<>(cards);
            syncCardsForDevice();
        }
    }

    public void clearSelectedCards() {
        boolean cleared = removeSelectedCards();
        if (cleared) {
            EventBus.getDefault().post(new MissedCallMessageChangeEvent(0));
        }
    }

    public final boolean removeSelectedCards() {
        if (selectedCards == null || selectedCards.isEmpty()) {
            return false;
        }
        Iterator<MessageCardInfo> iterator = cards.iterator();
        while (iterator.hasNext()) {
            MessageCardInfo card = iterator.next();
            if (selectedCards.contains(card)) {
                iterator.remove();
                selectedCards.remove(card);
            }
        }
        if (!selectedCards.isEmpty()) {
            selectedCards.clear();
        }
        return true;
    }

    /**
     * 筛选出属于当前设备的消息卡片并置为已读
     */
    public void syncCardsForDevice() {
        if (cards == null || cards.isEmpty()) {
            return;
        }
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        String sn = device == null ? null : device.getSn();
        if (TextUtils.isEmpty(sn)) {
            return;
        }

        // 获取隶属于当前设备所有消息卡片
        if (selectedCards == null) {
            selectedCards = new HashSet<>();
        }
        selectedCards.clear();
        for (MessageCardInfo info : cards) {
            try {
                String payload = info.actionPayload;
                JSONObject object = new JSONObject(payload);
                String message = object.optString("content");
                JSONObject json = new JSONObject(message);
                String cuid = json.optString("cuid");

                // 消息卡片上的 cuid 与当前设备 sn 一致
                if (TextUtils.equals(sn, cuid)) {
                    selectedCards.add(info);
                }
            } catch (Exception ignored) {
            }
        }

        if (!selectedCards.isEmpty()) {
            // 将所有未读消息卡片置为已读
            markSelectedAsRead();
            EventBus.getDefault().post(new MissedCallMessageChangeEvent(selectedCards.size()));
        }
    }

    public final void markSelectedAsRead() {
        Set<Long> ids = new HashSet<>(selectedCards.size());
        for (MessageCardInfo info : selectedCards) {
            if (!info.isMessageRead()) {
                ids.add(info.id);
                info.setMessageRead();
            }
        }
        if (!ids.isEmpty()) {
            MessageModule.markTargetMessagesRead(ids);
        }
    }
}
