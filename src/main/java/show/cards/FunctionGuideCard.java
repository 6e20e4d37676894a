/*
 * Base for dismissible guide cards. onCreateView looks up the root, close button, image, title and
 * subtitle and creates a Handler. onBindView only stores the bound data. removeCard later removes
 * that stored data from the adapter, and subclasses such as NetdiskGuideCard set the content and
 * listeners.
 */
package show.cards;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.card2.CompactCardCreator;
import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.show.R;
import com.baidu.duer.superapp.show.card.data.FunctionGuideCardInfo;

/**
 * 功能引导卡片，可关闭
 */
public class FunctionGuideCard extends CompactCardCreator {

    public View rootView;
    public FunctionGuideCardInfo info;
    public ImageView image;
    public ImageView closeButton;
    public TextView title;
    public TextView subtitle;
    public Handler handler;

    @Override
    public int typeId() {
        // Returns 0 here. NetdiskGuideCard overrides it with its own declared type.
        return 0;
    }

    @Override
    public void onCreateView(View view) {
        rootView = view;

        closeButton = view.findViewById(R.id.close);
        image = view.findViewById(R.id.img);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);

        handler = new Handler();
    }

    @Override
    public int layout() {
        return R.layout.function_guide_card_layout;
    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {
        info = (FunctionGuideCardInfo) itemInfo.getItemData();
    }

    /**
     * Posting defers the removal until after the current call returns, which lets callers such as
     * NetdiskGuideCard.onBindView invoke it in the middle of a bind. The runnable removes whatever
     * info holds at the moment it runs.
     */
    public void removeCard() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                getAdapter().remove(info);
            }
        });
    }
}
