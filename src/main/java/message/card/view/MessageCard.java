/*
 * Renders one message-center entry as a swipe-deletable card and handles taps on its action
 * button. onCreateView looks up the child views and prepares an endlessly repeating spinner
 * animation. onBindView stores the bound MessageCardInfo and its list index, then fills time, icon
 * and title and, for supported messages, the description, up to three images and the action
 * button. The update methods and onClick all read the shared messageCardInfo field, so they act on
 * whichever item was bound last. A tap on the action layout parses actionPayload, dispatches on
 * actionType to a web page, router, event bus or service, and then records a click statistic.
 */
package message.card.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.DeviceManager;
import app.util5.SystemUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.core.webview.CommonWebActivity;
import com.baidu.duer.superapp.message.R;
import com.baidu.duer.superapp.message.bean.MessageActionPayload;
import com.baidu.duer.superapp.message.card.entity.MessageCardInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;
import java.util.List;

import account.AccountService;
import member.CircleProvider;
import app.notify.NotificationClickEvent;
import message.MessageCardHolder;
import org.greenrobot.eventbus.EventBus;
import router.UrlRouter;
import app.contacts.service.ContactProviderService;
import router.Router;
import app.file.TimeFormatter;
import util.DensityUtils;

/**
 * 通用类型卡片视图
 */
public class MessageCard extends SwipeDeleteCard implements View.OnClickListener {
    public TextView timeTv;
    public ImageView iconIv;
    public TextView titleTv;
    public TextView descTv;
    public LinearLayout portraitsLayout;
    public View actionLy;
    public TextView actionTv;
    public ImageView loadingIv;
    /**
     * Spinner animation on loadingIv, created once per view in onCreateView and restarted or
     * cancelled on each bind according to isLoading.
     */
    public ObjectAnimator loadingAnimator;
    /**
     * Item from the latest bind; stays unchanged when a bind carries null item data.
     */
    public MessageCardInfo messageCardInfo;

    /**
     * Index of the bound item in the adapter's data, found by indexOf in onBindView (-1 if
     * absent), and sent with MessageCardHolder for action type 1201.
     */
    public int position;

    @Override
    public int typeId() {
        return 9011;
    }

    @Override
    public int layout() {
        return R.layout.message_msg_card_view;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return 3;
    }

    @Override
    public int dividerWithAnyCardExcludeSelfVertical() {
        return 0;
    }

