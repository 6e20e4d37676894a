/*
 * Shows one banner image from the bound data. A tap routes to the banner link with tracking
 * parameters appended and then reports the banner's resource id. onCreateView stores the root and
 * image views that onBindView later fills, so it must run first.
 */
package show.cards;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.card2.DividerCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.core.statistics.LinkStatistics;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.card.data.FeedCardInfo;
import com.bumptech.glide.Glide;
import router.UrlRouter;

/**
 * FeedCard，一个banner
 */
public class FeedCard extends DividerCardCreator {

    public View rootView;
    public ImageView image;
    /**
     * Read by the click listener when tapped, so a tap always uses the most recently bound data.
     */
    public FeedCardInfo feedInfo;
    public Handler handler;

    @Override
    public int layout() {
        return R.layout.feed_card_layout;
    }

    @Override
    public int typeId() {
        return ShowCardTypes.TYPE_SHOW_BANNER;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        feedInfo = (FeedCardInfo) itemInfo.getItemData();
        Glide.with(getActivity()).load(feedInfo.data.img).into(image);

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report label comes from the module's attrs when they exist, otherwise null
                // is passed. Routing happens before the resource id is reported.
                UrlRouter.getInstance().route(LinkStatistics.appendTrackingParams(feedInfo.data.link,
                        feedInfo.module.attrs != null ? feedInfo.module.attrs.getReportLaber() : null,
                        null
                ));
                handleClick(feedInfo.data);
            }
        });
    }

    /**
     * Reports only the item's id. The link itself is handled by the routing in the click listener.
     */
    public final void handleClick(FeedCardInfo.Data item) {
        LinkStatistics.reportResourceId(item.id);
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;
        image = view.findViewById(R.id.img);
        handler = new Handler();
    }
}
