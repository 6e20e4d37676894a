/*
 * Binds one course item into a fixed-size card cell and handles its two click targets. bind loads
 * the images with Glide and fills in the corner sign, the coach line, up to three tag views in
 * each FlowLayout, the favorite state and the off-shelf overlay. It also stores click tags: the
 * item itself on the favorite view, and the item's link on the root view. onClick reads those tags
 * back, so clicks only take effect after bind has run. A favorite click sends a cancel or confirm
 * request, and FavoriteClickCallback flips the heart and the item's favorited field on the view's
 * thread once the response counts as a success.
 */
package com.baidu.duer.superapp.mirror.holder

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.baidu.duer.superapp.commonui.flowlayout.FlowLayout
import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseCardInfo
import com.baidu.duer.superapp.mirror.view.MirrorCourseTag
import com.bumptech.glide.Glide

import app.util5.DensityUtils2 as DensityUtils
import app.util5.SystemUtils

import analytics.ColorParser
import analytics.DebugHelper2
import analytics.DeviceRuntime

import router.UrlRouter

import http.Response2 as Response
import http.ResponseCallback2 as ResponseCallback
import http.ResponseUtils

/**
 * The cell width comes from the caller as itemWidth, while the height is always 156dp converted to
 * pixels; the creator is kept for click reporting.
 */
