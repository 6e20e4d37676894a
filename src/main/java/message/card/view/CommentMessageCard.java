package message.card.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.message.R;
import com.baidu.duer.superapp.message.bean.MessageViewPayload;
import com.baidu.duer.superapp.message.bean.comment.CommentInfo;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.file.TimeFormatter;
import router.UrlRouter;

/**
 * 评论消息卡片：别人回复或点赞了我的评论（谁、说了什么、我的原评论和它所在的内容），点击打开消息的链接.
 */
public class CommentMessageCard extends SwipeDeleteCard implements View.OnClickListener {
    public TextView timeTv;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView replyTv;
    public View originLayout;
    public TextView originTv;
    public ImageView sourceIconIv;
    public TextView sourceTitleTv;
    public TextView sourceAuthorTv;
    public MessageCardInfo messageCardInfo;

    @Override
    public int typeId() {
        return 9012;
    }

    @Override
    public int layout() {
        return R.layout.message_msg_comment_card_view;
    }

    @Override
    public void onCreateView(View view) {
        super.onCreateView(view);
        timeTv = view.findViewById(R.id.time_tv);
        iconIv = view.findViewById(R.id.icon_iv);
        titleTv = view.findViewById(R.id.title_tv);
        replyTv = view.findViewById(R.id.tv_reply);
        originLayout = view.findViewById(R.id.layout_origin_comment);
        originTv = view.findViewById(R.id.tv_origin_comment);
        sourceIconIv = view.findViewById(R.id.iv_source_icon);
        sourceTitleTv = view.findViewById(R.id.tv_source_title);
        sourceAuthorTv = view.findViewById(R.id.tv_source_author);
        view.findViewById(R.id.cl_content).setOnClickListener(this);
    }

    @Override
    public void onBindView(CommonItemInfo data, int position) {
        MessageCardInfo value = data == null ? null : (MessageCardInfo) data.getItemData();
        if (value != null) {
            messageCardInfo = value;
            timeTv.setText(TimeFormatter.format(value.modifyTime));
            MessageViewPayload payload = value.viewPayload;
            CommentInfo.Sender sender = payload == null ? null : payload.sender;
            loadImage(iconIv, sender == null ? null : sender.icon, true);
            titleTv.setText(sender != null && !TextUtils.isEmpty(sender.name) ? sender.name : value.title);
            if (value.viewType == MessageCardInfo.VIEW_TYPE_COMMENT_LIKE) {
                replyTv.setText(R.string.message_comment_like);
                replyTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.message_msg_card_comment_like_icon, 0, 0, 0);
            } else {
                replyTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                if (payload != null && payload.reply != null && !TextUtils.isEmpty(payload.reply.content)) {
                    replyTv.setText(payload.reply.content);
                } else if (payload != null && payload.content != null) {
                    replyTv.setText(payload.content.text);
                } else {
                    replyTv.setText(value.desc);
                }
            }
            bindOrigin(payload == null ? null : payload.originComment);
        }
        super.onBindView(data, position);
    }

    public final void bindOrigin(CommentInfo.OriginComment origin) {
        if (origin == null) {
            originLayout.setVisibility(View.GONE);
            return;
        }
        originLayout.setVisibility(View.VISIBLE);
        originTv.setText(getContext().getString(R.string.message_comment_origin_content,
                origin.content == null ? "" : origin.content));
        CommentInfo.Source source = origin.source;
        sourceTitleTv.setText(source == null ? null : source.title);
        sourceAuthorTv.setText(source == null ? null : source.author);
        loadImage(sourceIconIv, source == null ? null : source.icon, false);
    }

    public final void loadImage(ImageView imageView, String url, boolean round) {
        RequestOptions options = round
                ? new RequestOptions().circleCrop().placeholder(R.drawable.message_msg_portraint_placeholder)
                .error(R.drawable.message_msg_portraint_placeholder)
                : new RequestOptions().placeholder(R.drawable.message_msg_image_placeholder)
                .error(R.drawable.message_msg_image_placeholder);
        Glide.with(getActivity()).load(url).apply(options).into(imageView);
    }

    @Override
    public void onClick(View v) {
        if (messageCardInfo != null && !TextUtils.isEmpty(messageCardInfo.link)) {
            UrlRouter.getInstance().open(messageCardInfo.link);
        }
    }
}