    @Override
    public void onCreateView(View view) {
        // Runs first so the base class finds swipe_layout, fl_delete and ll_content in the same
        // inflated view.
        super.onCreateView(view);
        timeTv = view.findViewById(R.id.time_tv);
        iconIv = view.findViewById(R.id.icon_iv);
        titleTv = view.findViewById(R.id.title_tv);
        descTv = view.findViewById(R.id.desc_tv);
        portraitsLayout = view.findViewById(R.id.portraits_layout);
        actionLy = view.findViewById(R.id.action_layout);
        actionTv = view.findViewById(R.id.action_tv);
        loadingIv = view.findViewById(R.id.loading_iv);
        // With a single target value the rotation runs from the view's current rotation to -360
        // degrees, so with the settings below the spinner turns once counterclockwise every 2000
        // ms, restarting until cancelled.
        loadingAnimator = ObjectAnimator.ofFloat(loadingIv, "rotation", -360);
        loadingAnimator.setInterpolator(new LinearInterpolator());
        loadingAnimator.setDuration(2000);
        loadingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        loadingAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void onBindView(CommonItemInfo data, int position) {
        MessageCardInfo value = (MessageCardInfo) data.getItemData();
        // Recomputed from the adapter's list rather than taken from the parameter; the parameter
        // itself is still what the base class compares against activeSwipePosition.
        this.position = getAdapter().getData().indexOf(data);
        // With null item data the views keep whatever the previous binding put in them.
        if (value != null) {
            messageCardInfo = value;
            timeTv.setText(TimeFormatter.format(value.modifyTime));
            updateIcon();
            titleTv.setText(messageCardInfo.title);
            // Unsupported messages show a fixed string and hide both the images and the action
            // button, so neither leaks from an earlier bind.
            if (messageCardInfo.isSupported()) {
                descTv.setText(messageCardInfo.desc);
                updateImages();
                updateActionButton();
            } else {
                descTv.setText(getContext().getString(R.string.message_not_supported));
                portraitsLayout.setVisibility(View.GONE);
                actionLy.setVisibility(View.GONE);
            }
        }
        // Called after the content is filled so the base class can open or close the swipe layout
        // and attach the delete listener.
        super.onBindView(data, position);
    }

    public final void updateIcon() {
        // Falls back to the placeholder for a missing payload or an empty icon URL; Glide also
        // uses it while loading and on error, cropped to a circle.
        if (messageCardInfo != null && messageCardInfo.viewPayload != null && !TextUtils.isEmpty(messageCardInfo.viewPayload.icon)) {
            Glide.with(getActivity()).load(messageCardInfo.viewPayload.icon).apply(new RequestOptions().circleCrop()
                    .placeholder(R.drawable.message_msg_icon_placeholder).error(R.drawable.message_msg_icon_placeholder))
                    .into(iconIv);
        } else {
            iconIv.setImageResource(R.drawable.message_msg_icon_placeholder);
        }
    }

    public final void updateImages() {
        // Hidden first so cards without images, or with a viewType other than 3 or 4, don't keep
        // images from a recycled view.
        portraitsLayout.setVisibility(View.GONE);
        // viewType为3或4时展示图片，最多3张
        if (messageCardInfo != null
                && (messageCardInfo.viewType == 3
                || messageCardInfo.viewType == 4)
                && messageCardInfo.viewPayload != null
                && messageCardInfo.viewPayload.imageList != null
                && !messageCardInfo.viewPayload.imageList.isEmpty()) {
            portraitsLayout.setVisibility(View.VISIBLE);
            // Clears image views added by a previous bind before adding new ones.
            portraitsLayout.removeAllViews();
            List<String> imageList = messageCardInfo.viewPayload.imageList;
            // Stops at three; for example, five URLs give three image views, each 64 dp square
            // with a 10 dp right margin.
            for (int i = 0; i < imageList.size() && i < 3; i++) {
                ImageView img = new ImageView(getContext());
                ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(DensityUtils.dpToPx(getContext(), 64), DensityUtils.dpToPx(getContext(), 64));
                params.rightMargin = DensityUtils.dpToPx(getContext(), 10);
                img.setLayoutParams(params);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                portraitsLayout.addView(img);
                // The payload's single imageType decides the crop and placeholder for every image
                // in the row.
                loadImage(img, imageList.get(i), messageCardInfo.viewPayload.imageType);
            }
        }
    }

    public final void updateActionButton() {
        if (messageCardInfo == null) {
            return;
        }
        // viewType为2或4时才可能显示操作按钮
        if (((messageCardInfo.viewType == 2)
                || (messageCardInfo.viewType == 4))
                && messageCardInfo.viewPayload != null && !TextUtils.isEmpty(messageCardInfo.viewPayload.buttonText)) {
            actionLy.setVisibility(View.VISIBLE);
            actionTv.setText(messageCardInfo.viewPayload.buttonText);
            actionLy.setOnClickListener(this);
            // The spinner shows only while the item is marked as loading; otherwise it is hidden
            // and stopped.
            if (messageCardInfo.isLoading) {
                loadingIv.setVisibility(View.VISIBLE);
                // Cancelling before starting restarts the rotation from a known state when a
                // recycled view was already animating.
                loadingAnimator.cancel();
                loadingAnimator.start();
            } else {
                loadingIv.setVisibility(View.GONE);
                loadingAnimator.cancel();
            }
        } else {
            // Other view types, or an empty button text, hide the button and leave any earlier
            // click listener unused.
            actionLy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.action_layout
                && messageCardInfo != null
                && !TextUtils.isEmpty(messageCardInfo.actionPayload)) {
            // The parse result may be null; each branch that reads payload checks it first.
            MessageActionPayload payload
                    = JSON.parseObject(messageCardInfo.actionPayload, MessageActionPayload.class);
            // Type 1002 without a link matches no later branch, so only the click statistic is
            // recorded.
            if (messageCardInfo.actionType == 1002 && payload != null
                    && !TextUtils.isEmpty(payload.link)) {
                // 跳转H5
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("web_url", payload.link);
                getActivity().startActivity(intent);
            } else if (messageCardInfo.actionType == 1113) {
                if (payload != null) {
                    Router.getInstance()
                            .build("/album/FamilyAlbumActivity")
                            .withString("clientId", payload.clientId)
                            .withString("deviceId", payload.deviceId).navigate();
                }
            } else if (messageCardInfo.actionType >= 1101
                    && messageCardInfo.actionType <= 1118) {
                // Since 1113 is handled by the branch above, 1109–1112 post a
                // NotificationClickEvent and 1101–1108 and 1114–1118 go to the CircleProvider; for
                // example, 1110 posts the event and 1115 goes to the provider.
                if (messageCardInfo.actionType > 1108
                        && messageCardInfo.actionType < 1114) {
                    EventBus.getDefault().post(new NotificationClickEvent(messageCardInfo.id, messageCardInfo.actionPayload));
                } else {
                    CircleProvider provider = Skeleton.getInstance()
                            .generateServiceInstance(CircleProvider.class);
                    provider.processMessage(messageCardInfo.actionType, messageCardInfo.actionPayload);
                }
            } else if (messageCardInfo.actionType == 1201) {
                // Hands the item and its adapter index to event-bus subscribers instead of acting
                // here.
                EventBus.getDefault().post(new MessageCardHolder(messageCardInfo, position));
            } else if (messageCardInfo.actionType == 1003) {
                if (payload != null && !TextUtils.isEmpty(payload.link)) {
                    //有url，跳转动作
                    UrlRouter.getInstance().open(payload.link);
                }
            } else if (messageCardInfo.actionType == 1305) {
                if (payload != null && !TextUtils.isEmpty(payload.link)) {
                    //跳转H5，指定webview_type
                    Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                    intent.putExtra("web_url", payload.link);
                    // Same web screen as type 1002, plus a webview_type extra of 1.
                    intent.putExtra("webview_type", 1);
                    getActivity().startActivity(intent);
                }
            } else if (messageCardInfo.actionType == 1401) {
                ContactProviderService contactProvider = Skeleton.getInstance()
                        .generateServiceInstance(ContactProviderService.class);
                contactProvider.processMessage(messageCardInfo.actionType, messageCardInfo.actionPayload);
            } else if (messageCardInfo.actionType == 1701) {
                // duSn以"@HARD"结尾时，去掉该后缀后更新设备id
                try {
                    // A missing message object or duSn makes this chain throw, and the catch below
                    // absorbs it, so nothing is updated.
                    JSONObject jsonObject = JSON.parseObject(messageCardInfo.actionPayload);
                    JSONObject message = jsonObject.getJSONObject("message");
                    String duSn = message.getString("duSn");
                    if (duSn.endsWith("@HARD")) {
                        // Drops the five-character suffix; for example, "SN123@HARD" (length 10)
                        // becomes substring(0, 5), "SN123".
                        String userDeviceId = duSn.substring(0, duSn.length() - 5);
                        Skeleton.getInstance().generateServiceInstance(DeviceManager.class).updateUserDeviceIdCache(userDeviceId);
                    }
                } catch (Exception e) {
                }
            }
            // Runs for every tap that passed the outer check, whether or not any branch matched
            // the action type.
            trackClick(payload);
        }
    }

    /**
     * Sends the click event with the message id, viewType and actionType, adding pushOrigin and
     * pushMessageId only when the payload has non-empty values.
     */
    public final void trackClick(MessageActionPayload payload) {
        HashMap<String, Object> ext = new HashMap<>();
        if (payload != null) {
            if (!TextUtils.isEmpty(payload.pushOrigin)) {
                ext.put("pushOrigin", payload.pushOrigin);
            }
            if (!TextUtils.isEmpty(payload.pushMessageId)) {
                ext.put("pushMessageId", payload.pushMessageId);
            }
        }
        ext.put("messageId", messageCardInfo.msgId);
        ext.put("viewType", messageCardInfo.viewType);
        ext.put("actionType", messageCardInfo.actionType);
        StatisticsUtil.onEvent("evnonex://message/message_center/MessageClick", ext);
    }

    /**
     * imageType 0 or 2 gives a circular crop with the portrait placeholder; any other value keeps
     * the image's shape and uses the image placeholder.
     */
    public final void loadImage(ImageView imageView, String url, int imageType) {
        RequestOptions options = new RequestOptions();
        // imageType为2或0时使用圆形头像样式
        if (imageType == 2 || imageType == 0) {
            options = options.circleCrop().placeholder(R.drawable.message_msg_portraint_placeholder)
                    .error(R.drawable.message_msg_portraint_placeholder);
        } else {
            options = options.placeholder(R.drawable.message_msg_image_placeholder)
                    .error(R.drawable.message_msg_image_placeholder);
        }

        // Only URLs whose host the SystemUtils check accepts for the given domain get a Cookie
        // header built from the account service's getBduss value; all other URLs, including empty
        // ones, load without it. The empty check runs first, so Uri.parse is never given an empty
        // string.
        if (!TextUtils.isEmpty(url) && SystemUtils.isSameOrSubdomain(Uri.parse(url).getHost(), "baidu.com")) {
            String bduss = Skeleton.getInstance().generateServiceInstance(AccountService.class).getBduss();
            GlideUrl glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Cookie", "BDUSS=" + bduss)
                    .build());
            Glide.with(getActivity()).load(glideUrl).apply(options).into(imageView);
        } else {
            Glide.with(getActivity()).load(url).apply(options).into(imageView);
        }
    }
}
