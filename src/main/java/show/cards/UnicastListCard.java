/*
 * Shows a voice on-demand list card: a title, a hint subtitle, an optional "more" button and six
 * fixed slots in two rows of three, each slot with a cover, title and play button. onCreateView
 * finds the views, makes this object the single click listener for every slot, play button and
 * "more", and sizes each slot to a third of the usable screen width. onBindView stores the data,
 * and bindItems clears all six slots before filling them in list order, tagging each slot's layout
 * and play view with its item. onClick reads that tag back, checks the selected device, posts an
 * AudioPlayRequest on the EventBus and logs an event.
 */
package show.cards;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.card2.DividerCardCreator;
import app.util5.DensityUtils2;
import app.util5.SystemUtils;
import audio.AudioPlayRequest;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.R;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.show.card.data.ShowUnicastInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import router.Router2;

/**
 * 卡片类型 show.unicast_list
 * 语音点播列表
 */
public class UnicastListCard extends DividerCardCreator implements View.OnClickListener {

    /**
     * Replaced on every bind. onClick reads it to decide what the "more" button does.
     */
    public ShowUnicastInfo unicastInfo;
    public TextView title;
    public TextView moreButton;
    public TextView subtitle;

    /**第一行*/
    public LinearLayout firstLayout;
    public LinearLayout secondLayout;
    public LinearLayout thirdLayout;
    public TextView firstTitle;
    public TextView secondTitle;
    public TextView thirdTitle;
    public ImageView firstCover;
    public ImageView secondCover;
    public ImageView thirdCover;
    public ImageView firstPlay;
    public ImageView secondPlay;
    public ImageView thirdPlay;

    /**第二行*/
    public LinearLayout row2FirstLayout;
    public LinearLayout row2SecondLayout;
    public LinearLayout row2ThirdLayout;
    public TextView row2FirstTitle;
    public TextView row2SecondTitle;
    public TextView row2ThirdTitle;
    public ImageView row2FirstCover;
    public ImageView row2SecondCover;
    public ImageView row2ThirdCover;
    public ImageView row2FirstPlay;
    public ImageView row2SecondPlay;
    public ImageView row2ThirdPlay;

    public String cardId;

    /**
     * Pixel width computed once in onCreateView. Each slot layout, cover and title takes this
     * width, and covers also take it as their height, which makes them square.
     */
    public int itemWidth;

    /**
     * Returns true only when a device is selected, that device contains the "general_show" type
     * and its connection state is 2. A toast explains the failure when no device is selected or a
     * general_show device is in another state. A selected device without that type returns false
     * with no toast.
     */
    public boolean isDeviceReady() {
        Context context = BaseApplication.Companion.getAppContext();

        BaseDevice baseDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        if (baseDevice == null) {
            SystemUtils.showShortToast(context, context.getString(R.string.core_no_device_connected));
            return false;
        }

        if (baseDevice.containsType("general_show")) {
            if (baseDevice.getConnectionState() == 2) {
                return true;
            } else {
                SystemUtils.showShortToast(context, context.getString(R.string.core_device_offline_title));
            }
        }

        return false;
    }

    /**
     * Shows the placeholder until the image loads. Center-crop runs before the 26-pixel rounded
     * corners, so the corners are rounded on the cropped image.
     */
    public final void loadCover(String url, ImageView cover) {
        Glide.with(getActivity()).load(url).apply(
                new RequestOptions()
                        .placeholder(R.drawable.common_image_rectangle_bg)
                        .transforms(new CenterCrop(), new RoundedCorners(26))
        ).into(cover);
    }

    /**
     * Changes the existing LayoutParams objects in place. It is called from onCreateView after
     * every view is found and before the first layout pass reads these params, and it would fail
     * if a view had not yet been looked up.
     */
    public final void applyItemWidths() {
        firstLayout.getLayoutParams().width = itemWidth;
        secondLayout.getLayoutParams().width = itemWidth;
        thirdLayout.getLayoutParams().width = itemWidth;

        row2SecondLayout.getLayoutParams().width = itemWidth;
        row2FirstLayout.getLayoutParams().width = itemWidth;
        row2ThirdLayout.getLayoutParams().width = itemWidth;

        firstCover.getLayoutParams().width = itemWidth;
        secondCover.getLayoutParams().width = itemWidth;
        thirdCover.getLayoutParams().width = itemWidth;
        firstCover.getLayoutParams().height = itemWidth;
        secondCover.getLayoutParams().height = itemWidth;
        thirdCover.getLayoutParams().height = itemWidth;

        row2FirstCover.getLayoutParams().width = itemWidth;
        row2SecondCover.getLayoutParams().width = itemWidth;
        row2ThirdCover.getLayoutParams().width = itemWidth;
        row2FirstCover.getLayoutParams().height = itemWidth;
        row2SecondCover.getLayoutParams().height = itemWidth;
        row2ThirdCover.getLayoutParams().height = itemWidth;

        firstTitle.getLayoutParams().width = itemWidth;
        secondTitle.getLayoutParams().width = itemWidth;
        thirdTitle.getLayoutParams().width = itemWidth;

        row2FirstTitle.getLayoutParams().width = itemWidth;
        row2SecondTitle.getLayoutParams().width = itemWidth;
        row2ThirdTitle.getLayoutParams().width = itemWidth;
    }

