/*
 * Lists a user's devices for phone-number binding and picks one of four states per row from the
 * item's device flags: phone unsupported, version too low, location not allowed, or available.
 * Available rows then show open, bind or unbind, depending on whether the item's phone record and
 * the device's own phone number are empty. Button clicks go to the DeviceSelectListener given
 * through setListener, which must be set before any button is clicked; an update click first asks
 * UnicomPhoneBindingHelper to check the device connection.
 */
package com.baidu.duer.superapp.contacts.unicom

import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baidu.duer.superapp.contacts.R
import com.baidu.duer.superapp.contacts.api.UserPhoneDevice
import com.baidu.duer.superapp.contacts.api.UserPhoneState
import com.baidu.duer.superapp.contacts.api.UserPhoneUser
import com.baidu.evnonex.common.utils.DensityUtils
import com.bumptech.glide.Glide

class DeviceSelectAdapter() : RecyclerView.Adapter<DeviceSelectAdapter.InnerViewHolder>() {

    private lateinit var mActivity: Activity
    //为true时，不可绑定号码的设备显示定位不合规提示
    private var checkLocation: Boolean = false

    private lateinit var mListener: DeviceSelectListener
    private var mData: List<DeviceItem> = ArrayList()

    /**
     * Created this way, rows whose device can't bind a phone are not given the location notice and
     * fall through to the available state.
     */
    constructor(activity: Activity) : this(activity, false)

    constructor(activity: Activity, checkLocation: Boolean) : this() {
        mActivity = activity
        this.checkLocation = checkLocation
    }

    override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {
        val itemData = mData.get(position)
        holder.titleView.text = itemData.title
        Glide.with(mActivity).load(itemData.logoUrl).into(holder.logoView);
        // Rows are recycled, so the bound logo and the title width are reset here before the
        // branches below set them again.
        holder.boundLogoView.visibility = View.GONE
        holder.titleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        holder.titleView.maxWidth = Int.MAX_VALUE
        // Comparing with false means a null device skips all three special branches and lands in
        // the available state.
        if (itemData.device?.enablePhone == false) {
            holder.openButton.visibility = View.GONE
            holder.desView.setText(R.string.contacts_phone_unsupport)
            holder.referView.visibility = View.GONE
        } else if (itemData.device?.currentVersionEnablePhone == false) {
            holder.desView.setText(R.string.contacts_low_version_refer)
            // When the update prompt is allowed, the title is capped at 130 dp and the prompt and
            // update button are shown.
            if (itemData.canShowUpdateRefer) {
                holder.titleView.maxWidth = DensityUtils.dip2px(mActivity, 130f)
                holder.referView.visibility = View.VISIBLE
                holder.openButton.setTextColor(holder.openButton.context.resources.getColor(R.color.contacts_3388FF))
                holder.openButton.setText(R.string.contacts_update)
                holder.openButton.visibility = View.VISIBLE
                holder.openButton.setOnClickListener {
                    val device = itemData.device
                    // A true result ends the click without calling the listener.
                    if (UnicomPhoneBindingHelper.getInstance().checkDeviceConnection(device, mActivity)) {
                        return@setOnClickListener
                    }

                    mListener.onDeviceSelected2(
                        device?.clientId,
                        device?.deviceId
                    )
                }
            } else {
                holder.openButton.visibility = View.GONE
                holder.referView.visibility = View.GONE
            }
        } else if (itemData.device?.canBindPhone == false && checkLocation) {
            holder.desView.setText(R.string.contacts_location_illegal_refer)
            holder.referView.visibility = View.GONE
            holder.openButton.visibility = View.GONE
            holder.boundLogoView.visibility = View.GONE
        } else {
            holder.referView.visibility = View.GONE
            holder.openButton.visibility = View.VISIBLE
            // An item with no phone record, or with an empty number, is treated as unbound.
            if (itemData.phone == null || TextUtils.isEmpty(itemData.phone?.phoneNumber)) {
                //未绑定
                holder.desView.setText(R.string.contacts_unbind_status)
                holder.openButton.setTextColor(holder.openButton.context.resources.getColor(R.color.contacts_3388FF))
                holder.openButton.setBackgroundResource(R.drawable.contacts_select_dialog_btn_bg_enable)
                holder.openButton.setText(R.string.contacts_open)
                holder.openButton.setOnClickListener {
                    mListener.onDeviceConfirmed(itemData)
                }
            } else {
                //已绑定
                if (TextUtils.isEmpty(itemData.device?.phoneNumber)) {
                    //上报未绑定
                    holder.desView.setText(R.string.contacts_unbind_status)
                    holder.openButton.setTextColor(holder.openButton.context.resources.getColor(R.color.contacts_3388FF))
                    holder.openButton.setBackgroundResource(R.drawable.contacts_select_dialog_btn_bg_enable)
                    holder.openButton.setText(R.string.contacts_bind)
                    holder.openButton.setOnClickListener {
                        mListener.onDeviceConfirmed(itemData)
                    }
                } else {
                    // All three button states call onDeviceConfirmed with the same item, so the
                    // listener has to tell open, bind and unbind apart from the item itself.
                    holder.desView.setText(R.string.contacts_bound_status)
                    holder.boundLogoView.visibility = View.VISIBLE
                    holder.openButton.setTextColor(holder.openButton.context.resources.getColor(R.color.contacts_FF4060))
                    holder.openButton.setBackgroundResource(R.drawable.contacts_select_dialog_btn_bg_enable)
                    holder.openButton.setText(R.string.contacts_unbind)
                    holder.openButton.setOnClickListener {
                        mListener.onDeviceConfirmed(itemData)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
        return InnerViewHolder(
            LayoutInflater.from(mActivity).inflate(R.layout.contacts_select_dialog_item, parent, false)
        )
    }

    override fun getItemCount(): Int = mData.size

    fun setListener(listener: DeviceSelectListener) {
        this.mListener = listener
    }

    /**
     * The list is kept by reference, and the adapter does not notify itself, so callers refresh
     * the view after setting it.
     */
    fun setData(data: List<DeviceItem>) {
        mData = data
    }

    class InnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.titleView)
        val desView: TextView = itemView.findViewById(R.id.desView)
        val logoView: ImageView = itemView.findViewById(R.id.logoView)
        var openButton: Button = itemView.findViewById(R.id.open_btn)
        var referView: View = itemView.findViewById(R.id.refer_view)
        var boundLogoView: View = itemView.findViewById(R.id.bound_logo_View)
    }

    class DeviceItem constructor(
        var title: String?,
        var logoUrl: String?,
        device: UserPhoneDevice,
        var user: UserPhoneUser?,
        var phone: UserPhoneState?,
        var canShowUpdateRefer: Boolean) {
        /**
         * Declared nullable even though the constructor takes a non-null device, and the bind code
         * reads it with safe calls.
         */
        var device: UserPhoneDevice? = device
    }
}
