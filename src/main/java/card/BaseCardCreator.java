package card;

import android.text.TextUtils;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;

/**
 * Server-card base of another version, which the mirror and fitness cards extend: a skeleton card whose item data
 * reaches bindData, with the hooks those cards override (their own JSON parse, caching, refresh interval, the name the
 * card is reported under). refresh binds the card's item again; a click is reported with HomeStatistics.reportCardClick
 * under that name.
 */
public abstract class BaseCardCreator extends com.baidu.android.skeleton.card.base.BaseCardCreator {

    private CommonItemInfo boundInfo;
    private int boundPosition;

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        boundInfo = itemInfo;
        boundPosition = position;
        bindData(itemInfo == null ? null : itemInfo.getItemData());
    }

    /** The card's item data (null when the item has none). */
    public void bindData(BaseItemData data) {
    }

    /** The card's data parsed from its JSON; null when the card does not parse its own. */
    public BaseItemData parseData(String content) {
        return null;
    }

    public BaseItemData parseCardInfo(String content) {
        return parseData(content);
    }

    public boolean shouldCache() {
        return false;
    }

    public boolean isCacheable() {
        return shouldCache();
    }

    /** Milliseconds between refreshes of the card's data; 0 for none. */
    public long getRefreshInterval() {
        return 0;
    }

    public long getDelayMillis() {
        return getRefreshInterval();
    }

    public boolean isRefreshable() {
        return false;
    }

    public boolean hasClickableItem() {
        return false;
    }

    public String getRenderName() {
        return getClass().getSimpleName();
    }

    public String getRenderKey() {
        return getRenderName();
    }

    public String getCardName() {
        return getRenderKey();
    }

    /** Binds the card's last item again, so a change of its data shows. */
    public void refresh() {
        if (boundInfo != null) {
            onBindView(boundInfo, boundPosition);
        }
    }

    public void refreshCard() {
        refresh();
    }

    public void reportClick() {
        reportClick(null, -1);
    }

    /** position -1 is the card's "more" entry. */
    public void reportClick(String link, int position) {
        report(link, String.valueOf(position));
    }

    /** area: 0 the carousel or main list, 1 the tiles below it; index within the area. */
    public void reportClick(String link, int area, int index) {
        report(link, area + "_" + index);
    }

    public void reportClick(String link, String viewInfo) {
        report(link, viewInfo);
    }

    public void reportClick(String link, String viewInfo, int index) {
        report(link, viewInfo + "_" + index);
    }

    private void report(String link, String info) {
        HomeStatistics.reportCardClick(getCardName(), TextUtils.isEmpty(link) ? "" : link, info);
    }
}