class MirrorCourseItemViewHolder(
    itemView: View, itemWidth: Int, type: Int,
    mirrorBaseCardCreator: MirrorBaseCardCreator
) : MirrorBaseCardCreator.BindViewHolder<MirrorCourseCardInfo.ItemCourse>(itemView),
    View.OnClickListener {

    /**
     * onClick compares type with TYPE_DEFAULT: a cell of that type reports the click before
     * opening the link, and any other value only opens it.
     */
    companion object {
        const val TYPE_DEFAULT = 0
        const val TYPE_OTHER = 1
    }

    val mRootView: View = itemView

    var mCardCreator: MirrorBaseCardCreator = mirrorBaseCardCreator

    var mBackgroundImage: ImageView = itemView.findViewById(R.id.item_background)
    var mCoachIcon: ImageView = itemView.findViewById(R.id.coach_icon)
    var mCoachName: TextView = itemView.findViewById(R.id.coach_name)
    var mCoachImage: ImageView = itemView.findViewById(R.id.coach_image)

    var mCourseTitle: TextView = itemView.findViewById(R.id.course_title)
    var mFavoritedView: ImageView = itemView.findViewById(R.id.favorited)
    var mCourseAttrGroup: FlowLayout = itemView.findViewById(R.id.course_attr_group)
    var mCourseLabels: FlowLayout = itemView.findViewById(R.id.course_Labels)

    // 角标
    var mCornerSignImage: ImageView = itemView.findViewById(R.id.corner_sign_image)
    var mCornerSignLabel: TextView = itemView.findViewById(R.id.corner_sign_label)

    // 下架
    var mNotAvailableText: TextView = itemView.findViewById(R.id.not_available_text)
    var mNotAvailableLayout: View = itemView.findViewById(R.id.not_available_layout)
    /**
     * Nullable; a null type skips reporting the same way a non-default type does.
     */
    var type: Int? = type

    init {
        // itemView must already carry layout params, because they are read as non-null and then
        // resized in place.
        val layoutParams: ViewGroup.LayoutParams = itemView.layoutParams
        layoutParams.width = itemWidth
        layoutParams.height = DensityUtils.dpToPx(itemView.context, 156f)
        itemView.layoutParams = layoutParams

        // Both listeners go to the same onClick, which tells the two targets apart by view
        // identity.
        itemView.setOnClickListener(this)
        mFavoritedView.setOnClickListener(this)
    }

    /**
     * 绑定标签
     */
    private fun bindTags(
        flowLayout: FlowLayout, textSize: Int,
        attributeGroup: List<MirrorCourseCardInfo.AttributeInfo>?
    ) {

        // A null or empty list removes every existing tag view, so the next non-empty bind builds
        // new ones.
        if (null == attributeGroup || attributeGroup.isEmpty()) {
            if (flowLayout.childCount != 0) {
                flowLayout.removeAllViews()
            }
        } else {
            val maxLabelCount = 3 // 最多显示的标签数量

            val childCount = flowLayout.childCount

            // 最多做3个， 同时需要判断 原来的标签是否足够
            val attributeCount = Math.min(attributeGroup.size, maxLabelCount)

            if (childCount > 0) {
                // 复用位于前面的 label
                for (i in 0 until childCount) {
                    val childAt = flowLayout.getChildAt(i)
                    // Every child of the FlowLayout is assumed to be a MirrorCourseTag, since only
                    // this method adds children to it.
                    val childLabel = childAt as MirrorCourseTag
                    if (i < attributeCount) {
                        val info = attributeGroup[i]
                        childLabel.visibility = View.VISIBLE
                        childLabel.setStyleAttributeInfo(info)
                        childLabel.setTextSize(textSize.toFloat())
                    } else {
                        // Surplus tags are hidden rather than removed, so a later bind with more
                        // attributes can reuse them.
                        childLabel.visibility = View.GONE
                    }
                }
            }

            // 缺少的标签数量
            val miss = attributeCount - childCount
            if (miss > 0) {
                val from = childCount
                for (i in 0 until miss) {
                    // The index continues after the reused children, so attributes are shown in
                    // list order without gaps.
                    val info = attributeGroup[from + i]
                    // 标签不足，直接创建
                    val context: Context = mRootView.context
                    val label = MirrorCourseTag(context)
                    label.setStyleAttributeInfo(info)
                    label.setTextSize(textSize.toFloat())
                    val params = ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    flowLayout.addView(label, params)
                }
            }
        }
    }

    override fun bind(item: MirrorCourseCardInfo.ItemCourse, position: Int) {
        // 封面背景以及底部图片
        val backgroundInfo = item.backgroundGroup
        Glide.with(mBackgroundImage).load(backgroundInfo.backgroundImg)
            .placeholder(ColorDrawable(0xFFF2F5F8.toInt())).into(mBackgroundImage)
        Glide.with(mCoachIcon).load(backgroundInfo.rightBottomMaskImg)
            .into(mCoachImage)
        Glide.with(mCoachIcon).load(item.coachIcon).into(mCoachIcon)

        bindCornerSign(item.cornerSign)

        var coach = item.coach

        // Example: coach "A" with equipment ["mat", "ball"] becomes "A  |  mat  ball"; an empty or
        // null list leaves the coach text as it is.
        val equipmentList = item.equipmentList
        if (equipmentList != null && !equipmentList.isEmpty()) {
            val sb = StringBuilder(coach)
            sb.append("  |")
            for (equipment in item.equipmentList) {
                sb.append("  ").append(equipment)
            }
            coach = sb.toString()
        }
        mCoachName.text = coach
        mCourseTitle.text = item.courseTitle

        bindTags(mCourseAttrGroup, 12, item.courseAttributeGroup)
        bindTags(mCourseLabels, 11, item.courseLabelList)

        val favorited = item.favorited
        // A null favorited value hides the heart; onFavoritedClick also ignores items whose value
        // is null.
        if (null != favorited) {
            mFavoritedView.visibility = View.VISIBLE
            mFavoritedView.isSelected = favorited
            // The item itself is stored, not a copy of its flag, so the callback can update
            // item.favorited after a successful request.
            MirrorBaseCardCreator.setViewClickTag(mFavoritedView, item)
        } else {
            mFavoritedView.visibility = View.GONE
        }
        // The root tag holds only the link, which onClick reads back through
        // getClickLinkByViewTag.
        MirrorBaseCardCreator.setViewClickTag(mRootView, item.link)

        showOffShelvesInfo(item.courseOffShelvesInfo)
    }

    /**
     * The current favorited value picks the request: true sends the cancel link and false sends
     * the confirm link. Nothing changes on screen until the callback reports success.
     */
    private fun onFavoritedClick(view: View, courseItem: MirrorCourseCardInfo.ItemCourse) {
        val favorited = courseItem.favorited
        if (null == favorited) {
            return
        }
        val favoritedClickLinks = courseItem.favoritedClickLinks
        if (null == favoritedClickLinks) {
            return
        }
        DebugHelper2.request(
            if (favorited) favoritedClickLinks.cancel else favoritedClickLinks.confirm,
            FavoriteClickCallback(view, courseItem)
        )
    }

    /**
     * A null or empty string hides the overlay; otherwise the text is set and the overlay is
     * shown.
     */
    private fun showOffShelvesInfo(offShelvesInfo: String) {
        var newVisibility = View.GONE
        if (!TextUtils.isEmpty(offShelvesInfo)) {
            newVisibility = View.VISIBLE
            mNotAvailableText.text = offShelvesInfo
        }

        // Visibility is written only when it differs from the current value.
        if (mNotAvailableLayout.visibility != newVisibility) {
            mNotAvailableLayout.visibility = newVisibility
        }
    }

    /**
     * Removes every course label view, so the next bindTags call on mCourseLabels creates fresh
     * tags.
     */
    private fun clearTags() {
        if (mCourseLabels.childCount != 0) {
            mCourseLabels.removeAllViews()
        }
    }

    override fun onClick(v: View) {
        if (mFavoritedView == v) {
            val viewClickTag = MirrorBaseCardCreator.getViewClickTag(v)
            // A missing tag, or one of another type, such as before bind has run, makes the click
            // do nothing.
            if (viewClickTag !is MirrorCourseCardInfo.ItemCourse) {
                return
            }
            onFavoritedClick(v, viewClickTag)
        } else if (mRootView == v) {
            // 上报点击并打开链接
            val link = MirrorBaseCardCreator.getClickLinkByViewTag(v)
            if (null == link) {
                return
            }
            // Example: type 0 reports the link with the page name taken from the root view and
            // then opens it, while type 1 or null only opens it.
            if (type != null && type == TYPE_DEFAULT) {
                mCardCreator.reportClick(link, DeviceRuntime.getPageName(mRootView))
            }
            UrlRouter.getInstance().open(link)
        }
    }

    /**
     * 绑定角标：优先显示图片，否则显示文字标签
     */
    private fun bindCornerSign(cornerSign: MirrorCourseCardInfo.CornerSign?) {
        // Precedence: a non-empty image wins; otherwise a label with non-empty text is shown; in
        // every other case both views are hidden.
        if (cornerSign != null) {
            if (!TextUtils.isEmpty(cornerSign.image)) {
                Glide.with(mCornerSignImage).load(cornerSign.image).into(mCornerSignImage)
                mCornerSignImage.visibility = View.VISIBLE
                mCornerSignLabel.visibility = View.GONE
            } else {
                val label = cornerSign.label
                if (label != null && !TextUtils.isEmpty(label.text)) {
                    mCornerSignImage.visibility = View.GONE
                    mCornerSignLabel.visibility = View.VISIBLE
                    mCornerSignLabel.text = cornerSign.label.text
                    // These defaults, white text on green, apply when the label's color strings
                    // are empty.
                    var textColor = Color.WHITE
                    var backgroundColor = Color.GREEN
                    if (!TextUtils.isEmpty(cornerSign.label.color)) {
                        textColor = ColorParser.parseColor(cornerSign.label.color)
                    }
                    if (!TextUtils.isEmpty(cornerSign.label.backgroundColor)) {
                        backgroundColor = ColorParser.parseColor(cornerSign.label.backgroundColor)
                    }
                    mCornerSignLabel.setTextColor(textColor)
                    val background: Drawable? = mCornerSignLabel.background
                    // The background color is applied only when the label's background is a
                    // GradientDrawable; any other background keeps its own color.
                    if (background is GradientDrawable) {
                        background.setColor(backgroundColor)
                    }
                } else {
                    mCornerSignImage.visibility = View.GONE
                    mCornerSignLabel.visibility = View.GONE
                }
            }
        } else {
            mCornerSignImage.visibility = View.GONE
            mCornerSignLabel.visibility = View.GONE
        }
    }

    //**********************************************************************************************************************
    //********************************* 收藏的回调 **********************************************************************************
    //**********************************************************************************************************************

    private class FavoriteClickCallback(
        private val mView: View,
        private val mCourseItem: MirrorCourseCardInfo.ItemCourse
    ) : ResponseCallback<String> {

        /**
         * Only responses that ResponseUtils accepts change state, and the change is posted to the
         * view's thread because the callback may arrive on another thread.
         */
        override fun onSuccess(response: Response<String>) {
            if (ResponseUtils.isSuccess(response)) {
                mView.post(Runnable {
                    // 反选收藏
                    toggleFavorite(mView, mCourseItem)
                })
            }
        }

        private fun toggleFavorite(view: View, courseItem: MirrorCourseCardInfo.ItemCourse) {
            // The new state is the view's own selection inverted, and it is copied into the item
            // so that the next bind and the next click see the same value. The toast then says
            // whether the course was added to or removed from the collection.
            val newSelected = !view.isSelected
            view.isSelected = newSelected
            courseItem.favorited = newSelected
            SystemUtils.showShortToast(
                view.context,
                if (newSelected) R.string.mirror_collection_successful else R.string.mirror_collection_cancel
            )
        }

        /**
         * Failures change nothing: the heart, the item and the screen stay as they were, and no
         * message is shown.
         */
        override fun onFail(code: Int, e: Throwable) {

        }
    }
}
