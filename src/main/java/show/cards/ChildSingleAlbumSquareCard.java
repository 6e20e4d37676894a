/*
 * Renders a card with a title, a tappable background image and up to three image-and-title
 * sections filled from the bound data's list. onCreateView looks up every view once, and
 * onBindView must come after it because it writes into those views. Binding loads images with
 * Glide and hides all three sections before showing only the ones the list fills, so a reused view
 * keeps no sections from an earlier binding. A tap on the background routes to the data's "more"
 * link when one exists, and a tap on a section image routes to that item's link.
 */
package show.cards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.card2.DividerCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.card.data.ChildSingleAlbumSquareCardInfo;
import com.bumptech.glide.Glide;
import router.UrlRouter;

/**
 * @desc 儿童魔方卡片 单图大
 */
public class ChildSingleAlbumSquareCard extends DividerCardCreator {

    public TextView title;
    public ImageView background;
    public View section1;
    public ImageView img1;
    public TextView title1;
    public View section2;
    public ImageView img2;
    public TextView title2;
    public View section3;
    public ImageView img3;
    public TextView title3;

    /**
     * Holds the latest bound data. The background listener reads this field when tapped, so a tap
     * uses whichever data was bound last.
     */
    public ChildSingleAlbumSquareCardInfo currentInfo;

    @Override
    public int layout() {
        return R.layout.child_single_album_square_card;
    }

    /**
     * Loads the item's image into the given view, sets its title and replaces the image's click
     * listener with one that routes to item.link. Each bind therefore overwrites the previous
     * binding's listener on that view.
     */
    public final void bindItem(ImageView imageView, TextView titleTv, final ChildSingleAlbumSquareCardInfo.Item item) {
        Glide.with(getActivity()).load(item.img).into(imageView);
        titleTv.setText(item.title);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.getInstance().route(item.link);
            }
        });
    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int pos) {
        super.onBindView(commonItemInfo, pos);
        // The cast relies on ShowCardTypes pairing this creator with
        // ChildSingleAlbumSquareCardInfo as its entity.
        ChildSingleAlbumSquareCardInfo info = (ChildSingleAlbumSquareCardInfo) commonItemInfo.getItemData();
        currentInfo = info;

        title.setText(info.title);

        Glide.with(getActivity()).load(currentInfo.imgBase).into(background);

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "more" is optional. Without it a background tap does nothing.
                if (currentInfo.more != null) {
                    UrlRouter.getInstance().route(currentInfo.more.link);
                }
            }
        });

        // INVISIBLE keeps each section's layout space, so the card keeps its size when the list
        // has fewer than three items.
        section1.setVisibility(View.INVISIBLE);
        section2.setVisibility(View.INVISIBLE);
        section3.setVisibility(View.INVISIBLE);
        // The checks are independent. For example, a list of two items fills and shows sections 1
        // and 2 while section 3 stays invisible, and items after the third are never shown.
        if (currentInfo.list.size() >= 1) {
            bindItem(img1, title1, currentInfo.list.get(0));
            section1.setVisibility(View.VISIBLE);
        }
        if (currentInfo.list.size() >= 2) {
            bindItem(img2, title2, currentInfo.list.get(1));
            section2.setVisibility(View.VISIBLE);
        }
        if (currentInfo.list.size() >= 3) {
            bindItem(img3, title3, currentInfo.list.get(2));
            section3.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateView(View itemView) {
        title = itemView.findViewById(R.id.title);
        background = itemView.findViewById(R.id.background);
        section1 = itemView.findViewById(R.id.section1);
        img1 = itemView.findViewById(R.id.img1);
        title1 = itemView.findViewById(R.id.title1);
        section2 = itemView.findViewById(R.id.section2);
        img2 = itemView.findViewById(R.id.img2);
        title2 = itemView.findViewById(R.id.title2);
        section3 = itemView.findViewById(R.id.section3);
        img3 = itemView.findViewById(R.id.img3);
        title3 = itemView.findViewById(R.id.title3);
    }

    @Override
    public int typeId() {
        // Matches the TYPE_CHILD_SINGLE_ALBUM declaration that names this class as creator.
        return ShowCardTypes.TYPE_CHILD_SINGLE_ALBUM;
    }
}