    /**
     * Empties a slot before the list fills it, so a slot the new list leaves out shows and plays
     * nothing of the card bound before.
     */
    private void resetSlot(View play, View layout, TextView slotTitle, ImageView cover) {
        play.setTag(null);
        layout.setTag(null);
        slotTitle.setText("");
        // Clearing cancels any Glide request still pending for this cover, so a late image from
        // the previous binding cannot replace the placeholder set next.
        Glide.with(getActivity()).clear(cover);
        cover.setImageResource(R.drawable.common_image_rectangle_bg);
    }

    public final void bindItems(){
        // The hint is inserted into the show_unicast_hint_default format string.
        subtitle.setText(BaseApplication.Companion.getAppContext().getResources().getString(com.baidu.duer.superapp.show.R.string.show_unicast_hint_default, unicastInfo.hint));

        // TextUtils.isEmpty treats both null and "" as empty, so the button is hidden in either
        // case.
        if(TextUtils.isEmpty(unicastInfo.moreUrl)){
            moreButton.setVisibility(View.GONE);
        }else{
            moreButton.setVisibility(View.VISIBLE);
        }
        // All six slots are cleared first. Slots the list does not reach keep null tags, and
        // onClick ignores views with null tags.
        resetSlot(firstPlay, firstLayout, firstTitle, firstCover);
        resetSlot(secondPlay, secondLayout, secondTitle, secondCover);
        resetSlot(thirdPlay, thirdLayout, thirdTitle, thirdCover);
        resetSlot(row2FirstPlay, row2FirstLayout, row2FirstTitle, row2FirstCover);
        resetSlot(row2SecondPlay, row2SecondLayout, row2SecondTitle, row2SecondCover);
        resetSlot(row2ThirdPlay, row2ThirdLayout, row2ThirdTitle, row2ThirdCover);
        // Index 0-2 fills the first row and index 3-5 the second. Later indexes match no case and
        // are skipped. For example, a list of four fills the first row and the second row's first
        // slot, and leaves two slots blank.
        for(int i=0;i<unicastInfo.list.size();i++){
            ShowUnicastInfo.ItemInfo item = unicastInfo.list.get(i);
            switch (i){
                case 0:
                    firstPlay.setTag(item);
                    firstLayout.setTag(item);
                    firstTitle.setText(item.title);
                    loadCover(item.coverUrl, firstCover);
                    break;
                case 1:
                    secondPlay.setTag(item);
                    secondLayout.setTag(item);
                    secondTitle.setText(item.title);
                    loadCover(item.coverUrl, secondCover);
                    break;
                case 2:
                    thirdPlay.setTag(item);
                    thirdLayout.setTag(item);
                    thirdTitle.setText(item.title);
                    loadCover(item.coverUrl, thirdCover);
                    break;

                case 3:
                    row2FirstPlay.setTag(item);
                    row2FirstLayout.setTag(item);
                    row2FirstTitle.setText(item.title);
                    loadCover(item.coverUrl, row2FirstCover);
                    break;

                case 4:
                    row2SecondPlay.setTag(item);
                    row2SecondLayout.setTag(item);
                    row2SecondTitle.setText(item.title);
                    loadCover(item.coverUrl, row2SecondCover);
                    break;

                case 5:
                    row2ThirdPlay.setTag(item);
                    row2ThirdLayout.setTag(item);
                    row2ThirdTitle.setText(item.title);
                    loadCover(item.coverUrl, row2ThirdCover);
                    break;
            }
        }
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        // Stored on every bind along with the data.
        cardId = itemInfo.getId();
        unicastInfo = (ShowUnicastInfo) itemInfo.getItemData();
        title.setText(unicastInfo.title);
        bindItems();
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        // isFastClick stops rapid repeated taps on "more" from acting twice.
        if(id == com.baidu.duer.superapp.show.R.id.more){
            if (SystemUtils.isFastClick()) {
                return;
            }
            if(unicastInfo != null){
                if(TextUtils.isEmpty(unicastInfo.moreUrl)){
                        if(isDeviceReady()){
                            ShowUnicastInfo.ItemInfo item = (ShowUnicastInfo.ItemInfo)view.getTag();
                            AudioPlayRequest requestBean = new AudioPlayRequest(item.autoPlayLink, true);
                            EventBus.getDefault().post(requestBean);
                        }
                }else{
                    // With a moreUrl, the web page opens in CommonWebActivity with audio_type 1.
                    Bundle bundle = new Bundle();
                    bundle.putString("web_url", unicastInfo.moreUrl);
                    bundle.putInt("audio_type", 1);

                    Router2.getInstance().build("/core/CommonWebActivity")
                            .with(bundle)
                            .navigation(getActivity());
                }
            }
        }else if(id == com.baidu.duer.superapp.show.R.id.id_first_play
                || id == com.baidu.duer.superapp.show.R.id.id_second_play
                || id == com.baidu.duer.superapp.show.R.id.id_third_play
                || id == com.baidu.duer.superapp.show.R.id.id_2row_first_play
                || id == com.baidu.duer.superapp.show.R.id.id_2row_second_play
                || id == com.baidu.duer.superapp.show.R.id.id_2row_third_play){
            // The tag is checked before isDeviceReady, so tapping an empty slot shows no toast.
            // The play request carries the item's autoPlayLink, and the statistics event records
            // the item's title.
            if(view.getTag() != null && isDeviceReady()){
                ShowUnicastInfo.ItemInfo item = (ShowUnicastInfo.ItemInfo)view.getTag();
                AudioPlayRequest requestBean = new AudioPlayRequest(item.autoPlayLink,true);
                EventBus.getDefault().post(requestBean);

                HashMap<String, String> extensions = new HashMap<>();
                extensions.put("title", item.title);
                StatisticsUtil.onEventWithExtras("c0001300012", extensions);
            }
        }else{
            // Reached by the six slot layouts, whose ids are not tested above. They behave exactly
            // like their play buttons.
            if(view.getTag() != null && isDeviceReady()){
                ShowUnicastInfo.ItemInfo item = (ShowUnicastInfo.ItemInfo)view.getTag();
                AudioPlayRequest requestBean = new AudioPlayRequest(item.autoPlayLink,true);
                EventBus.getDefault().post(requestBean);
                HashMap<String, String> extensions = new HashMap<>();
                extensions.put("title", item.title);
                StatisticsUtil.onEventWithExtras("c0001300012", extensions);
            }
        }
    }

