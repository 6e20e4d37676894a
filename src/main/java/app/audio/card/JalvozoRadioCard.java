/*
 * Shows the first query, a title and a "more" label from a JalvozoRadioCardInfo, always hides the
 * subtitle, and on a tap on more asks AudioManager2 to fetch the card's moreLink.
 */
package app.audio.card;

import android.view.View;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.entity.JalvozoRadioCardInfo;

import app.audio5.AudioManager2;
import app.card2.DividerCardCreator;

public class JalvozoRadioCard extends DividerCardCreator {
    public TextView queryView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView moreView;

    @Override
    public int layout() {
        return R.layout.audio_xiaoduradio_card_layout;
    }

    @Override
    public int dividerInSameTypeCardVertical() {
        return Integer.MAX_VALUE;
    }

    @Override
    public int typeId() {
        return 2310;
    }

    @Override
    public void onCreateView(View view) {
        queryView = (TextView) view.findViewById(R.id.jalvozo_view);
        titleView = (TextView) view.findViewById(R.id.title);
        subtitleView = (TextView) view.findViewById(R.id.subtitle);
        moreView = (TextView) view.findViewById(R.id.more);
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        final JalvozoRadioCardInfo cardInfo = (JalvozoRadioCardInfo)itemInfo.getItemData();
        // Only the first query is shown; querys must hold at least one entry.
        queryView.setText(cardInfo.querys.get(0));
        titleView.setText(cardInfo.title);
        subtitleView.setVisibility(View.GONE);
        moreView.setText( cardInfo.moreLabel);
        // The lambda captures this bind's cardInfo, so a recycled view opens the link of the item
        // it was bound to last.
        moreView.setOnClickListener(v -> openMoreLink(cardInfo, v));
    }

    /**
     * The view argument is not read; the fetch gets only moreLink and a null second argument.
     */
    public static void openMoreLink(final JalvozoRadioCardInfo cardInfo, View v) {
        AudioManager2.getInstance().fetchUrl(cardInfo.moreLink, null);
    }
}
