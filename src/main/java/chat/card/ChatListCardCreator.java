package chat.card;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.chat.R;
import com.baidu.duer.superapp.chat.card.entity.ChatListItemInfo;
import com.bumptech.glide.Glide;

import router.Router2;

/**
 * One conversation of the chat list: the contact's portrait and name, the last message, its time and
 * the count of new messages; tapped, the conversation opens.
 */
public class ChatListCardCreator extends BaseCardCreator {
    public ImageView portraitView;
    public TextView nameView;
    public TextView infoView;
    public TextView timeView;
    public TextView unreadView;
    public ChatListItemInfo item;

    @Override
    public int typeId() {
        return 13001;
    }

    @Override
    public void onCreateView(View view) {
        portraitView = view.findViewById(R.id.portrait);
        nameView = view.findViewById(R.id.name);
        infoView = view.findViewById(R.id.info);
        timeView = view.findViewById(R.id.time);
        unreadView = view.findViewById(R.id.unread);
        view.setOnClickListener(v -> openChat());
    }

    @Override
    public void onBindView(CommonItemInfo info, int position) {
        item = (ChatListItemInfo) info.getItemData();
        Glide.with(getContext()).load(item.thumbnailUrl).into(portraitView);
        nameView.setText(item.name);
        infoView.setText(item.lastMessage);
        timeView.setText(item.lastMsgTime > 0
                ? DateUtils.getRelativeTimeSpanString(item.lastMsgTime) : "");
        if (item.newMsgNumber > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(item.newMsgNumber > 99 ? "99+" : String.valueOf(item.newMsgNumber));
        } else {
            unreadView.setVisibility(View.GONE);
        }
    }

    private void openChat() {
        if (item == null) {
            return;
        }
        Router2.getInstance().build("/chat/ChatActivity")
                .withString("intent_device_id", item.deviceId)
                .withString("intent_client_id", item.clientId)
                .withString("intent_session_id", item.sessionId)
                .withString("intent_name", item.name)
                .withString("intent_device_type", item.deviceType)
                .navigation();
    }

    @Override
    public int layout() {
        return R.layout.chat_list_item_card;
    }
}
