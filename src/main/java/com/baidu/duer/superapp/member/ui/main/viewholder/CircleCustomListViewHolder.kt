/*
 * Shows one row of a circle's main list that reports how many members have the music-favorite
 * switch on, and sends taps on that row to the callback's switch-setting screen. The click
 * listener is attached once in init. bind can run many times as the holder is recycled, and each
 * call recounts from the given list and rewrites the row's description.
 */
package com.baidu.duer.superapp.member.ui.main.viewholder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.member.R
import com.baidu.duer.superapp.member.data.UserMember
import com.baidu.duer.superapp.member.data.isSwitchOn
import com.baidu.duer.superapp.member.ui.common.MainListItemTitleView
import com.baidu.duer.superapp.member.ui.main.interfaces.CircleMainListCallback
import com.baidu.duer.superapp.service.member.MemberSwitchType

open class CircleCustomListViewHolder(itemView: View, val callback: CircleMainListCallback) : RecyclerView.ViewHolder(itemView) {
    private var musicFavoriteView: MainListItemTitleView = itemView.findViewById(R.id.music_favorite)

    /**
     * The clicked view is matched by identity, so only taps on musicFavoriteView reach the
     * callback and any other view falls through the when.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view) {
            musicFavoriteView -> callback.showSwitchSetting(MemberSwitchType.MUSIC_FAVORITE)
        }
    }

    init {
        musicFavoriteView.setOnClickListener(onClickListener)
    }

    /**
     * A null list counts as zero. Otherwise members are counted by whether their join has the
     * switch on, so three members with two switched on return 2.
     */
    private fun getSwitchOnCount(userMemberList: List<UserMember>?, switchType: MemberSwitchType): Int {
        if (userMemberList == null) {
            return 0
        }
        val list = ArrayList<UserMember>()
        for (userMember in userMemberList) {
            if (userMember.join.isSwitchOn(switchType)) {
                list.add(userMember)
            }
        }
        return list.size
    }

    private fun updateDesc(view: MainListItemTitleView, count: Int) {
        // A zero count shows the no-member text instead of a formatted "0". Any other count is put
        // into the count format, for example 2.
        if (count == 0) {
            view.updateDesc(itemView.resources.getString(R.string.member_main_list_switch_on_no_member))
        } else {
            val format = itemView.resources.getString(R.string.member_main_list_switch_on_count_format)
            val desc = String.format(format, count)
            view.updateDesc(desc)
        }
    }

    fun bind(userMemberList: List<UserMember>?) {
        updateDesc(musicFavoriteView, getSwitchOnCount(userMemberList, MemberSwitchType.MUSIC_FAVORITE))
    }
}
