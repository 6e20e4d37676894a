/*
 * Shows immersion music items as cards, diffing them by id and sizing each card so four fit across
 * the screen. Clicking a card first checks that a selected device is connected. If it is, the
 * adapter's current list and the clicked position go to ImmersionPlaylist and the immersion music
 * route opens; if not, a toast is shown. A click statistic with the item title is recorded either
 * way.
 */
package com.baidu.duer.superapp.audio.card.adapter

import android.content.Context

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.audio.R
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo
import com.baidu.duer.superapp.audio.databinding.AudioImmersionMusicListItemBinding
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.device.base.SimpleDataBindingAdapter
import com.baidu.duer.superapp.device.util.DeviceUtils2

import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils

import router.Router2

import app.immersion.ImmersionStatisticsHelper

import immersion.ImmersionPlaylist

class ImmersionMusicAdapter(context: Context?) :
    SimpleDataBindingAdapter<ImmersionMusicCardInfo.ImmersionMusicInfo, AudioImmersionMusicListItemBinding>(
        context, R.layout.audio_immersion_music_list_item,
        object :
            DiffUtil.ItemCallback<ImmersionMusicCardInfo.ImmersionMusicInfo>() {
            /**
             * Items count as the same entry when their ids match; content changes are then found
             * with equals.
             */
            override fun areItemsTheSame(oldItem: ImmersionMusicCardInfo.ImmersionMusicInfo, newItem: ImmersionMusicCardInfo.ImmersionMusicInfo) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: ImmersionMusicCardInfo.ImmersionMusicInfo, newItem: ImmersionMusicCardInfo.ImmersionMusicInfo) =
                oldItem == newItem

        }) {


    init {
        setOnItemClickListener { _, musicInfo, position ->
            if (isDeviceConnected()) {
                // The whole current list goes along with the position, so the clicked item is
                // identified by its index in that list.
                ImmersionPlaylist.setMusicList(currentList, position)
                Router2.getInstance().build("/audio/ImmersionMusicActivity").navigation()
            }
            ImmersionStatisticsHelper.homeCardClicked(musicInfo.title)
        }
    }

    // Example: on a 1080px-wide screen where the margin dimension resolves to 45px, each card is
    // (1080 - 180) / 4 = 225px wide, and integer division drops any remainder.
    override fun bindItem(
        binding: AudioImmersionMusicListItemBinding,
        item: ImmersionMusicCardInfo.ImmersionMusicInfo,
        holder: RecyclerView.ViewHolder
    ) {
        // Four items share the screen width, minus the common margins
        binding.root.layoutParams.width =
            (DensityUtils.getScreenWidth(context) - context.resources.getDimensionPixelSize(com.baidu.duer.superapp.commonui.R.dimen.common_15dp) * 4) / 4
        binding.musicInfo = item
    }


    // Shows a short toast when not connected, so every caller gets user feedback as a side effect
    // of the check.
    fun isDeviceConnected(): Boolean {
        val isConnected = DeviceUtils2.isSelectedDmaConnected()
        if (!isConnected) {
            SystemUtils.showShortToast(BaseApplication.appContext,
                BaseApplication.appContext.resources.getString(R.string.audio_no_device_connected))
        }
        return isConnected
    }
}
