/*
 * Declares a card with type id 2321 and its own singer search layout, but finds no views and binds
 * no data, so the layout shows as inflated.
 */
package app.audio.card;

import android.view.View;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;

import app.card2.DividerCardCreator;

public class SingerSearchResultCard extends DividerCardCreator {

    public SingerSearchResultCard() {
        // no impl
    }

    @Override
    public int layout() {
        return R.layout.audio_music_singer_search_result_card;
    }

    @Override
    public int typeId() {
        return 2321;
    }

    @Override
    public void onCreateView(View view) {

    }

    @Override
    public void onBindView(CommonItemInfo itemInfo, int position) {

    }

}
