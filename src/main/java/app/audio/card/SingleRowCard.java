/*
 * Shows a titled, horizontally scrolling row of items from SingleRowCardInfo, with an optional
 * random hint and an appended more entry. SingleRowAdapter passes two kinds of taps back to this
 * card: an item tap runs each of the item's event actions, and a triangle tap plays its
 * autoPlayLink. Playable actions go through handleItemAction, which chooses by the selected
 * device. It shows a toast when no device is selected, posts an AudioPlayRequest on EventBus for a
 * device with the general_show type, and calls openLink otherwise. Both tap paths also send
 * statistics built from cardInfo, which onBindView must have set first.
 */
package app.audio.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.adapter.SingleRowAdapter;
import com.baidu.duer.superapp.qplay.bean.SingleRowCardInfo;
import com.baidu.duer.superapp.qplay.utils.SingleRowItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import org.greenrobot.eventbus.EventBus;

import app.util5.DensityUtils2;
import app.util5.SystemUtils;
import app.playback.EventUtils;
import app.audio5.AudioManager2;
import app.card2.CompactCardCreator;

import router.UrlRouter;

import audio.AudioPlayRequest;

/**
 * 点歌模块，一行单列表卡片
 */

public class SingleRowCard extends CompactCardCreator implements SingleRowAdapter.OnItemClickListener, SingleRowAdapter.OnTriangleClickListener {

    public TextView title;
    public TextView subtitle;
    public RecyclerView recyclerView;
    public SingleRowAdapter adapter;
    public SingleRowCardInfo cardInfo;


    @Override
    public void onCreateView(View cardView) {
        this.title = cardView.findViewById(R.id.title);
        this.subtitle = cardView.findViewById(R.id.subtitle);
        this.recyclerView = cardView.findViewById(R.id.singleRowView);
        // With nested scrolling off, the row's horizontal scroll is not passed on to the enclosing
        // scrolling parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        this.initRecyclerView();
    }

