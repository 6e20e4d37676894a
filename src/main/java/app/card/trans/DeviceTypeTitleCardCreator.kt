package app.card.trans

import android.view.View
import android.widget.TextView
import app.card2.CompactCardCreator
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.R
import com.baidu.duer.superapp.card.entity.DeviceTypeTitleCardInfo

/**
 * Card with typeId 4005: the title line above a group of device cards ("device.type_title").
 */
class DeviceTypeTitleCardCreator : CompactCardCreator() {

    private lateinit var titleView: TextView

    override fun layout(): Int {
        return R.layout.app_device_type_title_card
    }

    override fun typeId(): Int {
        return 4005
    }

    override fun onCreateView(view: View) {
        titleView = view.findViewById(R.id.title)
    }

    override fun onBindView(itemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(itemInfo, pos)
        val cardInfo = itemInfo?.itemData as? DeviceTypeTitleCardInfo
        titleView.text = cardInfo?.title
    }
}
