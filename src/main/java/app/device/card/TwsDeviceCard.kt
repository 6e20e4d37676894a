/*
 * A list card that shows one TwsTypeDeviceCardInfo item. onCreateView looks up the four views and
 * wires the append text as a button. onBindView fills in the name, the icon and an optional corner
 * image from the bound item and keeps that item in deviceInfo. The click handler then uses the
 * kept item to route to /device/TwsConnectActivity with its clientId. The views are lateinit, so
 * onCreateView must run before onBindView.
 */
package app.device.card

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.card2.DividerCardCreator
import router.Router2
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.core.utils.ImageLoader2
import com.baidu.duer.superapp.device.R
import com.baidu.duer.superapp.device.tws.connect.entity.TwsTypeDeviceCardInfo

class TwsDeviceCard : DividerCardCreator() {
    private lateinit var nameTV: TextView
    private lateinit var appendTV: TextView
    private lateinit var iconIV: ImageView
    private lateinit var cornerIV: ImageView

    /**
     * Holds the last bound item; it is null until onBindView runs, and clicks do nothing while it
     * is null.
     */
    private var deviceInfo: TwsTypeDeviceCardInfo? = null

    override fun onBindView(commonItemInfo: CommonItemInfo?, pos: Int) {
        super.onBindView(commonItemInfo, pos)

        // Precondition: itemData must be a TwsTypeDeviceCardInfo, because this cast throws for any
        // other type.
        deviceInfo = commonItemInfo?.itemData as TwsTypeDeviceCardInfo
        nameTV.text = deviceInfo?.displayDeviceItem?.clientName

        ImageLoader2.loadUrl(context, deviceInfo?.displayDeviceItem?.clientImage, iconIV)
        // The corner image is cleared, then loaded only when the item provides one.
        cornerIV.setImageDrawable(null)
        deviceInfo?.displayDeviceItem?.corner?.img?.apply {
            ImageLoader2.loadUrl(context, this, cornerIV)
        }
    }

    override fun onCreateView(view: View) {
        nameTV = view.findViewById(R.id.connect_tws_device_name)
        appendTV = view.findViewById(R.id.connect_tws_device_append)
        iconIV = view.findViewById(R.id.connect_tws_device_icon)
        cornerIV = view.findViewById(R.id.connect_tws_device_corner_img)

        // The append text only serves as a click target; onBindView never sets its text.
        appendTV.setOnClickListener {
            openTwsConnectPage(it)
        }
    }

    private fun openTwsConnectPage(v: View) {
        deviceInfo?.apply {
            val postcard = Router2.getInstance().build("/device/TwsConnectActivity")
            // Passes clientId as the tws_version extra; the extra is null when displayDeviceItem
            // is missing.
            postcard.withString("tws_version", displayDeviceItem?.clientId).navigation()
        }
    }

    override fun layout(): Int {
        return R.layout.device_item_connect_tws
    }

    /**
     * Both divider overrides return 6, so the spacing before the first card matches the spacing
     * between cards of this type.
     */
    override fun dividerAtFirstPositionVertical(): Int {
        return 6
    }

    override fun dividerInSameTypeCardVertical(): Int {
        return 6
    }

    override fun typeId(): Int = 4117
}