    public final void initRecyclerView() {
        this.adapter = new SingleRowAdapter(getContext());
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.addItemDecoration(new SingleRowItemDecoration(DensityUtils2.dp2px(getContext(), 15), DensityUtils2.dp2px(getContext(), 5)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager.setItemPrefetchEnabled(false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.adapter.setItemClickListener(this);
        this.adapter.setTriangleClickListener(this);
    }

    @Override
    public void onBindView(CommonItemInfo commonItem, int position) {
        super.onBindView(commonItem, position);
        cardInfo = (SingleRowCardInfo) commonItem.getItemData();
        // With a null or empty list, the adapter keeps whatever items it had before.
        if (cardInfo.list != null && cardInfo.list.size() > 0) {
            SingleRowCardInfo.ItemInfo lastInfo = cardInfo.list.get(cardInfo.list.size() - 1);
            // cardInfo.list is changed in place, so on a rebind the last item may already be the
            // added more entry. Checking its events for the more link stops it from being appended
            // twice.
            if (cardInfo.more != null && !TextUtils.isEmpty(cardInfo.more.link) && (lastInfo.event == null || !lastInfo.event.contains(cardInfo.more.link))) {
                //添加more到尾部
                SingleRowCardInfo.ItemInfo itemInfo = new SingleRowCardInfo.ItemInfo();
                itemInfo.title = cardInfo.more.title;
                // The more entry carries only a title and one event, the more link, so a tap on it
                // goes through onItemClick like any other item.
                itemInfo.event = new ArrayList<>(2);
                itemInfo.event.add(cardInfo.more.link);
                cardInfo.list.add(itemInfo);
            }
            adapter.setItems(cardInfo.list);
        }
        title.setText(cardInfo.title);
        if (cardInfo.hints != null && !cardInfo.hints.isEmpty()) {
            // 添加提示文案
            Random random = new Random();
            String hint = BaseApplication.Companion.getAppContext().getResources().getString(R.string.audio_hint_album_default,
                    cardInfo.hints.get(random.nextInt(cardInfo.hints.size())).title);
            subtitle.setText(hint);
            subtitle.setVisibility(View.VISIBLE);
        } else {
            subtitle.setVisibility(View.GONE);
        }
    }

    @Override
    public int layout() {
        return R.layout.audio_home_single_row_card_layout;
    }

    @Override
    public int typeId() {
        return 2330;
    }


    @Override
    public void onItemClick(View view, SingleRowCardInfo.ItemInfo data, String templateId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("title", cardInfo.title);
        // This event is reported on every item tap, even when data or its events are null.
        StatisticsUtil.reportEvent("a0000500001", params);
        if (data != null && data.event != null) {
            for (String action : data.event) {
                // Actions containing either marker are handled as playable content with the full
                // player, and any other action opens through UrlRouter. An item with several
                // actions runs each of them in list order.
                if (action.contains("link_clicked_event") || action.contains("evnonex://")) {
                    handleItemAction(data, action, true);
                } else {
                    UrlRouter.getInstance().open(action);
                }
            }
            //蓝牙打点
            LinkStatistics.reportBluetoothResourceClick(
                    cardInfo.title,
                    cardInfo.templateId,
                    data.title,
                    data.id,
                    EventUtils.toParamString(data.event)
            );
            //新版ubc
            reportItemClick(data, templateId);
        }
    }



    @Override
    public void onTriangleClick(View view, SingleRowCardInfo.ItemInfo data) {
        if (data != null) {
            // Triangle taps pass isFull as false, so the local path only sets a pending play
            // instead of opening the player.
            handleItemAction(data, data.autoPlayLink, false);
            String homeReportTitle = null;
            if(cardInfo.module != null && cardInfo.module.attrs != null){
                homeReportTitle = cardInfo.module.attrs.getReportLaber();
            }
            HomeStatistics.reportSingleRowClick("PLAY",data.autoPlayLink, homeReportTitle, data.id, data.title);
        }

    }

    public final void handleItemAction(SingleRowCardInfo.ItemInfo data, String action, boolean isFull) {
        // Both play paths read baseDatas at indexes 0 and 1, so this relies on parseOssParams
        // returning at least two entries.
        String[] baseDatas = LinkStatistics.parseOssParams(EventUtils.toParamString(data.event));
        BaseDevice device = DeviceConnectionManager.getInstance().getSelectedDevice();
        List<BaseDevice> deviceList = DeviceConnectionManager.getInstance().getDeviceListCopy();
        // Without a selected device, the toast depends on the device list: an empty list asks the
        // user to bind a device, and otherwise to select one.
        if (device == null) {
            if (deviceList.size() == 0) {
                //没有绑定过设备，弹出设备绑定提示
                SystemUtils.showShortToast(getContext(), getContext().getString(R.string.audio_device_bind));
            } else {
                SystemUtils.showShortToast(getContext(), getContext().getString(R.string.audio_device_select));
            }
            return;
        } else if (device.containsType("general_show")) {
            // 是智能屏则直接发送播放请求
            if (device.getConnectionState() == 2) {
                EventBus.getDefault().post(
                        new AudioPlayRequest(action, true, baseDatas[0], baseDatas[1]));
            } else {
                //智能屏未连接，弹出设备不在线提示
                SystemUtils.showShortToast(getContext(), getContext().getString(com.baidu.duer.superapp.core.R.string.core_device_offline_title));
            }
            return;
        } else {
            // Any other selected device opens the action locally.
            openLink(action, isFull, baseDatas);
        }
    }

    public final void openLink(String action, boolean isFull, String[] baseDataArr) {
        // The link is opened with the two parsed values before the player opens or the pending
        // flag is set.
        AudioManager2.getInstance().openLink(action, baseDataArr[0], baseDataArr[1], null,false);
        if (isFull) {
            AudioManager2.getInstance().openPlayer(BaseApplication.Companion.getAppContext(), null);
        } else {
            QPlayManager.getInstance().setPendingPlay(true);
        }
    }

    public final void reportItemClick(SingleRowCardInfo.ItemInfo info, String templateId){
        // The report label comes from module attrs when present and stays null otherwise; both
        // reports below use it.
        String homeReportTitle = null;
        if(cardInfo.module != null && cardInfo.module.attrs != null){
            homeReportTitle = cardInfo.module.attrs.getReportLaber();
        }
        LinkStatistics.reportResourceDetailClick(homeReportTitle, cardInfo.templateId,
                cardInfo.title, info.title,
                info.id,
                EventUtils.toParamString(info.event));

        HomeStatistics.reportSingleRowClick(templateId, info.link,
                homeReportTitle,
                info.id,
                info.title);
    }

}
