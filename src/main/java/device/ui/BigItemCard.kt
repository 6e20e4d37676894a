/*
 * Renders a settings card with an optional title, an optional help icon and a vertical list of
 * item views built from the bound SettingBigItemData. Each bind clears the container and rebuilds
 * the items through createItemView and createSettingItem, with a thin divider between neighbouring
 * items. The created views are kept in itemViews so that the card's attach and detach are passed
 * on to each of them. onCreateView must run before onBindView, because it sets the lateinit view
 * fields that binding writes to.
 */
package device.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.card2.DividerCardCreator
import app.util5.DensityUtils2
import com.baidu.android.skeleton.card.base.CommonItemInfo
import com.baidu.duer.superapp.dma.setting.R
import com.baidu.duer.superapp.dma.setting.card.entity.SettingBigItemData
import com.baidu.duer.superapp.dma.setting.createItemView
import com.baidu.duer.superapp.dma.setting.createSettingItem
import com.baidu.duer.superapp.dma.setting.itemview.BaseItemView
import router.Router2

class BigItemCard: DividerCardCreator() {
    override fun layout(): Int {
        return R.layout.dma_setting_big_card_item
    }

    override fun typeId(): Int {
        return 4501
    }

    lateinit var mTitle: TextView
    lateinit var mHelpLink: ImageView
    lateinit var mContainer: LinearLayout

    private var bigItemData: SettingBigItemData ?= null

    override fun dividerInSameTypeCardVertical(): Int {
        return 0
    }

    override fun dividerWithAnyCardExcludeSelfVertical(): Int {
        return 0
    }

    /**
     * Holds only the views added by the latest bind, so attach and detach reach the current items
     * and not ones from a recycled bind.
     */
    private var itemViews = ArrayList<BaseItemView>()

    private fun onHelpLinkClick(view: View) {
        val bundle = Bundle()
        // Reads the data saved by the latest onBindView; the click listener is set only when
        // helpLink is non-empty.
        bundle.putString("web_url", bigItemData!!.helpLink);
        bundle.putInt("webview_type", 0);

        Router2.getInstance().build("/core/CommonWebActivity").with(bundle).navigation()
    }

    override fun onBindView(baseItemData: CommonItemInfo?, pos: Int) {
        super.onBindView(baseItemData, pos)

        // When the data is missing or is not a SettingBigItemData, the method returns here and the
        // views keep whatever the previous bind set.
        bigItemData = baseItemData?.itemData as? SettingBigItemData
        if (bigItemData == null) return

        if(bigItemData!!.title.isNotEmpty()){
            mTitle.text = bigItemData?.title

            mTitle.visibility = View.VISIBLE
        }else{
            mTitle.visibility = View.GONE
        }

        if(bigItemData!!.helpLink.isNotEmpty()){
            mHelpLink.visibility = View.VISIBLE

            mHelpLink.setOnClickListener {
                onHelpLinkClick(it)
            }
        }else{
            mHelpLink.visibility = View.GONE
        }

        // Both the container and the list are reset before rebuilding, so rebinding a reused card
        // does not duplicate items.
        mContainer.removeAllViews()

        itemViews.clear()

        bigItemData?.card?.forEachIndexed { index, it ->
            val view = createItemView(activity, it)
            val data = createSettingItem(bigItemData!!.deviceInfo, it)
            // Items for which createItemView returns null add nothing to the container or to
            // itemViews.
            if(view != null ){
                mContainer.addView(view, )
                view.setData(data)

                itemViews.add(view)

                // Dividers go only between entries: with three entries, indices 0 and 1 get one
                // and index 2 does not. Each is a 0.5 dp full-width line with 15 dp side margins.
                if(index < bigItemData?.card!!.size -1){
                    //divider
                    val divider = View(context)
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils2.dpToPx(context, 0.5f))
                    params.setMargins(DensityUtils2.dpToPx(context, 15f), 0, DensityUtils2.dpToPx(context, 15f), 0)
                    divider.setBackgroundColor(Color.parseColor("#EBEBEB"))
                    mContainer.addView(divider, params)
                }

            }
        }
    }

    override fun onCreateView(view: View) {
        mTitle = view.findViewById(R.id.card_title)
        mHelpLink = view.findViewById(R.id.help_link)
        mContainer  = view.findViewById(R.id.card_container)
    }

    /**
     * Attach and detach are passed to every view kept from the latest bind.
     */
    override fun onViewAttachedToWindow() {
        itemViews.forEach {
            it.onAttached()
        }
    }

    override fun onViewDetachedFromWindow() {
        itemViews.forEach {
            it.onDetached()
        }
    }
}
