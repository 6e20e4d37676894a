/*
 * Renders a titled card with a three-column grid of items, a random hint as subtitle and an
 * optional "more" link, and routes taps to statistics, link opening and playback. onCreateView
 * finds the views and initRecycler wires the adapter, spacing, layout manager and this card as
 * listener for item and play taps. onBindView stores the bound GridCardInfo in cardInfo, which
 * every click handler and report method reads later, so taps depend on a prior bind. Item taps
 * walk the item's event strings: some go through playOrOpenLink, which checks the selected device
 * before calling AudioManager2, and others open the item link through UrlRouter with tracking
 * parameters. Play taps reuse playOrOpenLink with the item's autoPlayLink.
 */
package app.audio.card;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.device.DeviceConnectionManager;
import com.baidu.duer.superapp.core.device.bean.BaseDevice;
import com.baidu.duer.superapp.core.skeleton.BaseItemDataWithAttr;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.core.statistics.StatisticsUtil;
import com.baidu.duer.superapp.qplay.QPlayManager;
import com.baidu.duer.superapp.qplay.adapter.DuoTuListAdapter;
import com.baidu.duer.superapp.qplay.bean.GridCardInfo;
import com.baidu.duer.superapp.qplay.utils.GridItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.audio5.AudioManager2;
import app.card2.DividerCardCreator;
import app.playback.EventUtils;
import router.UrlRouter;
import app.util5.DensityUtils2;
import app.util5.SystemUtils;