    @Override
    public void onCreateView(View itemView) {
        title = itemView.findViewById(com.baidu.duer.superapp.show.R.id.title);
        moreButton = itemView.findViewById(com.baidu.duer.superapp.show.R.id.more);
        subtitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.subtitle);

        firstLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_first_layout);
        secondLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_second_layout);
        thirdLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_third_layout);

        firstTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_first_title);
        secondTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_second_title);
        thirdTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_third_title);

        firstCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_first_cover);
        secondCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_second_cover);
        thirdCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_third_cover);

        firstPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_first_play);
        secondPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_second_play);
        thirdPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_third_play);


        row2FirstLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_2row_first_layout);
        row2SecondLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_2row_second_layout);
        row2ThirdLayout = itemView.findViewById(com.baidu.duer.superapp.show.R.id.music_2row_third_layout);

        row2FirstTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_first_title);
        row2SecondTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_second_title);
        row2ThirdTitle = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_third_title);

        row2FirstCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_first_cover);
        row2SecondCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_second_cover);
        row2ThirdCover = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_third_cover);

        row2FirstPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_first_play);
        row2SecondPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_second_play);
        row2ThirdPlay = itemView.findViewById(com.baidu.duer.superapp.show.R.id.id_2row_third_play);

        // One listener serves all thirteen views, and onClick tells them apart by view id.
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        thirdLayout.setOnClickListener(this);
        row2FirstLayout.setOnClickListener(this);
        row2SecondLayout.setOnClickListener(this);
        row2ThirdLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        firstPlay.setOnClickListener(this);
        secondPlay.setOnClickListener(this);
        thirdPlay.setOnClickListener(this);
        row2FirstPlay.setOnClickListener(this);
        row2SecondPlay.setOnClickListener(this);
        row2ThirdPlay.setOnClickListener(this);

        // 屏幕宽度减去边距后三等分
        itemWidth = (DensityUtils2.getScreenWidth(BaseApplication.Companion.getAppContext())
                - DensityUtils2.dip2px(BaseApplication.Companion.getAppContext(), 16 * 4)) / 3;
        // Worked example: a 1080-pixel screen at density 3 gives 64 dp = 192 px of margin, so
        // (1080 - 192) / 3 = 296 pixels per slot. Integer division drops any remainder.
        applyItemWidths();
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
        // Cancels pending cover loads when the view is recycled, so a new binding never receives
        // images started for this one.
        Glide.with(getActivity()).clear(firstCover);
        Glide.with(getActivity()).clear(secondCover);
        Glide.with(getActivity()).clear(thirdCover);
        Glide.with(getActivity()).clear(row2FirstCover);
        Glide.with(getActivity()).clear(row2SecondCover);
        Glide.with(getActivity()).clear(row2ThirdCover);
    }

    @Override
    public int layout() {
        return com.baidu.duer.superapp.show.R.layout.show_unicast_list_card_layout;
    }

    @Override
    public int typeId() {
        // Matches the show.unicast_list declaration in ShowCardTypes, which pairs this creator
        // with ShowUnicastInfo.
        return ShowCardTypes.TYPE_UNICAST_LIST;
    }

}
