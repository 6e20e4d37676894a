/*
 * Card that binds an immersion music layout through data binding and feeds the card's list into an
 * adapter. onCreateView must run first to create the binding and attach the adapter. onBindView
 * then sets the card info and submits its list. While the binding is null, for example after a
 * null view, binding leaves the view unchanged.
 */
package app.audio.card

import android.view.View
import androidx.databinding.DataBindingUtil
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.card.adapter.ImmersionMusicAdapter
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo
import com.baidu.duer.superapp.audio.databinding.AudioImmersionMusicCardBinding

class ImmersionMusicCard : CompactCardCreator() {

    private var binding: AudioImmersionMusicCardBinding? = null

    override fun onCreateView(view: View?) {
        if (view != null){
            binding = DataBindingUtil.bind(view)
            binding?.adapter = ImmersionMusicAdapter(context)
        }
    }

    override fun onBindView(info: CommonItemInfo?, pos: Int) {
        super.onBindView(info, pos)
        if (info == null){
            return
        }
        info.itemData.let {
            // Item data of any other type throws ClassCastException here.
            it as ImmersionMusicCardInfo
            binding?.cardInfo = it
            binding?.adapter?.submitList(it.list)
        }
    }

    override fun layout(): Int {
        return R.layout.audio_immersion_music_card
    }

    override fun typeId(): Int {
        return 2326
    }
}