public class GridCard extends DividerCardCreator implements
        View.OnClickListener, DuoTuListAdapter.ItemClickListener, DuoTuListAdapter.PlayClickListener {
    /**
     * Column count shared by the GridLayoutManager and the GridItemDecoration, so the spacing
     * matches the columns.
     */
    public static final int SPAN_COUNT = 3;
    public TextView titleView;
    public TextView moreView;
    public TextView subtitleView;
    public RecyclerView recyclerView;
    public DuoTuListAdapter adapter;
    /**
     * Replaced on each bind and read by every click handler and report method below.
     */
    public GridCardInfo cardInfo;
    public String cardId;

    @Override
    public int layout() {
        return R.layout.grid_card_layout;
    }

    @Override
    public int typeId() {
        return 2200;
    }

    @Override
    public void onCreateView(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        moreView = (TextView) view.findViewById(R.id.more);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        initRecycler();
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        cardId = itemInfo.getId();
        // The local and the field are assigned together; the rest of the method reads through the
        // field.
        GridCardInfo cardInfo = this.cardInfo = (GridCardInfo) itemInfo.getItemData();
        adapter.setItems(cardInfo.list);
        titleView.setText(this.cardInfo.title);

        // subtitle: a random hint
        List<GridCardInfo.Hint> hints = this.cardInfo.hints;
        // The subtitle is set only inside this branch, so a bind without hints leaves the subtitle
        // text untouched.
        if (hints != null && !hints.isEmpty()) {
            // Picks one hint uniformly, e.g. with 4 hints nextInt(4) gives 0 to 3, so each bind
            // may show a different hint formatted into audio_hint_album_default.
            Random random = new Random();
            Resources resources = BaseApplication.Companion.getAppContext().getResources();
            String hintText = resources.getString(R.string.audio_hint_album_default,
                    this.cardInfo.hints.get(random.nextInt(this.cardInfo.hints.size())).title);
            subtitleView.setText(hintText);
        }

        // more
        GridCardInfo.More more = this.cardInfo.more;
        // The more view shows only when more exists and both its title and link are non-empty;
        // onClick opens more.link, so the tap is reachable only with a link present.
        if (more == null || TextUtils.isEmpty(more.title) || TextUtils.isEmpty(this.cardInfo.more.link)) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setText(this.cardInfo.more.title);
            moreView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewRecycled() {
        super.onViewRecycled();
    }

    /**
     * Runs from onCreateView after the views are found, because moreView and recyclerView must
     * already be set; it builds one adapter per view and registers this card for item and play
     * taps.
     */
    public final void initRecycler() {
        moreView.setOnClickListener(this);
        adapter = new DuoTuListAdapter(getContext());
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // 4dp between items and a 15dp dimension at the card edges, both passed with SPAN_COUNT to
        // the decoration.
        int itemSpace = DensityUtils2.dp2px(getContext(), 4.0F);
        int edgeSpace = getContext().getResources().getDimensionPixelOffset(
                com.baidu.duer.superapp.commonui.R.dimen.common_15dp);
        recyclerView.addItemDecoration(new GridItemDecoration(itemSpace, edgeSpace, SPAN_COUNT));
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        adapter.setItemClickListener(this);
        adapter.setPlayClickListener(this);
    }

    @Override
    public void onItemClick(View view, GridCardInfo.ItemInfo resourceItemInfo) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("title", cardInfo.title);
        // Logged for every item tap, before the null check on the item.
        StatisticsUtil.onEvent("a0000500001", paramMap);

        if (resourceItemInfo != null) {
            List<String> events = resourceItemInfo.event;
            if (events != null) {
                // Each event is tested against both conditions independently, so one string
                // containing both a play pattern and open_link triggers playOrOpenLink and the
                // router.
                for (String event : events) {
                    if (event.contains("link_clicked_event") || event.contains("evnonex://")) {
                        playOrOpenLink(resourceItemInfo, event, true);
                    }
                    if (event.contains("open_link")) {
                        // The report label comes from the module attrs when present, else null;
                        // cardInfo.module itself must be non-null here.
                        UrlRouter.getInstance().open(LinkStatistics.appendTrackingParams(
                                resourceItemInfo.link,
                                cardInfo.module.attrs != null ? cardInfo.module.attrs.getReportLaber() : null,
                                cardInfo.title));
                    }
                }
                // Runs once after the loop, and only when the events list is non-null.
                LinkStatistics.reportBluetoothResourceClick(
                        cardInfo.title,
                        cardInfo.templateId,
                        resourceItemInfo.title,
                        resourceItemInfo.id,
                        EventUtils.join(resourceItemInfo.event));
                reportItemClick(resourceItemInfo);
            }

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more) {
            // Drops rapid repeat taps, as judged by SystemUtils.isFastClick, before any reporting.
            if (SystemUtils.isFastClick()) {
                return;
            }
            HashMap<String, String> paramMap = new HashMap<>();
            paramMap.put("title", cardInfo.title);
            StatisticsUtil.onEvent("a0000500002", paramMap);
            reportMoreClick();
            UrlRouter.getInstance().open(LinkStatistics.appendTrackingParams(cardInfo.more.link,
                    cardInfo.module.attrs != null ? cardInfo.module.attrs.getReportLaber() : null,
                    cardInfo.title));
        }
    }

    public final void reportItemClick(GridCardInfo.ItemInfo resourceItemInfo) {
        BaseItemDataWithAttr.Attrs attrs = cardInfo.module.attrs;
        String attr = attrs != null ? attrs.getReportLaber() : null;
        LinkStatistics.reportResourceDetailClick(
                attr,
                cardInfo.templateId,
                cardInfo.title,
                resourceItemInfo.title,
                resourceItemInfo.id,
                resourceItemInfo.link);
    }

    public final void reportMoreClick() {
        BaseItemDataWithAttr.Attrs attrs = cardInfo.module.attrs;
        String attr = attrs != null ? attrs.getReportLaber() : null;
        // more is null-checked here, while onClick reads more.link directly, relying on the view
        // being visible only with a link.
        String link = cardInfo.more != null ? cardInfo.more.link : null;
        LinkStatistics.reportMoreClick(attr, cardInfo.title, link);
    }

    /**
     * Three cases: with no selected device a toast asks to bind (empty device list) or select a
     * device; a device of type general_show opens a non-empty event only when its connection state
     * is 2, else shows the offline toast; any other device opens the link, then opens the player
     * when isPlay is true or turns on QPlayManager auto play otherwise. params is read at indices
     * 0 and 1.
     */
    public final void playOrOpenLink(GridCardInfo.ItemInfo resourceItemInfo, String event, boolean isPlay) {
        String[] params = LinkStatistics.parseOssParams(resourceItemInfo.link);
        BaseDevice curDevice = DeviceConnectionManager.getInstance().getSelectedDevice();
        List<BaseDevice> devices = DeviceConnectionManager.getInstance().getDeviceListCopy();
        if (curDevice == null) {
            if (devices == null || devices.size() == 0) {
                SystemUtils.showShortToast(getContext(), getContext().getString(R.string.audio_device_bind));
            } else {
                SystemUtils.showShortToast(getContext(), getContext().getString(R.string.audio_device_select));
            }
        } else if (curDevice.containsType("general_show")) {
            if (curDevice.getConnectionState() == 2) {
                if (!TextUtils.isEmpty(event)) {
                    AudioManager2.getInstance().openAppLink(event, params[0], params[1], null, true);
                }
            } else {
                SystemUtils.showShortToast(getContext(), getContext()
                        .getString(com.baidu.duer.superapp.core.R.string.core_device_offline_title));
            }
        } else {
            AudioManager2.getInstance().openAppLink(event, params[0], params[1], null, false);
            if (isPlay) {
                AudioManager2.getInstance().openPlayer(BaseApplication.Companion.getAppContext(), null);
            } else {
                QPlayManager.getInstance().setAutoPlay(true);
            }
        }
    }

    /**
     * Forwards only when isPlayingQingting is true and the item is non-null; isPlay false means a
     * device other than general_show gets auto play set instead of the player opened.
     */
    @Override
    public void onPlayClick(View view, GridCardInfo.ItemInfo resourceItemInfo) {
        if (AudioManager2.getInstance().isPlayingQingting()
                && resourceItemInfo != null) {
            playOrOpenLink(resourceItemInfo, resourceItemInfo.autoPlayLink, false);
        }
    }

}
