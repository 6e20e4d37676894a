/*
 * Renders one preference card with an icon, a title and an action label. onCreateView must run
 * before bindData: it looks up the three views and registers the card as the item view's click
 * listener. bindData fills the views from the card info and stores the info's link as the item
 * view's click tag. onClick reads that tag back, opens it through the router and reports a click
 * only when opening succeeds.
 */
package app.fitness;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.skeleton.card.base.BaseItemData;
import com.baidu.duer.superapp.mirror.R;
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator;
import com.baidu.duer.superapp.mirror.card.entity.MirrorFitnessPreferenceCardInfo;
import com.bumptech.glide.Glide;

import org.jetbrains.annotations.NotNull;

import cardbase.SimpleCardCreator;
import router.UrlRouter;

public class FitnessPreferenceCard extends SimpleCardCreator
        implements View.OnClickListener {

    @Override
    public int layout() {
        return R.layout.mirror_card_fitness_preference;
    }

    public ImageView icon;
    public TextView title;
    public TextView linkText;

    /**
     * Only assigned when bindData receives the expected info type, so a mismatched item leaves the
     * earlier value in place.
     */
    public MirrorFitnessPreferenceCardInfo cardInfo;

    @Override
    public boolean hasClickableItem() {
        return true;
    }

    @Override
    public void bindData(@NotNull BaseItemData data) {
        if (data instanceof MirrorFitnessPreferenceCardInfo) {
            cardInfo = (MirrorFitnessPreferenceCardInfo) data;
            // Depends on onCreateView having run; until then icon is null.
            Glide.with(icon).load(cardInfo.getIcon()).into(icon);
            title.setText(cardInfo.getTitle());
            linkText.setText(cardInfo.getLinkText());
            MirrorBaseCardCreator.setViewClickTag(mItemView, cardInfo.getLink());
        } else {
            // Clears the tag so a click on a reused item view does not open a link left from an
            // earlier bind.
            MirrorBaseCardCreator.setViewClickTag(mItemView, null);
        }
    }

    @Override
    public void onCreateView(View contentView) {
        icon = contentView.findViewById(R.id.mirror_pref_icon);
        title = contentView.findViewById(R.id.mirror_pref_text);
        linkText = contentView.findViewById(R.id.mirror_pref_action);
        mItemView.setOnClickListener(this);
    }

    @Override
    public int typeId() {
        return 18008;
    }

    @Override
    public String getRenderName() {
        return "RenderFitnessPreference";
    }

    @Override
    public void onClick(View v) {
        String link = MirrorBaseCardCreator.getClickLinkByViewTag(v);
        // reportClick runs only when open returns true, so a link the router cannot open is not
        // counted.
        if (UrlRouter.getInstance().open(link)) {
            reportClick(link, 0);
        }
    }

}
