/*
 * Registers a card with typeId 2323 that inflates the song search result layout without binding
 * any data. It also declares a nested ItemClickListener callback that takes an item position.
 */
package app.audio.card;

import android.view.View;

import com.baidu.android.skeleton.card.base.CommonItemInfo;
import com.baidu.duer.superapp.audio.R;

import app.card2.DividerCardCreator;

public class SongSearchResultCard extends DividerCardCreator {

    public interface ItemClickListener{
        void onItemClick(int pos);
    }

    @Override
    public void onCreateView(View cardView) {

    }

    @Override
    public void onBindView(CommonItemInfo commonItem, int position) {

    }

    @Override
    public int layout() {
        return R.layout.audio_music_song_search_result_card;
    }

    @Override
    public int typeId() {
        return 2323;
    }
}
