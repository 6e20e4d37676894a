/*
 * Shows an award overlay made of a styled description, a title and a horizontal strip of tiles fed
 * to RedPacketAdapter. Construction inflates the binding, then applies the styles and bitmaps from
 * RedPacketResMgr. show() repeats each bean by its count and caps the strip at four tiles, falling
 * back to one default tile when nothing is left. The adapter is created on the first show and
 * reused after that. close() hides the view and tells the listener; release() drops the listener
 * and unbinds.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.baidu.duer.superapp.rtc.R
import com.baidu.duer.superapp.rtc.databinding.RtcRedPacketAwardLayoutBinding

class RedPacketAwardView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs), View.OnClickListener {

    lateinit var binding: RtcRedPacketAwardLayoutBinding
    private var adapter: RedPacketAdapter? = null

    private var listener: OnCloseListener? = null

    init {
        // Must run before setupViews, which reaches every view through binding.
        binding = RtcRedPacketAwardLayoutBinding.inflate(LayoutInflater.from(context), this, true)
        setupViews()
    }

    fun setupViews() {
        binding.close.setOnClickListener(this)

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        binding.recycleView.layoutManager = linearLayoutManager

        val descString = context.getString(R.string.rtc_red_packet_award_desc)
        val spannableDesc = SpannableString(descString)
        val redPacketShareDescStyle1 = TextAppearanceSpan(context, R.style.rtc_redpacket_share_desc_style1)
        // Span offsets are fixed to the rtc_red_packet_award_desc text, so a translation shorter
        // than 26 characters makes setSpan throw during construction.
        spannableDesc.setSpan(redPacketShareDescStyle1, 0, 5, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        val redPacketShareDescStyle2 = TextAppearanceSpan(context, R.style.rtc_redpacket_share_desc_style2)
        spannableDesc.setSpan(redPacketShareDescStyle2, 6, 25, SpannableString.SPAN_INCLUSIVE_INCLUSIVE)
        val redPacketShareDescStyle3 = TextAppearanceSpan(context, R.style.rtc_redpacket_share_desc_style1)
        spannableDesc.setSpan(redPacketShareDescStyle3, 26, descString.length, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE)

        binding.tvAwardDesc.text = spannableDesc

        // INVISIBLE keeps the space of the tips row in the layout.
        binding.llTips.visibility = View.INVISIBLE

        val titleBg = RedPacketResMgr.ins.lotteryResultTitle()
        val background = BitmapDrawable(resources, titleBg)
        binding.awardTitle01.background = background

        val bitmap = RedPacketResMgr.ins.lotteryResultBg()
        binding.background.setImageBitmap(bitmap)

        binding.close.setImageBitmap(RedPacketResMgr.ins.lotteryResultClose())
    }

    fun show(data: List<RedPacketBean>?, dialogTitle: CharSequence?) {
        visibility = View.VISIBLE
        binding.awardTitle01.text = dialogTitle
        val displayData = buildDisplayList(data)
        // buildDisplayList returns null for empty input and an empty list when every count is zero
        // or less. Either way this branch shows one new bean, whose displayStyle of -1 draws the
        // default image with no text.
        if (displayData.isNullOrEmpty()) {
            val itemData = arrayListOf<RedPacketBean>()
            itemData.add(RedPacketBean())
            // Created only on the first show; later calls reuse it through setData.
            if (adapter == null) {
                adapter = RedPacketAdapter(itemData)
                binding.recycleView.adapter = adapter
            } else {
                adapter?.setData(itemData)
            }
        } else {
            if (adapter == null) {
                adapter = RedPacketAdapter(displayData)
                binding.recycleView.adapter = adapter
            } else {
                adapter?.setData(displayData)
            }
        }

    }

    /**
     * Repeats each bean count times, as the same instance, and stops at four entries. For example,
     * counts of 3 then 2 give the first bean three times and the second once. Beans with a count
     * of 0 or less add nothing.
     */
    fun buildDisplayList(data: List<RedPacketBean>?): List<RedPacketBean>? {
        if (data.isNullOrEmpty()) {
            return null
        }
        val list = arrayListOf<RedPacketBean>()
        for (redPacketBean in data) {
            val count = redPacketBean.count
            if (count > 0) {
                var i = 0

                do {
                    i++
                    list.add(redPacketBean)

                    if (list.size >= 4) {
                        break
                    }

                } while (i < count)
            }
            // Also ends the outer loop once the inner loop has reached the cap.
            if (list.size >= 4) {
                break
            }
        }
        return list
    }

    fun close() {
        visibility = View.GONE
        // The view is already hidden when the listener runs.
        listener?.onClose()
    }

    fun release() {
        listener = null
        binding.unbind()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.close -> close()
        }
    }

    /**
     * Consumes every touch, so taps on the overlay's empty areas never reach views behind it.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return true
    }

    fun setRedPacketAwardListener(listener: OnCloseListener?) {
        this.listener = listener
    }
}
