package message.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.message.R;
import com.baidu.duer.superapp.message.bean.MessageViewPayload;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.file.TimeFormatter;
import router.UrlRouter;

/**
 * 社区消息卡片：社区发来的消息（图标或发送者头像、标题、正文），点击打开消息的链接.
 */
public class CommunityMessageCard extends SwipeDeleteCard implements View.OnClickListener {
    public TextView timeTv;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView descTv;
    public MessageCardInfo messageCardInfo;

    @Override
    public int typeId() {
        return 9013;
    }

    @Override
    public int layout() {
        return R.layout.message_msg_card_view;
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        timeTv = view.findViewById(R.id.time_tv);
        iconIv = view.findViewById(R.id.icon_iv);
        titleTv = view.findViewById(R.id.title_tv);
        descTv = view.findViewById(R.id.desc_tv);
        contentLayout.setOnClickListener(this);
    }

    @Override
    public void onBindView(CommonItemInfo data, int position) {
        MessageCardInfo value = data == null ? null : (MessageCardInfo) data.getItemData();
        if (value != null) {
            messageCardInfo = value;
            timeTv.setText(TimeFormatter.format(value.modifyTime));
            MessageViewPayload payload = value.viewPayload;
            String icon = payload == null ? null
                    : payload.sender != null && !TextUtils.isEmpty(payload.sender.icon) ? payload.sender.icon : payload.icon;
            Glide.with(getActivity()).load(icon).apply(new RequestOptions().circleCrop()
                    .placeholder(R.drawable.message_msg_icon_placeholder).error(R.drawable.message_msg_icon_placeholder))
                    .into(iconIv);
            titleTv.setText(value.title);
            descTv.setText(payload != null && payload.content != null && !TextUtils.isEmpty(payload.content.text)
                    ? payload.content.text : value.desc);
        }
        super.onBindView(data, position);
    }

    @Override
    public void onClick(View v) {
        if (messageCardInfo != null && !TextUtils.isEmpty(messageCardInfo.link)) {
            UrlRouter.getInstance().open(messageCardInfo.link);
        }
    }
}
