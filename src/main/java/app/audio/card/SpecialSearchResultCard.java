/*
 * Declares a card with type id 2321 and the special search layout, with empty view creation and
 * binding, so the layout shows as inflated.
 */
package app.audio.card;

import android.view.View;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;

import app.card2.DividerCardCreator;

public class SpecialSearchResultCard extends DividerCardCreator {

    public SpecialSearchResultCard() {
    }

    @Override
    public int layout() {
        return R.layout.audio_special_search_result_card;
    }

    @Override
    public int typeId() {
        return 2321;
    }

    @Override
    public void onCreateView(View view) {

    }

    @Override
    public void onBindView(CommonItemInfo commonItemInfo, int i) {

    }
}
